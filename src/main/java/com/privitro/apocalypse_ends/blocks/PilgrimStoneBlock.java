/*
 * Defines a block with no constructor arguments whose properties start from
 * Properties.m_60926_(Blocks.f_50069_) and are then adjusted with 3.0f, SoundType.f_56742_ and
 * MapColor.f_283947_.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/**
 * 方辉岩方块
 */
public class PilgrimStoneBlock extends Block {
    public PilgrimStoneBlock() {
        super(Properties.m_60926_(Blocks.f_50069_)
                .m_60978_(3.0f)
                .m_60918_(SoundType.f_56742_)
                .m_284180_(MapColor.f_283947_));
    }
}
