// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.DoorBlock (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class DoorBlock extends Block {
    public final BlockSetType type;
    public DoorBlock(BlockBehaviour.Properties p, BlockSetType type) { super(p); this.type = type; }
}
