/*
 * Fence block whose connection test links to any fence block, including this class, while fence
 * gates and all other blocks get the inherited result.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BicuiFenceBlock extends FenceBlock {
    public BicuiFenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_53329_(BlockState state, boolean isSideSolid, Direction direction) {
        // Any FenceBlock, whether this class or another, connects without regard to isSideSolid or
        // direction. Gates are tested before the general FenceBlock case.
        Block block = state.m_60734_();
        if (block instanceof BicuiFenceBlock) {
            return true;
        }
        if (block instanceof FenceGateBlock) {
            return super.m_53329_(state, isSideSolid, direction);
        }
        if (block instanceof FenceBlock) {
            return true;
        }
        return super.m_53329_(state, isSideSolid, direction);
    }
}
