// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.AirBlock (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AirBlock extends Block {
    public AirBlock(BlockBehaviour.Properties p) { super(p); }
    @Override public boolean isAirBlock() { return true; }
}
