// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.FenceGateBlock (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public class FenceGateBlock extends Block {
    public final WoodType type;
    public FenceGateBlock(BlockBehaviour.Properties p, WoodType type) { super(p); this.type = type; }
}
