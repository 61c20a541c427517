// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.BlockGetter (no registry serves the host).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);
    BlockState m_8055_(BlockPos pos);
    default FluidState m_6425_(BlockPos pos) { return FluidState.EMPTY; }
    /**
     * Samples about eight points per block along the line, takes any non-air block as hit and
     * ignores fluids; Minecraft steps through every crossed block and tests its shape.
     */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_(), d = to.m_82546_(from);
        int steps = (int) Math.ceil(d.m_82553_() * 8) + 1;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_165921_(to, (double) i / steps);
            BlockPos bp = new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
            BlockState s = m_8055_(bp);
            if (!s.m_60795_() && (ctx.blockMode() != ClipContext.Block.COLLIDER || s.m_60734_().f_60443_))
                return new BlockHitResult(p, face(-d.f_82479_, -d.f_82480_, -d.f_82481_), bp, false);
        }
        return BlockHitResult.m_82426_(to, face(d.f_82479_, d.f_82480_, d.f_82481_), new BlockPos((int) Math.floor(to.f_82479_), (int) Math.floor(to.f_82480_), (int) Math.floor(to.f_82481_)));
    }
    private static Direction face(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ay >= ax && ay >= az) return y > 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return x > 0 ? Direction.EAST : Direction.WEST;
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
