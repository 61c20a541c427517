/*
 * Runs the ring-and-orb spell flow through the real packet channel. caster adds a new player to
 * the server, optionally puts a ring in the first Curios ring slot, and points
 * SimpleChannel.localPlayer at that player. Each sendToServer is then handled for that player, and
 * the assertions that follow read state straight after the send without ticking. cast captures
 * standard output during one cast packet to read the feedback text shown to the player. Tests then
 * check mana on the ring stack, effects, item cooldowns, the selected slot, and positions moved by
 * the swap and arrow-storm managers.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.manager.ArrowStormManager;
import com.privitro.apocalypse_ends.manager.SwapManager;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.OrbCastPacket;
import com.privitro.apocalypse_ends.network.packets.OrbSwitchPacket;
import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingSlotData;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

import standin.Host;

/** 戒环法球：戒环戴在 Curios 戒环栏，选中法球后经施法数据包释放法术、消耗魔力并进入冷却。 */
class SpellsTest {
    /**
     * Shared by every test in the class; the prefix increment makes the first name "mage1", so
     * each caster gets a distinct name.
     */
    private static int count;

    /** 新玩家作为数据包发送者；ring 不为空时戴在戒环栏第一格。 */
    private static ServerPlayer caster(Host host, ItemStack ring) {
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), "mage" + ++count));
        host.server.m_6846_().placeNewPlayer(player);
        // An empty stack leaves the ring slot untouched, which is how the "no ring" refusal is set
        // up.
        if (!ring.m_41619_()) {
            CuriosApi.getCuriosInventory(player).resolve().get().getStacksHandler("ring").get().getStacks().setStackInSlot(0, ring);
        }
        // Set last, so the most recently created caster is the sender for every later packet until
        // caster is called again.
        SimpleChannel.localPlayer = () -> player;
        return player;
    }

    /** 铁戒环（7 格、80 点魔力），第一格放入 orb。 */
    private static ItemStack ring(ItemStack orb) {
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        // Only slot 0 is filled; other slots stay empty unless a test sets them.
        RingSlotData.setSlot(ring, 0, orb);
        return ring;
    }

    /** 发送施法数据包，返回玩家收到的消息（替身把消息打印到标准输出）。 */
    private static String cast() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush plus UTF-8 so every printed message reaches the buffer in a form that decodes
        // back to the same Chinese text.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            PacketHandler.INSTANCE.sendToServer(new OrbCastPacket());
        } finally {
            System.setOut(out);
        }
        String text = buf.toString(StandardCharsets.UTF_8);
        // The captured text is printed again to the real output so it still appears in the test
        // log.
        out.print(text);
        return text;
    }

    /** 战力法球：施法给予力量 II、抗性与迅捷，扣 20 点魔力，法球物品进入冷却；冷却中再施放被拒且不扣魔力。 */
    @Test
    void castingTheSelectedOrbAppliesTheSpellAndSpendsMana() throws Exception {
        Host host = ModHost.server();
        ItemStack ring = ring(OrbHelper.createPowerWarCrystal());
        ServerPlayer player = caster(host, ring);
        // The baseline is read before casting; the later checks expect it to drop by exactly 20,
        // from 80 to 60.
        int mana = MagicSourceData.getMagicSource(ring);
        assertEquals(80, mana);
        cast();
        assertEquals(1, player.m_21124_(MobEffects.f_19600_).m_19564_());
        assertTrue(player.m_21023_(MobEffects.f_19606_));
        assertEquals(mana - 20, MagicSourceData.getMagicSource(ring));
        assertTrue(player.m_36335_().m_41519_(ModItems.POWER_WAR_CRYSTAL.get()));
        player.m_21219_();
        // No tick passes between the two casts, so the second one arrives while the cooldown set
        // by the first is still running.
        assertTrue(cast().contains("法术冷却中"));
        assertFalse(player.m_21023_(MobEffects.f_19600_));
        assertEquals(mana - 20, MagicSourceData.getMagicSource(ring));
    }

    /** 施法被拒的分支：未戴戒环、选中格为空、魔力不足、法术失败（满血施放生生不息）都不扣魔力。 */
    @Test
    void castRefusalsLeaveManaUntouched() throws Exception {
        Host host = ModHost.server();
        // Each refusal case calls caster again, which replaces localPlayer, so every cast comes
        // from a player set up for that case.
        caster(host, ItemStack.f_41583_);
        assertTrue(cast().contains("请佩戴戒环"));
        ItemStack empty = ring(ItemStack.f_41583_);
        caster(host, empty);
        assertTrue(cast().contains("没有选中的法球"));
        ItemStack poor = ring(OrbHelper.createPowerWarCrystal());
        ServerPlayer player = caster(host, poor);
        // 5 is below the 20 that the power orb cost in the previous test.
        MagicSourceData.setMagicSource(poor, 5);
        assertTrue(cast().contains("魔法值不足"));
        assertFalse(player.m_21023_(MobEffects.f_19600_));
        ItemStack life = ring(OrbHelper.createLifeCrystal());
        // A freshly joined player is at full health, which is the failing condition the doc
        // comment gives for the life orb.
        caster(host, life);
        int mana = MagicSourceData.getMagicSource(life);
        assertTrue(cast().contains("法术施放失败"));
        // mana is read after caster and before cast, so an unchanged value shows the failed spell
        // cost nothing.
        assertEquals(mana, MagicSourceData.getMagicSource(life));
    }

    /** 切换数据包把选中格移到下一格并循环，之后施放的是新选中的法球。 */
    @Test
    void switchPacketSelectsTheNextOrb() throws Exception {
        Host host = ModHost.server();
        ItemStack ring = ring(OrbHelper.createPowerWarCrystal());
        RingSlotData.setSlot(ring, 1, OrbHelper.createLifeCrystal());
        ServerPlayer player = caster(host, ring);
        // Moves the selection from slot 0 to slot 1, where the life orb sits.
        PacketHandler.INSTANCE.sendToServer(new OrbSwitchPacket(1));
        assertEquals(1, RingSlotData.getSelectedSlot(ring));
        // After m_21153_(5.0F), health back at its maximum after the cast shows the life orb in
        // slot 1 was cast, not the power orb in slot 0.
        player.m_21153_(5.0F);
        cast();
        assertEquals(player.m_21233_(), player.m_21223_());
        // Six more switches from slot 1 on a 7-slot ring go 2, 3, 4, 5, 6, then wrap to 0.
        for (int i = 0; i < 6; i++) PacketHandler.INSTANCE.sendToServer(new OrbSwitchPacket(1));
        assertEquals(0, RingSlotData.getSelectedSlot(ring));
    }

    /** 玩家面前（+z）distance 格处一只不动的僵尸。 */
    private static Zombie stillZombieAhead(ServerPlayer player, int distance) {
        Zombie zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        // Placed at y 64 whatever the player's height, on the player's x and distance blocks
        // further along z.
        zombie.m_6034_(player.m_20185_(), 64, player.m_20189_() + distance);
        zombie.m_21557_(true);
        player.m_9236_().m_7967_(zombie);
        return zombie;
    }

    /** 换位法晶经 SwapManager：第一次施放标记面前的僵尸（不移动），第二次施放与它互换位置。 */
    @Test
    void swapMarksTheTargetThenSwapsPlacesWithIt() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = caster(host, ring(OrbHelper.createSwapCrystal()));
        // z is 0, so with distance 6 the zombie stands at z 6 and a swap puts the player there.
        player.m_6034_(5000, 64, 0);
        Zombie zombie = stillZombieAhead(player, 6);
        cast();
        assertTrue(SwapManager.hasMark(player));
        assertEquals(0.0, player.m_20189_());
        // 21 ticks pass between the two casts; the mark is checked before them and must still work
        // after them.
        host.tick(21);
        cast();
        // Player and zombie have traded z: the player is now at 6.0 and the zombie at 0.0, and the
        // mark is used up.
        assertEquals(6.0, player.m_20189_());
        assertEquals(0.0, zombie.m_20189_());
        assertFalse(SwapManager.hasMark(player));
    }

    /** 万箭法晶经 ArrowStormManager 对面前的僵尸展开箭雨风暴：箭矢悬停后射向僵尸，僵尸受伤。 */
    @Test
    void arrowStormOrbStartsTheManagersStorm() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = caster(host, ring(OrbHelper.createArrowStormCrystal()));
        player.m_6034_(6000, 64, 0);
        Zombie zombie = stillZombieAhead(player, 8);
        cast();
        // The storm is active straight after the cast; damage is checked only after 40 ticks,
        // enough time for the arrows to hover and then fly at the zombie 8 blocks away.
        assertTrue(ArrowStormManager.isStormActive(player));
        host.tick(40);
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "zombie " + zombie.m_21223_());
        // Stopped explicitly so this player's storm ends here rather than running on in the shared
        // host.
        ArrowStormManager.stopStorm(player);
    }

    /** 标记换位目标后换戴另一枚同样装着换位法晶的戒环：标记随原戒环失效，再次施放不换位并清除标记。 */
    @Test
    void swapIsVoidOnceTheMarkingRingIsTakenOff() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = caster(host, ring(OrbHelper.createSwapCrystal()));
        player.m_6034_(5200, 64, 0);
        Zombie zombie = stillZombieAhead(player, 6);
        cast();
        assertTrue(SwapManager.hasMark(player));
        // A different ring stack, holding its own swap crystal, replaces the one that made the
        // mark, while the player still has a mark.
        CuriosApi.getCuriosInventory(player).resolve().get().getStacksHandler("ring").get().getStacks().setStackInSlot(0, ring(OrbHelper.createSwapCrystal()));
        host.tick(21);
        cast();
        // Neither entity moved, the player at z 0.0 and the zombie at z 6.0, yet the mark is still
        // cleared by the cast.
        assertEquals(0.0, player.m_20189_());
        assertEquals(6.0, zombie.m_20189_());
        assertFalse(SwapManager.hasMark(player));
    }
}
