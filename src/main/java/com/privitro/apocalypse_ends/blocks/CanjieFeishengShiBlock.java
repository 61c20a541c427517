/*
 * Frame stone whose FRAME state cycles through five values on random ticks. Portal checks match it
 * by block type, so its current frame never matters to them.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * 残界飞升石方块
 * 带有 FRAME 状态（0-4），每次随机刻时循环递增到下一帧。
 */
public class CanjieFeishengShiBlock extends Block {

    /**
     * Range 0 to 4 inclusive, giving five frames.
     */
    public static final IntegerProperty FRAME = IntegerProperty.m_61631_("frame", 0, 4);

    public CanjieFeishengShiBlock() {
        super(BlockBehaviour.Properties.m_284310_()
            .m_60913_(5.0F, 1200.0F)
            .m_60999_()
            .m_60918_(SoundType.f_56742_)
            .m_60977_());  // 启用随机刻
        // New blocks start at frame 0, which is also the state placed by generated frames.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FRAME, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{FRAME});
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Wraps after the last frame: frame 4 gives (4+1)%5 = 0.
        int next = (state.m_61143_(FRAME) + 1) % 5;
        // Flag 2 sends the change to clients without neighbour updates, which is enough for a
        // purely visual change.
        level.m_7731_(pos, state.m_61124_(FRAME, next), 2);
    }
}
