// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.TreeFeature (no registry serves the host).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class TreeFeature extends Feature<TreeConfiguration> {
    public TreeFeature(Codec<TreeConfiguration> codec) { super(codec); }

    /** A straight trunk of base + rand(a) + rand(b) logs where each spot is free, then blob layers of leaves around its top (narrower at the top, corners skipped at random). */
    @Override public boolean m_225028_(TreeConfiguration c, WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos pos) {
        int height = c.baseHeight + random.m_188503_(c.heightRandA + 1) + random.m_188503_(c.heightRandB + 1);
        if (pos.m_123342_() <= level.m_141937_() || pos.m_123342_() + height + 1 > level.m_151558_()) return false;
        for (int i = 0; i < height; i++) if (!free(level, pos.m_6630_(i))) return false;
        // Only the log column is set, while Minecraft's straight trunk placer also puts dirt under
        // the trunk.
        for (int i = 0; i < height; i++) level.m_7731_(pos.m_6630_(i), c.trunkState, 19);
        BlockPos top = pos.m_6630_(height);
        for (int y = c.foliageOffset; y >= c.foliageOffset - c.foliageHeight; y--) {
            int r = Math.max(c.foliageRadius - 1 - y / 2, 0);
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (Math.abs(dx) == r && Math.abs(dz) == r && (random.m_188503_(2) == 0 || y == 0)) continue;
                BlockPos p = top.m_7918_(dx, y, dz);
                if (free(level, p)) level.m_7731_(p, c.foliageState, 19);
            }
        }
        return true;
    }

    private static boolean free(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_247087_() || state.m_60734_() instanceof LeavesBlock;
    }
}
