/*
 * Drives the mod's chat commands on a fresh server from ModHost and checks their return codes,
 * feedback text and side effects. run builds a command source for a player or the console at a
 * chosen permission level, dispatches the string and appends every feedback line to the shared
 * messages list, which tests read or clear between steps. join places each player 200 blocks
 * further along z. wearAmulet puts the amulet into the "end" Curios slot. power reads origin
 * source power back through ApocalypseAmuletAttributes.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;
import com.privitro.apocalypse_ends.entities.DesertScoutEntity;
import com.privitro.apocalypse_ends.items.ApocalypseAmuletAttributes;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.power.AgentIniConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

/** 聊天指令：/apocalypsem originpower、help 与 /apocalypse status、reload。 */
class CommandsTest {
    /**
     * Filled in order by the feedback sink of every run call. JUnit gives each test method a new
     * list, but inside a test earlier lines stay until cleared, so most checks use contains or
     * subList.
     */
    private final List<String> messages = new ArrayList<>();

    /** 以给定实体（null 为控制台）和权限等级执行指令，收集反馈文本。 */
    private int run(Host host, Entity entity, int permission, String command) {
        // The source is named "Server" when entity is null, otherwise by the entity's display
        // name. The permission given here is what separates the level 1 refusals below from the
        // level 2 and 4 successes.
        CommandSourceStack source = new CommandSourceStack(message -> messages.add(message.getString()), Vec3.f_82478_, new Vec2(0, 0),
                host.server.m_129783_(), permission, entity == null ? "Server" : entity.m_7755_().getString(),
                entity == null ? Component.m_237113_("Server") : entity.m_7755_(), host.server, entity);
        // The dispatcher's result is returned as is; the tests read 1 as success and 0 as refusal.
        return host.server.m_129892_().m_230957_(source, command);
    }

    private static ServerPlayer join(Host host, String name) {
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        host.server.m_6846_().placeNewPlayer(player);
        // Because joined is incremented before the multiply, the first player of the run stands at
        // z 200.5, the second at 401.0, and so on.
        player.m_6034_(0.5, 64, 200.5 * ++joined); // 各玩家相距 200 格，别的测试的怪物（原版 AI）够不着
        return player;
    }

    /**
     * Static, so the count keeps rising across tests and servers in the same run and no two
     * players share a spot.
     */
    private static int joined;

    /** 护符戴在 Curios 的 end（终焉饰品）栏位。 */
    private static void wearAmulet(ServerPlayer player) {
        // Throws if the player has no Curios inventory or no "end" handler; otherwise slot 0 is
        // overwritten with one amulet.
        CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler("end").orElseThrow().getStacks()
                .setStackInSlot(0, new ItemStack(ModItems.APOCALYPSE_AMULET.get()));
    }

    private static long power(ServerPlayer player) {
        // A new ApocalypseAmuletAttributes is built on each call, so the value reflects what the
        // last command wrote.
        return new ApocalypseAmuletAttributes(player).getOriginSourcePower();
    }

    /** 佩戴护符的玩家用 originpower 设定、按百分比提升、扣减能量；越过 15000 解锁启示模式并获得抗性与力量；控制台可指定玩家。 */
    @Test
    void originPowerChangesTheWearersPowerAndCrossingFifteenThousandUnlocksTheMode() throws Exception {
        Host host = ModHost.server();
        ServerPlayer alice = join(host, "alice");
        wearAmulet(alice);
        // A player at level 2 with no target name uses the self form; the feedback then names
        // alice and moves her power from 0 to 10000.
        assertEquals(1, run(host, alice, 2, "apocalypsem originpower set 10000"));
        assertEquals(10000, power(alice));
        assertEquals("command.apocalypse_ends.amulet.originpower.set[alice, 10000, 0, 10000]", messages.get(0));
        // 50 percent of 10000 adds 5000, reaching 15000, which crosses the threshold and also
        // sends mode_unlocked.
        assertEquals(1, run(host, alice, 2, "apocalypsem originpower addpercent 50"));
        assertEquals(15000, power(alice));
        assertTrue(messages.contains("command.apocalypse_ends.amulet.originpower.addpercent[50, 5000, alice, 10000, 15000]"), messages.toString());
        assertTrue(messages.contains("command.apocalypse_ends.amulet.mode_unlocked"), messages.toString());
        // Forty ticks pass before the effects are checked; the first effect must have amplifier 1,
        // the second only has to be present.
        host.tick(40);
        assertEquals(1, alice.m_21124_(MobEffects.f_19606_).m_19564_());
        assertTrue(alice.m_21023_(MobEffects.f_19600_));
        messages.clear();
        // The console at level 4 writes the name as ALICE and still reaches alice. Removing 20000
        // from 15000 leaves 0, not a negative value, and going under the threshold sends
        // mode_locked.
        assertEquals(1, run(host, null, 4, "apocalypsem originpower ALICE remove 20000"));
        assertEquals(0, power(alice));
        assertTrue(messages.contains("command.apocalypse_ends.amulet.mode_locked"), messages.toString());
        // Adding 7 to 0 gives exactly 7.
        assertEquals(1, run(host, null, 4, "apocalypsem originpower alice add 7"));
        assertEquals(7, power(alice));
    }

