/*
 * Passes the given Properties straight to Block and adds no behaviour of its own.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.world.level.block.Block;

/**
 * 冲压机
 */
public class PunchMachineBlock extends Block {
    public PunchMachineBlock(Properties properties) {
        super(properties);
    }

}
