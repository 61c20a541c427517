// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.grower.AbstractTreeGrower (no registry serves the host).
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public abstract class AbstractTreeGrower {
    protected abstract ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean flowers);
    public boolean m_213817_(ServerLevel level, ChunkGenerator gen, BlockPos pos, BlockState state, RandomSource random) {
        // Always passes false for flowers, where Minecraft checks for flowers nearby.
        ResourceKey<ConfiguredFeature<?, ?>> key = m_213888_(random, false);
        ConfiguredFeature<?, ?> feature = key == null ? null : level.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_256911_).m_6246_(key);
        if (feature == null) return false;
        BlockState sapling = level.m_8055_(pos);
        // Air here; Minecraft places the block of the fluid there, so water stays.
        level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 4);
        if (feature.m_224953_(level, gen, random, pos)) return true;
        level.m_7731_(pos, sapling, 4);
        return false;
    }
}
