/*
 * Advances the real server tick by tick to check mob AI and block physics. Each AI test joins a
 * fresh player at its own x coordinate (1000.5, 1500.5, 2000.5 and so on) and spawns the mob a few
 * blocks away on x. It then ticks until the player's m_21223_ drops below m_21233_ or a cap is
 * reached, and asserts that damage happened. The block tests place a block with flag 3, tick a
 * fixed number of times, and compare y positions and m_20096_ against exact values.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.blocks.LavaPlatformBlock;
import com.privitro.apocalypse_ends.entities.ApocalypseMagicCircleEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseSplitterEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 移动与方块：重力、方块碰撞形状、落地、站在方块里（entityInside）；僵尸、幻翼、恶魂基类的原版 AI 让模组的怪物攻击玩家。 */
class MovementTest {
    private static ServerPlayer join(Host host, String name, double x, double y) {
        // The player goes into the level from m_129783_, the same one spawn uses, and is added
        // through the player list before m_6034_ positions it.
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        host.server.m_6846_().placeNewPlayer(player);
        // z is always 0.5, so every player and mob in this class stands in the block column z = 0.
        player.m_6034_(x, y, 0.5);
        return player;
    }

    private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, 0.5);
        // Fails straight away if m_7967_ rejects the entity, rather than letting a loop wait on a
        // mob that is not in the level.
        assertTrue(level.m_7967_(entity));
        return entity;
    }

    /** 血裔僵尸（血之使徒的召唤物）锁定附近的玩家，走过去近战，玩家掉血。 */
    @Test
    void bloodZombieChasesAndHitsAPlayer() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "prey", 1000.5, 64);
        spawn(host.server.m_129783_(), ModEntities.BLOOD_ZOMBIE.get(), 1006.5, 64);
        // The loop ends as soon as health falls below the maximum; 200 ticks only caps the wait.
        // The zombie starts 6 blocks away, at 1006.5 against 1000.5.
        for (int i = 0; i < 200 && player.m_21223_() == player.m_21233_(); i++) host.tick();
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    /** 沙漠斥候贴身时起手普攻，第 22 刻的命中落在玩家身上。 */
    @Test
    void desertScoutsMeleeHitsAPlayerBesideIt() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "scouted", 1500.5, 64);
        spawn(host.server.m_129783_(), ModEntities.DESERT_SCOUT.get(), 1503.5, 64);
        // The scout starts 3 blocks from the player, and the cap is 400 ticks instead of 200.
        for (int i = 0; i < 400 && player.m_21223_() == player.m_21233_(); i++) host.tick();
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    /** 飞升幻翼（终焉侵蚀的刷怪）从高处俯冲撞上下方的玩家并造成伤害。 */
    @Test
    void ascendedPhantomSwoopsAtAPlayer() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "sleeper", 2000.5, 64);
        // The phantom starts 16 blocks above the player (y 80 against 64) and 3 blocks across.
        spawn(host.server.m_129783_(), ModEntities.ASCENDED_PHANTOM.get(), 2003.5, 80);
        for (int i = 0; i < 200 && player.m_21223_() == player.m_21233_(); i++) host.tick();
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    /** 飞升恶魂看见同高度 20 格外的玩家，蓄力后射出火球击中玩家（其自有的圣火球齐射要 120 刻后才有）。 */
    @Test
    void ascendedGhastShootsFireballsAtAPlayer() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "target", 3000.5, 64);
        // 恶魂随机飘动（可能在锁定前飘出 4 格高度差或让火球落空），固定其随机数使这一局可重复
        spawn(host.server.m_129783_(), ModEntities.ASCENDED_GHAST.get(), 3020.5, 64).m_217043_().m_188584_(1);
        // The ghast is 20 blocks away at the same height; capping at 115 ticks keeps the run
        // before the 120-tick salvo in the doc comment, so only the fireballs described there can
        // hurt the player.
        for (int i = 0; i < 115 && player.m_21223_() == player.m_21233_(); i++) host.tick();
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    /** 天启分裂者（史莱姆基类）跳向玩家，贴身时造成伤害。 */
    @Test
    void splitterHopsAtAPlayerAndHurtsIt() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "splat", 7000.5, 64);
        ApocalypseSplitterEntity splitter = spawn(host.server.m_129783_(), ModEntities.APOCALYPSE_SPLITTER.get(), 7006.5, 64);
        splitter.m_7839_(2, true);
        // Same early-exit loop with a 400-tick cap; the splitter starts 6 blocks from the player.
        for (int i = 0; i < 400 && player.m_21223_() == player.m_21233_(); i++) host.tick();
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    /** 天启潜影贝（潜影贝基类）锁定玩家并射出潜影弹：玩家受伤并漂浮；有目标满 160 刻后在玩家脚下召唤法阵。 */
    @Test
    void apocalypseShulkerShootsAtAPlayerAndSummonsItsCircle() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = join(host, "shot", 8000.5, 64);
        spawn(level, ModEntities.APOCALYPSE_SHULKER.get(), 8008.5, 64);
        // Only once damage is seen does the test go on to check the effect and then wait for the
        // circle, so the second wait begins after the first hit.
        for (int i = 0; i < 200 && player.m_21223_() == player.m_21233_(); i++) host.tick();
        assertTrue(player.m_21223_() < player.m_21233_());
        assertTrue(player.m_21023_(MobEffects.f_19620_));
        boolean circle = false;
        for (int i = 0; i < 200 && !circle; i++) {
            host.tick();
            // A circle counts when its x is within 1 block of the player's x; y and z are not
            // compared.
            circle = level.allEntities().stream().anyMatch(e -> e instanceof ApocalypseMagicCircleEntity && Math.abs(e.m_20185_() - player.m_20185_()) < 1.0);
        }
        assertTrue(circle);
    }

    /** 苍白笑脸史莱姆追向玩家时从地面跃起（仅在着地时起跳），之后落回地面。 */
    @Test
    void paleSlimeHopsFromTheGroundTowardItsTarget() throws Exception {
        Host host = ModHost.server();
        join(host, "hopped", 4000.5, 64);
        Mob slime = spawn(host.server.m_129783_(), ModEntities.PALE_SLIME.get(), 4008.5, 64);
        // Starts at the spawn height 64, so top > 64.5 means the slime rose more than half a block
        // at some point in the 80 ticks.
        double top = 64;
        for (int i = 0; i < 80; i++) {
            host.tick();
            top = Math.max(top, slime.m_20186_());
        }
        assertTrue(top > 64.5, "peak " + top);
        // Checked after the loop, so the slime must end at or above the level it started from
        // rather than sink below it.
        assertTrue(slime.m_20186_() >= 64.0);
    }

    /** 站在腐化蛛网里的玩家中毒；蛛网无碰撞，不挡住落下的玩家。 */
    @Test
    void corruptedSpiderWebPoisonsWhoStandsInIt() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        level.m_7731_(new BlockPos(5000, 64, 0), ModBlocks.CORRUPTED_SPIDER_WEB.get().m_49966_(), 3);
        // The web fills the block at y 64 and the player starts half a block above that, at 64.5;
        // ending at exactly 64.0 after 20 ticks shows the player fell into the web's block and
        // stood there.
        ServerPlayer player = join(host, "caught", 5000.5, 64.5);
        host.tick(20);
        assertTrue(player.m_21023_(MobEffects.f_19614_));
        assertEquals(64.0, player.m_20186_(), 1e-6);
    }

    /** 熔岩平台挡住落在上面的生物；被兽蝇下砸击碎后失去碰撞，生物掉到地面，复原后又能站人。 */
    @Test
    void lavaPlatformHoldsUntilBroken() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        // The platform occupies y 70 to 71; the zombie spawned at 73 should fall 2 blocks and rest
        // on its top at 71.0.
        BlockPos pos = new BlockPos(6000, 70, 0);
        level.m_7731_(pos, ModBlocks.LAVA_PLATFORM.get().m_49966_(), 3);
        Mob mob = spawn(level, EntityType.f_20501_, 6000.5, 73);
        mob.m_21557_(true);
        host.tick(30);
        assertEquals(71.0, mob.m_20186_(), 1e-6);
        assertTrue(mob.m_20096_());
        ((LavaPlatformBlock) ModBlocks.LAVA_PLATFORM.get()).hitByShouYing(level, pos);
        host.tick(2);
        // Two ticks are enough for m_20096_ to turn false, while the 40 ticks that follow give the
        // fall from 71 to 64.0 time to finish.
        assertFalse(mob.m_20096_());
        host.tick(40);
        assertEquals(64.0, mob.m_20186_(), 1e-6);
        assertTrue(mob.m_20096_());
    }
}
