/*
 * Solid block that the Bicui plant and sapling accept as soil. Its entity-contact hook only calls
 * the Block implementation, so contact behaves as it does for the base block.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BicuiTaiYanBlock extends Block {
    public BicuiTaiYanBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_141947_(Level world, BlockPos pos, BlockState state, Entity entity) {
        super.m_141947_(world, pos, state, entity);
    }
}
