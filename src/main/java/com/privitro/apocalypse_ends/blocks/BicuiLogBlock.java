/*
 * Pillar block whose default state has the inherited axis property f_55923_ set to
 * Direction.Axis.Y.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BicuiLogBlock extends RotatedPillarBlock {
    public BicuiLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.m_49966_().m_61124_(f_55923_, Direction.Axis.Y));
    }
}
