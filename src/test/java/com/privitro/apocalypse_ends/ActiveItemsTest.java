/*
 * Runs real item use against a test server provided by ModHost. Each test calls player() to get a
 * fresh stone lane with a player holding the item, uses the item, ticks the host, and then checks
 * stacks, health, effects, entities or persistent data. The static lane counter is shared by every
 * test, so each call builds in a new spot 20 blocks further along X. Because of that, tests that
 * share one server do not step on each other's blocks or entities.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.blocks.CanjiePortalBlock;
import com.privitro.apocalypse_ends.entities.PilgrimSnowballEntity;
import com.privitro.apocalypse_ends.entities.ThrownPilgrimAxeEntity;
import com.privitro.apocalypse_ends.entities.projectiles.HolyTornado;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.SourceBottleItem;
import com.privitro.apocalypse_ends.rings.MagicSourceData;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 主动物品：源瓶、朝圣者之斧、朝圣雪球、圣龙卷刷怪蛋、神印总章、天上之食，由玩家使用后检查结果。 */
class ActiveItemsTest {
    /**
     * This is pre-incremented in player(), so the first lane is at x = 20, then 40, and so on. It
     * is never reset, so lanes keep growing across all tests.
     */
    private static int lane;

    /** 在一条新跑道（石头地面）上放一名朝南（+Z）站立的玩家，主手拿着给定物品。 */
    private static ServerPlayer player(Host host, ServerLevel level, ItemStack held) {
        int x = 20 * ++lane;
        // The pad runs from x-3 to x+3 and from z 997 to 1008 at y 63, just below the player's
        // feet at y 64. It reaches 8 blocks in front so that targets and landing spots ahead have
        // ground under them.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 8; dz++) level.m_7731_(new BlockPos(x + dx, 63, 1000 + dz), Blocks.f_50069_.m_49966_(), 3);
        }
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "user" + lane));
        host.server.m_6846_().placeNewPlayer(player);
        // The +0.5 values center the player on the block at (x, 1000).
        player.m_6034_(x + 0.5, 64, 1000.5);
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return player;
    }

    /** 在玩家正前方 dz 格处放一个 500 血、无护甲的猪灵。 */
    private static Piglin target(ServerPlayer player, double dz) {
        Piglin target = EntityType.f_20511_.m_20615_(player.m_9236_());
        target.m_21051_(Attributes.f_22276_).m_22100_(500.0);
        target.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        target.m_21153_(500.0F);
        // Same X as the player, with dz added only along Z, puts the target straight ahead in the
        // direction the player faces.
        target.m_6034_(player.m_20185_(), 64, player.m_20189_() + dz);
        player.m_9236_().m_7967_(target);
        return target;
    }

    /** 源瓶：副手持戒指时右键每次从戒指抽 25 点装入 1 格，戒指不足 25 点时抽不动；潜行右键倒出 1 格为戒指恢复 25 点。 */
    @Test
    void sourceBottleDrawsFromTheOffHandRingAndPoursBack() throws Exception {
        Host host = ModHost.server();
        // The first argument here is the host's default level. Only the canjie test passes a
        // different level.
        ServerPlayer player = player(host, host.server.m_129783_(), new ItemStack(ModItems.SOURCE_BOTTLE.get()));
        ItemStack bottle = player.m_21205_();
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        player.m_21008_(InteractionHand.OFF_HAND, ring);
        ServerLevel level = player.m_284548_();
        for (int i = 1; i <= 3; i++) {
            // Every draw must report success, and the fill count goes up by one each time.
            assertTrue(bottle.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
            assertEquals(i, SourceBottleItem.getFillAmount(bottle));
        }
        // The ring starts at 80. Three draws of 25 take it from 80 to 55, then 30, then 5.
        assertEquals(80 - 75, MagicSourceData.getMagicSource(ring));
        // The fourth draw fails because 5 is less than 25, so both the fill and the ring stay
        // unchanged.
        assertFalse(bottle.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertEquals(3, SourceBottleItem.getFillAmount(bottle));
        assertEquals(5, MagicSourceData.getMagicSource(ring));
        // With sneaking on, the same use pours instead: the fill goes from 3 to 2 and the ring
        // from 5 to 30.
        player.m_20260_(true);
        assertTrue(bottle.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertEquals(2, SourceBottleItem.getFillAmount(bottle));
        assertEquals(30, MagicSourceData.getMagicSource(ring));
    }

    /** 源瓶：副手不是戒指时不动作；装满 4 格后不再抽取；空瓶潜行倒不出，戒指魔法源不变。 */
    @Test
    void sourceBottleRefusesWithoutRingWhenFullOrEmpty() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = player(host, host.server.m_129783_(), new ItemStack(ModItems.SOURCE_BOTTLE.get()));
        ItemStack bottle = player.m_21205_();
        ServerLevel level = player.m_284548_();
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42415_));
        // An off-hand item that is not a ring gives PASS and leaves the bottle empty.
        assertEquals(InteractionResult.PASS, bottle.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_());
        assertEquals(0, SourceBottleItem.getFillAmount(bottle));

        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        player.m_21008_(InteractionHand.OFF_HAND, ring);
        SourceBottleItem.setFillAmount(bottle, SourceBottleItem.MAX_FILL);
        assertFalse(bottle.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        // A full bottle refuses to draw, and the untouched ring still reads 80, which is also its
        // starting value used in the test above.
        assertEquals(80, MagicSourceData.getMagicSource(ring));
        assertEquals(4, SourceBottleItem.getFillAmount(bottle));

        SourceBottleItem.setFillAmount(bottle, 0);
        // An empty bottle pours nothing, so the ring keeps the 10 it was set to.
        MagicSourceData.setMagicSource(ring, 10);
        player.m_20260_(true);
        assertFalse(bottle.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertEquals(10, MagicSourceData.getMagicSource(ring));
        assertEquals(0, SourceBottleItem.getFillAmount(bottle));
    }

    /** 朝圣者之斧：右键掷出（手中斧头用掉、进入冷却），命中目标造成至少 8 点伤害并施加虚弱 II；创造模式不消耗。 */
    @Test
    void pilgrimAxeIsThrownAndWeakensWhatItHits() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = player(host, host.server.m_129783_(), new ItemStack(ModItems.PILGRIM_AXE.get()));
        Piglin target = target(player, 4.0);
        ItemStack axe = player.m_21205_();
        axe.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // The held stack must be empty after the throw, and the axe item must be on cooldown.
        assertTrue(axe.m_41619_());
        assertTrue(player.m_36335_().m_41519_(ModItems.PILGRIM_AXE.get()));
        // The search box is the player's box grown by 3, so exactly one thrown axe must exist near
        // the player right after the throw.
        assertEquals(1, player.m_9236_().m_45976_(ThrownPilgrimAxeEntity.class, player.m_20191_().m_82400_(3)).size());
        // Ten ticks give the axe time to cover the 4 blocks to the target.
        host.tick(10);
        // A 500-health target with no armor must lose at least 8. The exact amount is not fixed,
        // so this is a bound check.
        assertTrue(target.m_21223_() <= 500.0F - 8.0F, "health " + target.m_21223_());
        assertTrue(target.m_21023_(MobEffects.f_19613_));
        // An amplifier of 1 is level II.
        assertEquals(1, target.m_21124_(MobEffects.f_19613_).m_19564_());

        ItemStack kept = new ItemStack(ModItems.PILGRIM_AXE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, kept);
        // This flag is set before the second throw, and the count of 1 afterwards shows that no
        // axe was used up.
        player.m_150110_().f_35937_ = true;
        kept.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertEquals(1, kept.m_41613_());
    }

    /** 朝圣雪球：右键投出一颗（堆叠少一），命中生物造成 15 点伤害。 */
    @Test
    void pilgrimSnowballHitsForFifteen() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = player(host, host.server.m_129783_(), new ItemStack(ModItems.PILGRIM_SNOWBALL_ITEM.get(), 4));
        Piglin target = target(player, 4.0);
        ItemStack balls = player.m_21205_();
        balls.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // The thrown snowball comes out of the held stack of 4, leaving 3.
        assertEquals(3, balls.m_41613_());
        assertEquals(1, player.m_9236_().m_45976_(PilgrimSnowballEntity.class, player.m_20191_().m_82400_(3)).size());
        host.tick(10);
        // Zero armor on the target makes the loss exactly 15, so it is checked to within 0.01.
        assertEquals(500.0F - 15.0F, target.m_21223_(), 0.01F);
    }

    /** 圣龙卷刷怪蛋：对方块顶面使用，在其上方生成归玩家所有的圣龙卷并用掉刷怪蛋；龙卷伤害附近生物，不伤主人。 */
    @Test
    void holyTornadoEggSpawnsAnOwnedTornadoThatSparesItsOwner() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = player(host, host.server.m_129783_(), new ItemStack(ModItems.HOLY_TORNADO_SPAWN_EGG.get()));
        ServerLevel level = player.m_284548_();
        ItemStack egg = player.m_21205_();
        // The block under the player, shifted 2 blocks forward along +Z.
        BlockPos floor = player.m_20183_().m_7918_(0, -1, 2);
        // The target is 3 blocks ahead, one block past where the tornado appears.
        Piglin target = target(player, 3.0);
        // The hit is on the top face at the block's center. The tornado is expected at that
        // center's X and one block above the floor.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false);
        assertEquals(InteractionResult.CONSUME, egg.m_41661_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, egg, hit)));
        assertTrue(egg.m_41619_());
        List<HolyTornado> tornados = level.m_45976_(HolyTornado.class, player.m_20191_().m_82400_(6));
        assertEquals(1, tornados.size());
        HolyTornado tornado = tornados.get(0);
        assertSame(player, tornado.getOwner());
        assertEquals(floor.m_123341_() + 0.5, tornado.m_20185_(), 1e-6);
        assertEquals(floor.m_123342_() + 1, tornado.m_20186_(), 1e-6);
        float ownerHealth = player.m_21223_();
        host.tick(10);
        assertTrue(target.m_21223_() <= 500.0F - 8.0F, "health " + target.m_21223_());
        // The owner must lose no health at all in the 10 ticks during which the target loses at
        // least 8.
        assertEquals(ownerHealth, player.m_21223_(), 0.01F);
    }

    /** 神印总章：在残界里使用后徽记不再被压制并用掉总章；再次使用被拒绝且不消耗；庇护跨重生保留。 */
    @Test
    void shenyinZongzhangLiftsTheCanjieSuppressionForGood() throws Exception {
        Host host = ModHost.server();
        // The lane is built inside the canjie level itself, so the item is used there.
        ServerLevel canjie = host.server.m_129880_(CanjiePortalBlock.HUN_LUAN_CAN_JIE);
        ServerPlayer player = player(host, canjie, new ItemStack(ModItems.SHENYIN_ZONGZHANG.get()));
        // Suppression is switched on directly through the tag, so the test does not depend on how
        // it would normally arise.
        player.getPersistentData().m_128379_(CurseManager.BADGE_SUPPRESSED_TAG, true);
        assertTrue(CurseManager.isBadgeSuppressed(player));
        ItemStack seal = player.m_21205_();
        assertTrue(seal.m_41682_(canjie, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertTrue(seal.m_41619_());
        assertFalse(CurseManager.isBadgeSuppressed(player));

        ItemStack second = new ItemStack(ModItems.SHENYIN_ZONGZHANG.get());
        player.m_21008_(InteractionHand.MAIN_HAND, second);
        // A second seal is refused after the first use, and its count stays at 1.
        assertFalse(second.m_41682_(canjie, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertEquals(1, second.m_41613_());

        player.m_6074_();
        // This returns a new player object after death. The check reads the tag from that object,
        // not from the dead one.
        ServerPlayer reborn = host.server.m_6846_().m_11236_(player, false);
        assertTrue(reborn.getPersistentData().m_128471_(CurseManager.SHENYIN_BLESSING_TAG));
    }

    /** 天上之食：饱食时也能开吃；吃满用时后补 5 点饥饿、回复 4 点生命（不超过上限）并用掉一个；提前松开不算吃。 */
    @Test
    void theFoodFeedsAndHealsFourEvenWhenFull() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = player(host, host.server.m_129783_(), new ItemStack(ModItems.THE_FOOD.get(), 2));
        ServerLevel level = player.m_284548_();
        ItemStack food = player.m_21205_();
        // The new player is used as-is here, with no hunger set, and eating must still start.
        assertTrue(food.m_41682_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertTrue(player.m_6117_());
        host.tick(2);
        // Releasing after 2 ticks ends eating early, so both items are left.
        player.m_21253_();
        assertEquals(2, food.m_41613_(), "released early");
        player.m_36324_().m_38705_(10);
        // Hunger 10 and health 10 give clear numbers: a full eat must give health 14 and hunger
        // 15.
        player.m_21153_(10.0F);
        food.m_41682_(level, player, InteractionHand.MAIN_HAND);
        // Ticking for the item's own use duration completes the eat.
        host.tick(food.m_41779_());
        assertFalse(player.m_6117_());
        assertEquals(14.0F, player.m_21223_(), 0.01F);
        assertEquals(15, player.m_36324_().m_38702_());
        assertEquals(1, food.m_41613_());
        // Starting one below max, the 4 points of healing are capped at max instead of going 3
        // over.
        player.m_21153_(player.m_21233_() - 1.0F);
        food.m_41682_(level, player, InteractionHand.MAIN_HAND);
        host.tick(food.m_41779_());
        assertEquals(player.m_21233_(), player.m_21223_(), 0.01F);
    }
}
