/*
 * Leaves block with strength 0.2, random ticks, no occlusion and a fixed sound type, behaving
 * otherwise like vanilla leaves.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 圣树树叶
 */
public class HolyLeavesBlock extends LeavesBlock {
    public HolyLeavesBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60977_().m_60955_().m_60918_(SoundType.f_56740_));
    }
}
