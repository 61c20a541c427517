/*
 * Defines a two-stage plant that stands only on BICUI_TAI_YAN and grows from AGE 0 to AGE 1,
 * through bone meal or through a random roll in its random tick. AGE is registered in the state
 * definition and starts at 0 in the constructor. Each growth path sets AGE to 1 only while it is
 * still 0, so a grown plant stays grown.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BicuiCaoBlock extends BushBlock implements BonemealableBlock {
    /**
     * Two values only: 0 is the young plant and 1 is grown, and no code here sets it back to 0.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 1);
    /**
     * The box is inset 2 units on each horizontal side and is 16 units tall, giving 12 by 16 by 12
     * out of the 16-unit block.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 16, 14);

    public BicuiCaoBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Soil test on a candidate block state, which accepts BICUI_TAI_YAN and nothing else.
     */
    @Override
    protected boolean m_6266_(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos) {
        return state.m_60713_(ModBlocks.BICUI_TAI_YAN.get());
    }

    /**
     * The survival check reads the block directly below pos and requires BICUI_TAI_YAN, the same
     * rule as the soil test, so the plant cannot remain on any other block.
     */
    @Override
    public boolean m_7898_(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos) {
        BlockPos belowPos = pos.m_7495_();
        BlockState belowState = level.m_8055_(belowPos);
        return belowState.m_60713_(ModBlocks.BICUI_TAI_YAN.get());
    }

    /**
     * Bone meal targets the plant only at AGE 0, so a grown plant refuses it.
     */
    @Override
    public boolean m_7370_(net.minecraft.world.level.LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return state.m_61143_(AGE) == 0;
    }

    /**
     * Bone meal always succeeds on a valid target, so one use finishes the growth.
     */
    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // AGE is checked again so that an already grown plant is left as it is.
        if (state.m_61143_(AGE) == 0) {
            level.m_7731_(pos, state.m_61124_(AGE, 1), 2);
        }
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.m_213898_(state, level, pos, random);
        // After the inherited tick, a young plant grows when random.m_188503_(10) returns 0.
        if (state.m_61143_(AGE) == 0 && random.m_188503_(10) == 0) {
            level.m_7731_(pos, state.m_61124_(AGE, 1), 2);
        }
    }
}
