// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.BlockHitResult (no registry serves the host).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    /**
     * The inside flag is stored but cannot be read here, while Minecraft exposes it through
     * isInside.
     */
    private final boolean miss, inside;
    public BlockHitResult(Vec3 loc, Direction dir, BlockPos pos, boolean inside) { this(false, loc, dir, pos, inside); }
    private BlockHitResult(boolean miss, Vec3 loc, Direction dir, BlockPos pos, boolean inside) { super(loc); this.miss = miss; direction = dir; this.pos = pos; this.inside = inside; }
    public static BlockHitResult m_82426_(Vec3 loc, Direction dir, BlockPos pos) { return new BlockHitResult(true, loc, dir, pos, false); }
    public Direction m_82434_() { return direction; }
    public BlockPos m_82425_() { return pos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
