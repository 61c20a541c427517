/*
 * A plain block whose properties come entirely from the caller; it adds no behaviour beyond Block.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 装订方块
 */
public class ZhuangDingBlock extends Block {
    public ZhuangDingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
