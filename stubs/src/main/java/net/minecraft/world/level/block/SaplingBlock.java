// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.SaplingBlock (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SaplingBlock extends BushBlock implements BonemealableBlock {
    public static final IntegerProperty f_55973_ = BlockStateProperties.f_61386_;
    protected static final VoxelShape f_55974_ = Block.m_49796_(2, 0, 2, 14, 12, 14);
    protected final AbstractTreeGrower f_55975_;
    public SaplingBlock(AbstractTreeGrower grower, BlockBehaviour.Properties p) { super(p); f_55975_ = grower; m_49959_(f_49792_.m_61090_().m_61124_(f_55973_, 0)); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_55974_; }
    /**
     * Unlike Minecraft, which also needs light level 9 or more above the sapling, the 1-in-7 roll
     * runs at any light.
     */
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { if (random.m_188503_(7) == 0) m_222000_(level, pos, state, random); }
    public void m_222000_(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.m_61143_(f_55973_) == 0) level.m_7731_(pos, state.m_61124_(f_55973_, 1), 4);
        else f_55975_.m_213817_(level, level.m_7726_().m_8481_(), pos, state, random);
    }
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return true; }
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return random.m_188501_() < 0.45F; }
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { m_222000_(level, pos, state, random); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_55973_); }
}
