/*
 * A leaves block with no behaviour of its own; all of its properties come from the caller through
 * the LeavesBlock constructor.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ShengYangLeavesBlock extends LeavesBlock {
    public ShengYangLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
