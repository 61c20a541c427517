/*
 * Base for one-shot spawner blocks. On placement, the server schedules a tick 20 ticks ahead. Each
 * tick looks for a living, non-spectator, non-creative player inside a box reaching 10 blocks past
 * the block. If one is found, the block is removed and the subclass's spawnEntity runs; otherwise
 * the check is scheduled again.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * 一次性 Boss 刷怪笼基类：每秒检测 10 格内的生存模式玩家，检测到后生成实体并移除自身
 */
public abstract class CustomSpawnerBlock extends Block {
    public static final int CHECK_INTERVAL = 20;
    public static final double TRIGGER_RADIUS = 10.0D;

    public CustomSpawnerBlock(BlockBehaviour.Properties properties) {
        // Random ticks are enabled on top of the caller's properties, so random ticks reach the
        // same check.
        super(properties.m_60977_());
    }

    protected abstract Entity spawnEntity(ServerLevel level, BlockPos pos);

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.f_46443_) level.m_186460_(pos, this, CHECK_INTERVAL);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A random tick runs the same check as a scheduled one, so checks can happen more often
        // than every 20 ticks.
        m_213897_(state, level, pos, random);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The box is the block cube grown by 10 on each side, so reach is measured per axis rather
        // than as a sphere.
        if (!level.m_6443_(Player.class, new AABB(pos).m_82400_(TRIGGER_RADIUS),
                p -> p.m_6084_() && !p.m_5833_() && !p.m_150110_().f_35937_).isEmpty()) {
            // Removing the block first means the spawner cannot fire a second time.
            level.m_7471_(pos, false);
            spawnEntity(level, pos);
        } else {
            level.m_186460_(pos, this, CHECK_INTERVAL);
        }
    }
}
