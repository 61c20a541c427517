/*
 * Defines a two-stage plant whose only state property is AGE, which the constructor sets to 0.
 * m_6266_ and m_7898_ both require ZI_TING_TAI_YAN: the first checks the state passed in, and the
 * second checks the state read at soilPos. AGE only goes from 0 to 1. m_214148_ sets it directly
 * and m_213898_ sets it after a random draw, and nothing here sets it back.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 紫晶草
 * 只能种在 ZI_TING_TAI_YAN 上，骨粉或随机生长使 age 从 0 变为 1
 */
public class ZiTingCaoBlock extends BushBlock implements BonemealableBlock {
    /**
     * Holds only 0 or 1, and must stay added in m_7926_, since the constructor and both growth
     * paths set it.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 1);

    /**
     * Spans 2 to 14 on the first and third axes and 0 to 16 on the second, and m_5940_ returns it
     * for every state.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D);

    public ZiTingCaoBlock(Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    @Override
    protected boolean m_6266_(BlockState pState, BlockGetter pLevel, BlockPos pPos) {
        // Keep this block test the same as the one in m_7898_, or the two checks will disagree
        // about which blocks they accept.
        return pState.m_60713_(ModBlocks.ZI_TING_TAI_YAN.get());
    }

    @Override
    public boolean m_7898_(BlockState pState, LevelReader pLevel, BlockPos pPos) {
        BlockPos soilPos = pPos.m_7495_();
        BlockState soilState = pLevel.m_8055_(soilPos);
        return soilState.m_60713_(ModBlocks.ZI_TING_TAI_YAN.get());
    }

    @Override
    public boolean m_7370_(LevelReader pLevel, BlockPos pPos, BlockState pState, boolean pIsClient) {
        return pState.m_61143_(AGE) == 0;
    }

    @Override
    public boolean m_214167_(Level pLevel, RandomSource pRandom, BlockPos pPos, BlockState pState) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel pLevel, RandomSource pRandom, BlockPos pPos, BlockState pState) {
        if (pState.m_61143_(AGE) == 0) {
            pLevel.m_7731_(pPos, pState.m_61124_(AGE, 1), 2);
        }
    }

    @Override
    public void m_213898_(BlockState pState, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
        super.m_213898_(pState, pLevel, pPos, pRandom);
        // AGE is tested first, so pRandom is drawn only for AGE 0 plants, and growth also needs
        // m_188503_(10) to return 0.
        if (pState.m_61143_(AGE) == 0 && pRandom.m_188503_(10) == 0) {
            pLevel.m_7731_(pPos, pState.m_61124_(AGE, 1), 2);
        }
    }
}
