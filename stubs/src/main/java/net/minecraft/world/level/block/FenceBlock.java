// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.FenceBlock (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FenceBlock extends Block {
    public FenceBlock(BlockBehaviour.Properties p) { super(p); }
    /**
     * Ignores dir, unlike Minecraft, which checks a gate's facing.
     */
    public boolean m_53329_(BlockState state, boolean sturdy, Direction dir) {
        Block b = state.m_60734_();
        return b instanceof FenceBlock || b instanceof FenceGateBlock || sturdy;
    }
}
