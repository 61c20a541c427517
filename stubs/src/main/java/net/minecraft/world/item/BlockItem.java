// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BlockItem (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Item.Properties p) { super(p); this.block = block; if (block != null) f_41373_.put(block, this); }
    public Block m_40614_() { return block; }
}
