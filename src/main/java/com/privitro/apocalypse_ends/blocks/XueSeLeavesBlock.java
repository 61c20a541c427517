/*
 * A leaves block with no behaviour of its own; its properties come from the caller through
 * LeavesBlock.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class XueSeLeavesBlock extends LeavesBlock {
    public XueSeLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
