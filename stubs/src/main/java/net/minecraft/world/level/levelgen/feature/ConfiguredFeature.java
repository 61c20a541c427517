// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.ConfiguredFeature (no registry serves the host).
package net.minecraft.world.level.levelgen.feature;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    public static final Map<ResourceKey<ConfiguredFeature<?, ?>>, ConfiguredFeature<?, ?>> BY_KEY = new HashMap<>();
    public static ConfiguredFeature<?, ?> byKey(ResourceKey<ConfiguredFeature<?, ?>> key) { return BY_KEY.get(key); }
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos pos) { return f_65377_.m_225028_(f_65378_, level, gen, random, pos); }
}
