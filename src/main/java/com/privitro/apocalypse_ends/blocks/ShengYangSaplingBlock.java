/*
 * A sapling that grows through the tree grower passed to it and accepts bone meal. Its outline is
 * a box smaller than a full block. Bone meal can always be applied, and growth then succeeds with
 * a chance of 0.45. Besides the soil SaplingBlock already allows, it can be placed on the
 * SHENG_YANG_TAI_YAN block.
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
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ShengYangSaplingBlock extends SaplingBlock implements BonemealableBlock {
    /**
     * Box from 4 to 12 on X and Z and from 0 to 12 on Y, in sixteenths of a block: centred, half a
     * block wide and three quarters high.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(4, 0, 4, 12, 12, 12);

    public ShengYangSaplingBlock(AbstractTreeGrower treeGrower, BlockBehaviour.Properties properties) {
        super(treeGrower, properties);
    }

    /**
     * Ignores state, position and context, so every sapling of this type has the same outline.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7370_(net.minecraft.world.level.LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        // Bone meal is always accepted, on client and server alike; the chance check decides
        // whether it actually advances growth.
        return true;
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // A random float in [0, 1) below 0.45 succeeds, so about 45 of every 100 bone-meal uses
        // lead to growth.
        return random.m_188501_() < 0.45;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Growth is left entirely to SaplingBlock, which goes through the tree grower given to the
        // constructor.
        super.m_214148_(level, random, pos, state);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Adds one more allowed soil block and otherwise keeps the parent's placement check.
        return state.m_60713_(ModBlocks.SHENG_YANG_TAI_YAN.get()) || super.m_6266_(state, level, pos);
    }
}