    /** 拒绝：未佩戴护符、控制台用自用形式、玩家不存在、未知操作、权限不足，能量都不变。 */
    @Test
    void originPowerRefusesMissingAmuletConsoleSelfUnknownPlayerBadOperationAndNonOperators() throws Exception {
        Host host = ModHost.server();
        ServerPlayer bob = join(host, "bob");
        // bob wears no amulet yet, so this fails with not_equipped.
        assertEquals(0, run(host, bob, 2, "apocalypsem originpower set 500"));
        // The console has no amulet of its own, so the self form is refused with
        // console_not_allowed.
        assertEquals(0, run(host, null, 4, "apocalypsem originpower set 500"));
        assertEquals(0, run(host, null, 4, "apocalypsem originpower nobody set 500"));
        wearAmulet(bob);
        assertEquals(0, run(host, bob, 2, "apocalypsem originpower jump 500"));
        // Level 1 is refused too; only the first four messages are compared, so whatever this call
        // prints is not checked.
        assertEquals(0, run(host, bob, 1, "apocalypsem originpower set 500"));
        // Still 0, so none of the five refused calls changed bob's power.
        assertEquals(0, power(bob));
        assertEquals(List.of("command.apocalypse_ends.amulet.not_equipped", "command.apocalypse_ends.amulet.console_not_allowed",
                "command.apocalypse_ends.amulet.player_not_found[nobody]", "command.apocalypse_ends.amulet.invalid_operation[jump]"),
                messages.subList(0, 4));
    }

    /** /apocalypsem help 列出七行帮助。 */
    @Test
    void helpListsTheSevenHelpLines() throws Exception {
        Host host = ModHost.server();
        assertEquals(1, run(host, null, 4, "apocalypsem help"));
        // The whole list is compared, so help must print exactly these seven keys in this order
        // and nothing else.
        assertEquals(List.of("title", "originpower", "operations", "addpercent", "permission", "example", "example_target").stream()
                .map(k -> "command.apocalypse_ends.amulet.help." + k).toList(), messages);
    }

    /** /apocalypse reload 重新读取 ini，/apocalypse status 报告新的开关与名单。 */
    @Test
    void agentReloadReadsTheIniAndStatusReportsIt() throws Exception {
        Host host = ModHost.server();
        assertEquals(1, run(host, null, 4, "apocalypse status"));
        // Under the default ini, status prints eight lines, with the agent enabled and two banned
        // commands.
        assertEquals(8, messages.size(), messages.toString());
        assertTrue(messages.contains("§7Enabled: §ftrue"), messages.toString());
        assertTrue(messages.contains("§7Banned Commands: §f2"), messages.toString());
        Path ini = AgentIniConfig.get().getPath();
        // The file's text is saved first so the finally block can put it back.
        String original = Files.readString(ini, StandardCharsets.UTF_8);
        try {
            // A minimal ini with the agent off, attack_range 64 and a single banned command.
            Files.writeString(ini, "[agent]\nenabled = false\nattack_range = 64\n[lists]\nbanned_commands = kill\n", StandardCharsets.UTF_8);
            messages.clear();
            assertEquals(1, run(host, null, 4, "apocalypse reload"));
            assertEquals(List.of("§aAgent INI reloaded"), messages);
            messages.clear();
            run(host, null, 4, "apocalypse status");
            assertTrue(messages.contains("§7Enabled: §ffalse"), messages.toString());
            // The range is printed as 64.0, so it is read as a floating value.
            assertTrue(messages.contains("§7Attack Range: §f64.0"), messages.toString());
            assertTrue(messages.contains("§7Banned Commands: §f1"), messages.toString());
            // The file names no protected entities, yet status still counts 1.
            assertTrue(messages.contains("§7Protected Entities: §f1"), messages.toString());
            messages.clear();
            // At level 1, reload returns 0 and does not print the reloaded message.
            assertEquals(0, run(host, null, 1, "apocalypse reload"));
            assertFalse(messages.contains("§aAgent INI reloaded"));
        } finally {
            // The original text is restored and reloaded so later tests see the default settings
            // again.
            Files.writeString(ini, original, StandardCharsets.UTF_8);
            run(host, null, 4, "apocalypse reload");
        }
    }

    /** 控制台 summon 走生成流程（天机傀儡的 finalizeSpawn 开始登场动画）；tp 按 UUID 移到坐标、按 id 移到另一实体处；kill 对开着防御的傀儡无效，对沙漠斥候生效。 */
    @Test
    void consoleSummonTeleportAndKillActOnTheModsMobs() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        host.command("summon apocalypse_ends:celestial_strategist_automaton 300 64 300");
        host.command("summon apocalypse_ends:desert_scout 310 64 300");
        // An unknown id; the count of exactly two living entities below shows it spawned nothing.
        host.command("summon apocalypse_ends:no_such_mob 300 64 300");
        host.tick();
        // The box spans x 280 to 340, so players standing at x 0.5 stay outside it.
        AABB area = new AABB(280, 44, 280, 340, 84, 320);
        CelestialStrategistAutomatonEntity automaton = level.m_45976_(CelestialStrategistAutomatonEntity.class, area).get(0);
        DesertScoutEntity scout = level.m_45976_(DesertScoutEntity.class, area).get(0);
        assertEquals(2, level.m_45976_(net.minecraft.world.entity.LivingEntity.class, area).size());
        // The automaton's saved data must hold a positive IntroTimer, showing its intro began when
        // it spawned.
        assertTrue(automaton.m_20240_(new CompoundTag()).m_128451_("IntroTimer") > 0);
        host.command("tp " + automaton.m_20148_() + " 320 64 300");
        // The scout is given by its id and sent to the automaton, named by UUID.
        host.command("tp " + scout.m_19879_() + " " + automaton.m_20148_());
        host.command("kill " + automaton.m_20148_());
        host.command("kill " + scout.m_20148_());
        host.tick();
        // The automaton must stand within one block of x 320, and the scout must be close to it.
        assertEquals(320.0, automaton.m_20185_(), 1.0);
        assertTrue(scout.m_20280_(automaton) < 4.0);
        assertTrue(automaton.m_6084_());
        assertFalse(scout.m_6084_());
    }
}
