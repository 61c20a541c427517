/*
 * A plain block built from a fresh property set with a single strength value of 0.6 and a fixed
 * sound type; it adds no behaviour of its own.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 朝圣草方块（朝圣净土地表）
 */
public class PilgrimGrassBlock extends Block {
    public PilgrimGrassBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F).m_60918_(SoundType.f_56740_));
    }
}
