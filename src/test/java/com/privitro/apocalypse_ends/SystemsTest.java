/*
 * Checks the mod's event-driven passive systems on one shared server. join adds each player at its
 * own z, and slot returns a Curios stacks handler by id so items can be placed straight into curio
 * slots. zombieNear spawns a zombie beside a player on the x axis, and hole with ringWithHoles
 * build iron rings with embedded items. Most tests place items, advance the server with host.tick
 * so event handlers and per-tick updates run, then read attributes, effects, persistent data or
 * manager state. Several send a cast packet after pointing SimpleChannel.localPlayer at the
 * player, or call a handler or manager directly.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.achievements.BadgeAdvancementTrigger;
import com.privitro.apocalypse_ends.curios.CuriosSlotInitializer;
import com.privitro.apocalypse_ends.entities.LightningApostleEntity;
import com.privitro.apocalypse_ends.events.ApocalypseEventHandler;
import com.privitro.apocalypse_ends.events.BenMoShenHuanReliveHandler;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.VoidSanctumHeartTrinket;
import com.privitro.apocalypse_ends.manager.ArrowStormManager;
import com.privitro.apocalypse_ends.manager.FenyongKillTracker;
import com.privitro.apocalypse_ends.manager.TimeStopManager;
import com.privitro.apocalypse_ends.manager.TrueTimeStopManager;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.PotionEffectHandler;
import com.privitro.apocalypse_ends.network.packets.OrbCastPacket;
import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingHoleData;
import com.privitro.apocalypse_ends.rings.RingSlotData;
import com.privitro.apocalypse_ends.skillbook.SkillBookData;
import com.privitro.apocalypse_ends.utils.OrbHelper;
import com.privitro.apocalypse_ends.world.ApocalypseWorldData;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** 事件驱动的被动系统：饰品栏位、戒指属性与魔力、时停、箭雨、末日进程、雷霆符文、复活饰品、技能书等。 */
class SystemsTest {
    private static ServerPlayer join(Host host, String name) {
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        host.server.m_6846_().placeNewPlayer(player);
        // joined is incremented first, so the n-th player stands at z = 200.5 × n: 200.5, 401.0,
        // 601.5 and so on. Some tests move their player again afterwards.
        player.m_6034_(0.5, 64, 200.5 * ++joined); // 各玩家相距 200 格，别的测试的怪物（原版 AI）够不着
        return player;
    }

    /**
     * Shared by all tests in the class, so positions depend on the order tests run, but
     * consecutive players stay 200.5 apart.
     */
    private static int joined;

    private static ICurioStacksHandler slot(ServerPlayer player, String type) {
        // Both orElseThrow calls make a missing Curios inventory or slot type fail at once instead
        // of returning null.
        return CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler(type).orElseThrow();
    }

    private static Zombie zombieNear(ServerPlayer player, double dx) {
        Zombie zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        // Offset only along x; y and z match the player's. The zombie keeps its default attributes
        // and AI unless a test changes them.
        zombie.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(zombie);
        return zombie;
    }

    /**
     * Of these four keys ringWithHoles reads back only idx, itemId and itemTag; occupied is
     * written but HoleEntry is always built with true.
     */
    private static CompoundTag hole(int idx, String itemId, CompoundTag itemTag) {
        CompoundTag hole = new CompoundTag();
        hole.m_128405_("idx", idx);
        hole.m_128379_("occupied", true);
        hole.m_128359_("itemId", itemId);
        hole.m_128365_("itemTag", itemTag);
        return hole;
    }

    /** 戒指孔位中的嵌入物（写成穿孔后留下的孔位数据）。 */
    private static ItemStack ringWithHoles(CompoundTag... holes) {
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        List<RingHoleData.HoleEntry> entries = new java.util.ArrayList<>();
        for (CompoundTag h : holes) {
            entries.add(new RingHoleData.HoleEntry(h.m_128451_("idx"), true, h.m_128461_("itemId"), h.m_128469_("itemTag")));
        }
        // holes.length and 7 are the two counts passed with the entries; every iron ring built
        // here gets them that way.
        RingHoleData.setHoleEntries(ring, entries, holes.length, 7);
        return ring;
    }

