package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 朝圣祭坛（结构装饰方块）
 */
public class PilgrimAltarBlock extends Block {
    public PilgrimAltarBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 1200.0F).m_60999_().m_60955_().m_60918_(SoundType.f_56742_));
    }
}
