// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.StairBlock (no registry serves the host).
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    private final Supplier<BlockState> base;
    public StairBlock(Supplier<BlockState> base, BlockBehaviour.Properties p) { super(p); this.base = base; }
    public BlockState baseState() { return base.get(); }
}