    /** 登录时 Curios 物品栏含模组经 IMC 发送的全部栏位（徽记、技能书、终焉各 1，戒指 2）。 */
    @Test
    void curiosSlotsSentOverImcExistOnThePlayerAtLogin() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "slots");
        Map<String, ICurioStacksHandler> curios = CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getCurios();
        assertEquals(1, curios.get("badge").getSlots());
        assertEquals(1, curios.get("skillbook").getSlots());
        assertEquals(1, curios.get("end").getSlots());
        assertEquals(2, curios.get("ring").getSlots());
        // verifySlots must also accept the slot layout whose counts were just checked.
        assertDoesNotThrow(() -> CuriosSlotInitializer.verifySlots(player));
    }

    /** 佩戴的戒指：木戒 +1 幸运，嵌入木剑 +1 攻击，嵌入物 NBT 属性（攻速除外）加到佩戴者；取下后移除。 */
    @Test
    void wornRingsApplyLuckEmbeddedSwordsAndEmbeddedAttributes() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "embed");
        CompoundTag health = new CompoundTag();
        // The health modifier carries an Operation of 0; the attack-speed one below has no
        // Operation key at all.
        health.m_128359_("AttributeName", "minecraft:generic.max_health");
        health.m_128347_("Amount", 4.0);
        health.m_128405_("Operation", 0);
        CompoundTag speed = new CompoundTag();
        speed.m_128359_("AttributeName", "minecraft:generic.attack_speed");
        speed.m_128347_("Amount", 1.0);
        ListTag modifiers = new ListTag();
        modifiers.add(health);
        modifiers.add(speed);
        CompoundTag charm = new CompoundTag();
        charm.m_128365_("AttributeModifiers", modifiers);
        // Hole 0 holds a wooden sword with an empty tag; hole 1 holds a golden apple whose tag
        // carries both modifiers.
        ItemStack ring = ringWithHoles(hole(0, "minecraft:wooden_sword", new CompoundTag()), hole(1, "minecraft:golden_apple", charm));
        slot(player, "ring").getStacks().setStackInSlot(0, new ItemStack(ModItems.WOOD_RING.get()));
        // The wood ring in slot 0 supplies luck; the iron ring with holes goes in slot 1, so
        // removing it later leaves the luck in place.
        slot(player, "ring").getStacks().setStackInSlot(1, ring);
        host.tick(20);
        // The expected values follow the doc comment: luck 1 from the wood ring, attack 2.0 as 1
        // plus the sword's 1, max health 24 as 20 plus the charm's 4, and attack speed still 4.0
        // despite the charm's 1.0.
        assertEquals(1.0, player.m_21133_(Attributes.f_22286_), 1e-6);
        assertEquals(2.0, player.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(24.0, player.m_21133_(Attributes.f_22276_), 1e-6);
        assertEquals(4.0, player.m_21133_(Attributes.f_22283_), 1e-6, "attack speed is never embedded");
        // Only slot 1 is cleared, so attack must return to 1.0 and max health to 20.0, while luck
        // from slot 0 is not rechecked.
        slot(player, "ring").getStacks().setStackInSlot(1, ItemStack.f_41583_);
        host.tick(20);
        assertEquals(1.0, player.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(20.0, player.m_21133_(Attributes.f_22276_), 1e-6);
    }

    /** 死亡时佩戴的戒指随掉落物掉出，重生后不再有木戒的幸运；开启保留物品时戒指留在重生后的栏位，幸运照旧。 */
    @Test
    void wornRingsDropOnDeathUnlessTheInventoryIsKept() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "mortal");
        // Moved to x 900.5, away from mobs spawned by other tests, before the death.
        player.m_6034_(900.5, 64, 0.5);
        slot(player, "ring").getStacks().setStackInSlot(0, new ItemStack(ModItems.WOOD_RING.get()));
        player.m_6074_();
        // The dropped wood ring must exist as an item entity within 4 blocks of the player's box.
        assertFalse(player.m_9236_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(4),
                e -> e.m_32055_().m_41720_() == ModItems.WOOD_RING.get()).isEmpty());
        // m_11236_ returns a new player object; every later check uses reborn, not the dead
        // player.
        ServerPlayer reborn = host.server.m_6846_().m_11236_(player, false);
        host.tick(20);
        assertTrue(slot(reborn, "ring").getStacks().getStackInSlot(0).m_41619_());
        assertEquals(0.0, reborn.m_21133_(Attributes.f_22286_), 1e-6);
        net.minecraft.world.level.GameRules.BooleanValue keep = host.server.m_129783_().m_46469_().m_46170_(net.minecraft.world.level.GameRules.f_46133_);
        // The rule object is fetched once and set back to false in finally, so keep-inventory
        // cannot stay on for later tests in the shared host.
        keep.m_46246_(true, host.server);
        try {
            slot(reborn, "ring").getStacks().setStackInSlot(0, new ItemStack(ModItems.WOOD_RING.get()));
            reborn.m_6074_();
            ServerPlayer kept = host.server.m_6846_().m_11236_(reborn, false);
            // Checked straight after the second respawn with no tick in between, so the ring must
            // already be in kept's slot.
            assertEquals(ModItems.WOOD_RING.get(), slot(kept, "ring").getStacks().getStackInSlot(0).m_41720_());
            assertEquals(1.0, kept.m_21133_(Attributes.f_22286_), 1e-6);
        } finally {
            keep.m_46246_(false, host.server);
        }
    }

    /** 戒指魔力按墙钟每秒恢复 1 点（饰品栏与背包中的戒指），不超过上限。 */
    @Test
    void ringMagicRegeneratesOncePerSecondUpToItsMaximum() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "regen");
        ItemStack worn = new ItemStack(ModItems.IRON_RING.get());
        ItemStack carried = new ItemStack(ModItems.IRON_RING.get());
        MagicSourceData.initMagicSource(worn);
        MagicSourceData.initMagicSource(carried);
        MagicSourceData.setMagicSource(worn, 10);
        MagicSourceData.setMagicSource(carried, 78);
        // Both timestamps are 5.5 s in the past: worn gains 5 whole seconds, going 10 to 15, and
        // carried would reach 83 from 78 but stops at the iron ring's 80.
        worn.m_41783_().m_128356_("LastRegenTime", System.currentTimeMillis() - 5_500);
        carried.m_41783_().m_128356_("LastRegenTime", System.currentTimeMillis() - 5_500);
        slot(player, "ring").getStacks().setStackInSlot(0, worn);
        // The carried ring goes into inventory index 9 through m_6836_, not into a curio slot, so
        // regeneration must cover both places.
        player.m_150109_().m_6836_(9, carried);
        host.tick(21);
        assertEquals(15, MagicSourceData.getMagicSource(worn));
        assertEquals(80, MagicSourceData.getMagicSource(carried));
    }

    /** 施放时停法晶：冻结周围生物 10 秒（200 刻）并扣 50 魔力，到时解冻。 */
    @Test
    void timeStopOrbFreezesMobsForTwoHundredTicks() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "chrono");
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        // initMagicSource gives the ring its starting mana; the time-stop cast then leaves 80 − 50
        // = 30.
        MagicSourceData.initMagicSource(ring);
        RingSlotData.setSlot(ring, 0, OrbHelper.createTimeStopCrystal());
        slot(player, "ring").getStacks().setStackInSlot(0, ring);
        Zombie zombie = zombieNear(player, 4);
        SimpleChannel.localPlayer = () -> player;
        PacketHandler.INSTANCE.sendToServer(new OrbCastPacket());
        // The packet is handled during sendToServer, so the time stop and the mana cost are
        // visible without a tick.
        assertTrue(TimeStopManager.getInstance().isTimeStopped(player));
        assertTrue(zombie.m_21525_() && zombie.m_20068_());
        assertEquals(30, MagicSourceData.getMagicSource(ring));
        host.tick(150);
        assertTrue(zombie.m_21525_(), "still frozen after 150 ticks");
        // 150 + 55 = 205 ticks, past the 200-tick length, so the time stop has ended and the
        // zombie is released.
        host.tick(55);
        assertFalse(TimeStopManager.getInstance().isTimeStopped(player));
        assertFalse(zombie.m_21525_() || zombie.m_20068_());
    }

    /** 时停中取下装着时停法晶的戒环：时停立即结束，生物解冻。 */
    @Test
    void takingOffTheTimeStopRingEndsTheTimeStop() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "unwound");
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        // No initMagicSource here, unlike the previous test; the cast is still expected to start
        // the time stop.
        RingSlotData.setSlot(ring, 0, OrbHelper.createTimeStopCrystal());
        slot(player, "ring").getStacks().setStackInSlot(0, ring);
        Zombie zombie = zombieNear(player, 4);
        SimpleChannel.localPlayer = () -> player;
        PacketHandler.INSTANCE.sendToServer(new OrbCastPacket());
        assertTrue(TimeStopManager.getInstance().isTimeStopped(player));
        slot(player, "ring").getStacks().setStackInSlot(0, ItemStack.f_41583_);
        // Checked right after the slot change with no tick, so the time stop ends on removal
        // itself.
        assertFalse(TimeStopManager.getInstance().isTimeStopped(player));
        assertFalse(zombie.m_21525_());
    }

    /** 箭雨风暴：180 刻内每刻在施法者身边生成悬停的箭，5 刻后射向目标；同一玩家不能叠加，到时停止。 */
    @Test
    void arrowStormShootsHoveringArrowsAtTheTargetUntilItEnds() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "archer");
        Zombie target = zombieNear(player, 12);
        target.m_21557_(true);
        assertTrue(ArrowStormManager.startStorm(player, target));
        // A second start for the same player returns false while the first storm runs.
        assertFalse(ArrowStormManager.startStorm(player, target));
        host.tick(10);
        // Storm arrows are found by the orb_arrow_storm flag in persistent data within 40 blocks
        // of the player.
        List<AbstractArrow> arrows = player.m_9236_().m_6443_(AbstractArrow.class, player.m_20191_().m_82400_(40),
                a -> a.getPersistentData().m_128471_("orb_arrow_storm"));
        assertTrue(arrows.size() >= 5, "arrows: " + arrows.size());
        assertTrue(arrows.stream().anyMatch(AbstractArrow::m_20068_), "hovering arrows");
        // A shot arrow is told apart from a hovering one by m_20068_ being false and a speed above
        // 1.0.
        assertTrue(arrows.stream().anyMatch(a -> !a.m_20068_() && a.m_20184_().m_82553_() > 1.0), "shot arrows");
        assertTrue(ArrowStormManager.isStormActive(player));
        // 10 + 175 = 185 ticks, past the 180-tick storm, so it must no longer be active.
        host.tick(175);
        assertFalse(ArrowStormManager.isStormActive(player));
    }

    /** 末日计数随主世界天数推进（获得进度、拾取物品、登录时），只增不减；捡起的戒指随即初始化魔力。 */
    @Test
    void apocalypseCounterFollowsTheWorldDayAndNeverGoesBack() throws Exception {
        Host host = ModHost.server();
        ServerLevel overworld = host.server.m_129783_();
        ServerPlayer player = join(host, "doomsayer");
        ApocalypseWorldData data = ApocalypseWorldData.get(overworld);
        // The counter is reset because the world data is shared with every other test in this
        // host.
        data.setApocalypseCounter(0);
        // Day time 3 × 24000 + 100 lands 100 ticks into day 3; granting the criterion below should
        // lift the counter to 3.
        overworld.m_8615_(3 * 24000L + 100);
        player.m_8960_().m_135988_(host.server.m_129889_().m_136041_(BadgeAdvancementTrigger.SIGIL_ORIGIN), "equip_origin_sigil");
        assertEquals(3, data.getApocalypseCounter());
        // Now inside day 5; this time the pickup is what should update the counter.
        overworld.m_8615_(5 * 24000L + 100);
        player.m_6034_(700.5, 64, 0.5);
        ItemEntity ring = new ItemEntity(overworld, 700.5, 64, 0.5, new ItemStack(ModItems.IRON_RING.get()));
        overworld.m_7967_(ring);
        host.tick();
        // One tick is enough for the player standing on the ring to pick it up and the item entity
        // to be removed.
        assertTrue(ring.m_213877_());
        assertEquals(5, data.getApocalypseCounter());
        ItemStack picked = player.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == ModItems.IRON_RING.get()).findFirst().orElseThrow();
        assertTrue(picked.m_41784_().m_128441_(RingHoleData.TAG_RING_HOLES), "ring initialized on pickup");
        // Day time goes back to day 2, yet a new login and a direct updateCounter call both leave
        // the counter at 5.
        overworld.m_8615_(2 * 24000L + 100);
        join(host, "latecomer");
        assertEquals(5, data.getApocalypseCounter());
        assertEquals(5, ApocalypseEventHandler.updateCounter(player, false));
    }

    /** 末日计数大于 0 时，经游戏的生成途径（刷怪蛋、EntityType#spawn）新生成的敌对怪物按几率变异：生命与攻击乘算成长并回满血。 */
    @Test
    void hostileMobsMutateOnSpawnWhileTheCounterRuns() throws Exception {
        Host host = ModHost.server();
        ServerLevel overworld = host.server.m_129783_();
        ServerPlayer player = join(host, "witness");
        // Counter set to 100, then 20 zombies are spawned 30 blocks off on x; each is removed with
        // m_146870_ before the next spawn.
        ApocalypseWorldData.get(overworld).setApocalypseCounter(100);
        int mutated = 0;
        for (int i = 0; i < 20; i++) {
            Zombie zombie = EntityType.f_20501_.m_20592_(overworld, ItemStack.f_41583_, player, player.m_20183_().m_7918_(30, 0, 0), MobSpawnType.SPAWN_EGG, true, false);
            if (zombie.getPersistentData().m_128471_(ApocalypseEventHandler.TAG_MUTATED)) {
                mutated++;
                // A mutated zombie must have max health above the plain 20 and be at full health;
                // an unmutated one must have exactly 20.
                assertTrue(zombie.m_21233_() > 20.0F && zombie.m_21223_() == zombie.m_21233_());
            } else {
                assertEquals(20.0F, zombie.m_21233_());
            }
            zombie.m_146870_();
        }
        // At least one of the 20 spawns must have mutated.
        assertTrue(mutated > 0);
    }

    /** 使徒每次受到的伤害不超过上限 15，普通怪物不受限制。 */
    @Test
    void apostlesTakeAtMostTheConfiguredDamagePerHit() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "slayer");
        LightningApostleEntity apostle = ModEntities.LIGHTNING_APOSTLE.get().m_20615_(player.m_9236_());
        apostle.m_6034_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(apostle);
        float health = apostle.m_21223_();
        // A 100-point hit must cost the apostle more than 0 and at most 15 health, while the same
        // hit on a zombie kills it.
        apostle.m_6469_(player.m_269291_().m_269075_(player), 100.0F);
        assertTrue(health - apostle.m_21223_() > 0.0F && health - apostle.m_21223_() <= 15.0F, "apostle lost " + (health - apostle.m_21223_()));
        Zombie zombie = zombieNear(player, 3);
        zombie.m_6469_(player.m_269291_().m_269075_(player), 100.0F);
        assertTrue(zombie.m_21224_());
    }

    /** 雷击（关卡中真实的闪电）：手持雷霆符文者免疫并获得力量与速度；掉落的符文不被摧毁（其他掉落物被摧毁）；空手者照常被劈。 */
    @Test
    void thunderRuneTurnsLightningIntoStrength() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer holder = join(host, "stormcaller");
        ServerPlayer bare = join(host, "bystander");
        // The players stand 40 blocks apart on x; the rune and the stick are dropped 2 blocks from
        // the holder, at z 0.5 and 1.5.
        holder.m_6034_(600.5, 64, 0.5);
        bare.m_6034_(640.5, 64, 0.5);
        holder.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.THUNDER_RUNE.get()));
        ItemEntity rune = new ItemEntity(level, 602.5, 64, 0.5, new ItemStack(ModItems.THUNDER_RUNE.get()));
        ItemEntity stick = new ItemEntity(level, 602.5, 64, 1.5, new ItemStack(Items.f_42401_));
        for (ItemEntity item : List.of(rune, stick)) {
            item.m_32061_();
            level.m_7967_(item);
        }
        // One bolt is spawned on each player's position; both act during the single tick that
        // follows.
        for (ServerPlayer struck : List.of(holder, bare)) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            bolt.m_6034_(struck.m_20185_(), struck.m_20186_(), struck.m_20189_());
            level.m_7967_(bolt);
        }
        host.tick();
        assertEquals(1, holder.m_21124_(MobEffects.f_19600_).m_19564_());
        // 200 is the expected duration of the speed effect given by the rune.
        assertEquals(200, holder.m_21124_(MobEffects.f_19596_).m_19557_());
        assertEquals(holder.m_21233_(), holder.m_21223_());
        assertFalse(rune.m_213877_());
        assertTrue(stick.m_213877_());
        // The bare player must take damage and get no strength effect, showing the immunity
        // depends on holding the rune.
        assertTrue(bare.m_21223_() < bare.m_21233_());
        assertNull(bare.m_21124_(MobEffects.f_19600_));
    }

    /** 虚心：佩戴者倒下时遁入虚境 5 秒后满血归来，冷却 60 秒内再倒下不再生效，冷却显示为物品冷却。 */
    @Test
    void voidSanctumHeartBringsTheWearerBackOncePerCooldown() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "xuxin");
        slot(player, "end").getStacks().setStackInSlot(0, new ItemStack(ModItems.VOID_SANCTUM_HEART_TRINKET.get()));
        // 1000 damage kills the wearer outright; one tick later the player must be alive with an
        // active-until value beyond f_19797_.
        player.m_6469_(player.m_269291_().m_269264_(), 1000.0F);
        assertTrue(player.m_21224_());
        host.tick();
        assertFalse(player.m_21224_());
        assertTrue(player.getPersistentData().m_128454_(VoidSanctumHeartTrinket.NBT_ACTIVE_UNTIL) > player.f_19797_);
        // 100 ticks is the 5 seconds in the doc comment; full health is expected after them, and
        // the item cooldown after 20 more ticks.
        host.tick(100);
        assertEquals(player.m_21233_(), player.m_21223_());
        host.tick(20);
        assertTrue(player.m_36335_().m_41519_(ModItems.VOID_SANCTUM_HEART_TRINKET.get()));
        player.m_6469_(player.m_269291_().m_269264_(), 1000.0F);
        // The second lethal hit, still inside the cooldown, must leave the player dead after 2
        // ticks.
        host.tick(2);
        assertTrue(player.m_21224_(), "no second escape during the cooldown");
    }

    /** 本魔神环：佩戴者倒下时（神环不掉落）以半血原地复活并获得抗性，10 分钟冷却内再倒下则真正死亡。 */
    @Test
    void benMoShenHuanRevivesTheWearerOncePerTenMinutes() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "benmo");
        slot(player, "end").getStacks().setStackInSlot(0, new ItemStack(ModItems.BENMO_SHEN_HUAN.get()));
        player.m_6469_(player.m_269291_().m_269264_(), 1000.0F);
        host.tick();
        assertFalse(player.m_21224_());
        // Revived at exactly half of max health, with an effect of amplifier 4 from m_19564_, and
        // the item still in its end slot.
        assertEquals(player.m_21233_() * 0.5F, player.m_21223_(), 1e-4);
        assertEquals(4, player.m_21124_(MobEffects.f_19606_).m_19564_());
        assertEquals(ModItems.BENMO_SHEN_HUAN.get(), slot(player, "end").getStacks().getStackInSlot(0).m_41720_(), "the ring did not drop");
        assertTrue(player.getPersistentData().m_128454_(BenMoShenHuanReliveHandler.NBT_COOLDOWN_END) > player.m_9236_().m_46467_());
        // The second death comes while the stored cooldown end is still ahead of game time, so it
        // must stick.
        player.m_6074_();
        host.tick(2);
        assertTrue(player.m_21224_());
    }

    /** 药水戒指：触发后获得戒指中的药水效果 30 秒，1600 刻冷却内再触发无效。 */
    @Test
    void potionRingGrantsItsEffectsForThirtySeconds() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "alchemist");
        player.m_6034_(-3000.5, 64, 0.5); // 远离其他测试生成的僵尸（它们会追击玩家）
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        CompoundTag tag = ring.m_41784_();
        // The ring gets HasPotionEffect plus one speed entry of amplifier 1 in
        // CustomPotionEffects.
        tag.m_128379_("HasPotionEffect", true);
        ListTag effects = new ListTag();
        CompoundTag speed = new CompoundTag();
        speed.m_128359_("Id", "minecraft:speed");
        speed.m_128405_("Amplifier", 1);
        effects.add(speed);
        tag.m_128365_("CustomPotionEffects", effects);
        slot(player, "ring").getStacks().setStackInSlot(0, ring);
        // Ticks until the level's game time reaches 1700, beyond the 1600-tick cooldown named in
        // the doc comment, before the first trigger.
        while (player.m_9236_().m_46467_() < 1700) {
            host.tick();
        }
        PotionEffectHandler.triggerPotion(player);
        assertEquals(1, player.m_21124_(MobEffects.f_19596_).m_19564_());
        // 600 ticks is the 30 seconds in the doc comment.
        assertEquals(600, player.m_21124_(MobEffects.f_19596_).m_19557_());
        // The effect is removed so that its absence after the second trigger can only come from
        // the cooldown.
        player.m_21195_(MobEffects.f_19596_);
        PotionEffectHandler.triggerPotion(player);
        assertNull(player.m_21124_(MobEffects.f_19596_), "cooling down");
        assertTrue(PotionEffectHandler.getRemainingCooldown(player) > 0);
    }

    /** 戒指嵌入物的附魔（锋利、亡灵杀手、火焰附加）与“继承玩家属性”条目在近战时加伤并点燃目标。 */
    @Test
    void embeddedEnchantmentsAndInheritedAttributesAddMeleeDamage() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "enchanter");
        ListTag enchantments = new ListTag();
        for (String[] e : new String[][] {{"minecraft:sharpness", "1"}, {"minecraft:smite", "2"}, {"minecraft:fire_aspect", "1"}}) {
            CompoundTag ench = new CompoundTag();
            ench.m_128359_("id", e[0]);
            ench.m_128405_("lvl", Integer.parseInt(e[1]));
            enchantments.add(ench);
        }
        CompoundTag book = new CompoundTag();
        book.m_128365_("Enchantments", enchantments);
        CompoundTag inherit = new CompoundTag();
        inherit.m_128379_("InheritPlayerAttributes", true);
        slot(player, "ring").getStacks().setStackInSlot(0,
                ringWithHoles(hole(0, "minecraft:enchanted_book", book), hole(1, "apocalypse_ends:divine_fragment", inherit)));
        Zombie zombie = zombieNear(player, 2);
        // Max health is raised to 100 and the other attribute set to 0 so the hit's full damage
        // shows in the health left.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        zombie.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        zombie.m_21153_(100.0F);
        zombie.m_6469_(player.m_269291_().m_269075_(player), 10.0F);
        // The expected loss is 10 × 1.05 + 1 + 5 = 16.5, leaving 83.5.
        assertEquals(100.0F - (10.0F * 1.05F + 1.0F + 5.0F), zombie.m_21223_(), 1e-4);
        assertTrue(zombie.m_6060_());
        zombie.m_21153_(100.0F);
        // f_19802_ is zeroed before the second hit, which uses a different source from m_269418_;
        // only the ×1.05 then applies, 10 × 1.05 = 10.5.
        zombie.f_19802_ = 0;
        zombie.m_6469_(player.m_269291_().m_269418_(zombie, player), 10.0F);
        assertEquals(100.0F - 10.5F, zombie.m_21223_(), 1e-4);
    }

    /** 持有起源徽记时击杀生物累计焚涌进度，满 500 次获得焚涌印记并清零；击杀玩家不计。 */
    @Test
    void fenyongKillsEarnTheMarkAtFiveHundred() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "berserker");
        // Seeded at 498 in persistent data, so the first zombie kill brings the count to 499.
        player.getPersistentData().m_128405_("FenyongKillCount", 498);
        zombieNear(player, 2).m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        assertEquals(499, FenyongKillTracker.getInstance().getKills(player));
        ServerPlayer victim = join(host, "victim");
        // Killing another player leaves the count at 499.
        victim.m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        assertEquals(499, FenyongKillTracker.getInstance().getKills(player));
        // This kill would be the 500th, so the count resets to 0 and the inventory must now hold
        // the mark item.
        zombieNear(player, 2).m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        assertEquals(0, FenyongKillTracker.getInstance().getKills(player));
        assertTrue(player.m_150109_().m_36063_(new ItemStack(ModItems.FENYONG_YINJI.get())));
    }

    /** 技能书在技能书栏位时：攻击基础值每点 +10%，护甲每点 +10%，戒指魔力上限每点 +1%；取下后恢复。 */
    @Test
    void skillBookPointsRaiseAttackArmorAndRingMagicWhileWorn() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "scholar");
        ItemStack book = new ItemStack(ModItems.SKILL_BOOK.get());
        SkillBookData.setTotalPoints(book, 15);
        SkillBookData.setAttackPoints(book, 2);
        SkillBookData.setDefensePoints(book, 3);
        // 15 total points split 2 attack, 3 defense and 10 magic.
        SkillBookData.setMagicPoints(book, 10);
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        MagicSourceData.initMagicSource(ring);
        slot(player, "ring").getStacks().setStackInSlot(0, ring);
        slot(player, "skillbook").getStacks().setStackInSlot(0, book);
        host.tick(2);
        // Attack base value 1.0 × (1 + 2 × 10%) = 1.2; the modifier under the fixed UUID carries 3
        // × 0.1 = 0.3; ring max mana 80 × (1 + 10 × 1%) = 88.
        assertEquals(1.2, player.m_21051_(Attributes.f_22281_).m_22115_(), 1e-6);
        assertEquals(0.3, player.m_21051_(Attributes.f_22284_).m_22111_(UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012")).m_22218_(), 1e-6);
        assertEquals(88, MagicSourceData.getMaxMagicSource(ring));
        slot(player, "skillbook").getStacks().setStackInSlot(0, ItemStack.f_41583_);
        // Two ticks after removing the book, the base value is back at 1.0 and the modifier with
        // that UUID is gone.
        host.tick(2);
        assertEquals(1.0, player.m_21051_(Attributes.f_22281_).m_22115_(), 1e-6);
        assertNull(player.m_21051_(Attributes.f_22284_).m_22111_(UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012")));
    }

    /** 整界时停结束：时停前就已无 AI、无重力的僵尸保持原样；时停中被定住的僵尸恢复 AI 与重力。 */
    @Test
    void trueTimeStopEndLeavesMobsThatHadNoAiOrGravityBeforeIt() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "still_world");
        ServerLevel level = player.m_284548_();
        Zombie still = zombieNear(player, 4);
        // still loses AI and gravity before the time stop starts, while held is only frozen after
        // it starts.
        still.m_21557_(true);
        still.m_20242_(true);
        Zombie held = zombieNear(player, 6);
        // The 20-tick duration never runs out, because stopTimeStop is called with no tick in
        // between.
        TrueTimeStopManager.getInstance().startTimeStop(level, player.m_20148_(), 20);
        held.m_21557_(true);
        held.m_20242_(true);
        TrueTimeStopManager.getInstance().stopTimeStop(level);
        // still must keep both flags from before the time stop, while held gets AI and gravity
        // back.
        assertTrue(still.m_21525_() && still.m_20068_());
        assertFalse(held.m_21525_() || held.m_20068_());
    }
}
