/*
 * Once a second for each surviving, non-creative player, finds the first custom spawner block
 * within ten blocks of the player's bounding box. It spawns that spawner's entity at the block
 * centre and then removes the block. This makes each spawner a one-shot trigger.
 */
package com.privitro.apocalypse_ends.core;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnerCheckHandler {
    private static final int CHECK_INTERVAL = 20; // 每秒检测一次（20 tick）
    private static final int SPAWN_RADIUS = 10;   // 检测范围（玩家碰撞箱向外扩展 10 格）

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;
        // The player's tick counter must be a multiple of 20, so the scan runs on ticks 0, 20, 40
        // and so on.
        if (event.player.f_19797_ % CHECK_INTERVAL != 0) return; // 降低检测频率

        Player player = event.player;
        if (player.m_5833_() || player.m_150110_().f_35937_) {
            return; // 忽略观察者模式和创造模式
        }

        AABB area = player.m_20191_().m_82400_(SPAWN_RADIUS);
        ServerLevel serverLevel = (ServerLevel) player.m_9236_();

        // 只检测一次，找到第一个刷怪笼就跳出
        for (BlockPos pos : BlockPos.m_121921_(area).map(BlockPos::m_7949_).toList()) {
            BlockState state = serverLevel.m_8055_(pos);
            Block block = state.m_60734_();

            if (block == ModBlocks.BEAST_FLY_SPAWNER.get()) {
                triggerSpawner(serverLevel, pos, ModEntities.SHOU_YING.get());
                break;
            }
            if (block == ModBlocks.PILGRIM_NECROMANCER_SPAWNER.get()) {
                triggerSpawner(serverLevel, pos, ModEntities.PILGRIM_NECROMANCER.get());
                break;
            }
        }
    }

    private static void triggerSpawner(ServerLevel level, BlockPos pos, EntityType<?> type) {
        if (level.m_46859_(pos)) return;

        // A null type returns before the block is removed, so the spawner stays and is tried again
        // on later checks.
        if (type == null) {
            System.out.println("[SpawnerDebug] ❌ 实体类型为 null！");
            return;
        }

        Entity entity = type.m_20615_(level);
        if (entity != null) {
            // The +0.5 offsets place the entity at the block's centre, so a spawner at (4, 64, -3)
            // spawns at (4.5, 64.5, -2.5).
            entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            level.m_7967_(entity);
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            System.out.println("[SpawnerDebug] ✅ 实体生成成功: " + id);
        } else {
            System.out.println("[SpawnerDebug] ❌ 实体创建失败");
        }

        // Runs whether or not the entity was created, so a failed creation still uses up the
        // spawner.
        level.m_7471_(pos, false);
        System.out.println("[SpawnerDebug] 刷怪笼已移除");
    }
}
