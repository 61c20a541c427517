/*
 * A plain block built from a fresh property set with a single strength value of 0.5 and a fixed
 * sound type; it adds no behaviour of its own.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 朝圣泥土（朝圣净土地表下层）
 */
public class PilgrimDirtBlock extends Block {
    public PilgrimDirtBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56740_));
    }
}
