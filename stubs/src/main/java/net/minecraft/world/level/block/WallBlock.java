// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.WallBlock (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WallBlock extends Block {
    public WallBlock(BlockBehaviour.Properties p) { super(p); }
}
