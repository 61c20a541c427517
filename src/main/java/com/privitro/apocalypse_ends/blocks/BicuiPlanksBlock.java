/*
 * Plain block type that passes its properties to Block and adds no behavior of its own.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BicuiPlanksBlock extends Block {
    public BicuiPlanksBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
