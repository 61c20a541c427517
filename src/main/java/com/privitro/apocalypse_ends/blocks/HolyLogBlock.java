/*
 * Axis-oriented log block using properties copied from a vanilla block, with one value set to 4.0.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 圣树原木
 */
public class HolyLogBlock extends RotatedPillarBlock {

    public HolyLogBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_49999_)
            .m_60978_(4.0F));
    }
}
