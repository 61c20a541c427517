// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.BushBlock (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BushBlock extends Block {
    protected BushBlock(BlockBehaviour.Properties p) { super(p); }
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Only these four blocks are accepted; the game allows any block in the dirt tag, and
        // farmland.
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50546_) || state.m_60713_(Blocks.f_50599_);
    }
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { BlockPos below = pos.m_7495_(); return m_6266_(level.m_8055_(below), level, below); }
}
