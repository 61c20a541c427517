/*
 * Overrides one connection test of FenceBlock. Any FenceBlock state, including this class, returns
 * true without asking the parent, while gates and all other blocks get the inherited answer with
 * the same arguments.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 紫庭木围栏
 */
public class ZiTingFenceBlock extends FenceBlock {
    public ZiTingFenceBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_53329_(BlockState pState, boolean pIsSideSolid, Direction pDirection) {
        Block block = pState.m_60734_();
        if (block instanceof ZiTingFenceBlock)
            return true;
        // This test comes before the FenceBlock test, so a gate class that extends FenceBlock
        // would still defer to the parent.
        if (block instanceof FenceGateBlock)
            return super.m_53329_(pState, pIsSideSolid, pDirection);
        if (block instanceof FenceBlock)
            return true;
        return super.m_53329_(pState, pIsSideSolid, pDirection);
    }
}
