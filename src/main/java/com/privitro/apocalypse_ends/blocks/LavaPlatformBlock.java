/*
 * Block with a boolean BROKEN state. hitByShouYing, on the server and only for an intact platform
 * of this block, sets BROKEN and schedules a tick 140 ticks later, and that tick clears BROKEN
 * again. While broken the collision shape is empty, so entities pass through; when intact it is a
 * full cube.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 熔岩平台：被兽蝇下砸击中后碎裂（无碰撞），140 tick 后复原
 */
public class LavaPlatformBlock extends Block {
    public static final BooleanProperty BROKEN = BooleanProperty.m_61465_("broken");
    /**
     * 140 ticks is 7 seconds at 20 ticks per second.
     */
    public static final int RESTORE_TICKS = 140;

    public LavaPlatformBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F).m_60918_(SoundType.f_56742_).m_60955_());
        // Platforms start intact.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(BROKEN, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BROKEN);
    }

    /** 兽蝇下砸命中：平台碎裂并计划复原 */
    public void hitByShouYing(Level level, BlockPos pos) {
        if (level.f_46443_) return;
        BlockState state = level.m_8055_(pos);
        // Ignores other blocks and platforms that are already broken, so repeated hits neither
        // reschedule nor lengthen the break.
        if (!state.m_60713_(this) || state.m_61143_(BROKEN)) return;
        // Flag 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos, state.m_61124_(BROKEN, true), 3);
        level.m_186460_(pos, this, RESTORE_TICKS);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Guarded so a tick on an intact platform changes nothing.
        if (state.m_61143_(BROKEN)) level.m_7731_(pos, state.m_61124_(BROKEN, false), 3);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(BROKEN) ? Shapes.m_83040_() : Shapes.m_83144_();
    }
}
