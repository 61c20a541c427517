// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.DoubleHighBlockItem (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Item.Properties p) { super(block, p); }
}
