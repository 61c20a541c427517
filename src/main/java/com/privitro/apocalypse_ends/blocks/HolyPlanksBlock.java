/*
 * Plain block with no behaviour of its own, using properties copied from a vanilla block.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 圣树木板块。
 */
public class HolyPlanksBlock extends Block {

    public HolyPlanksBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_));
    }
}
