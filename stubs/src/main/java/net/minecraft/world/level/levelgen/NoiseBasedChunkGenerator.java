// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator (no registry serves the host).
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * The height stays fixed here, while Minecraft works it out from noise.
 */
public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;
    public NoiseBasedChunkGenerator(BiomeSource biomes, Holder<NoiseGeneratorSettings> settings) { super(biomes); this.settings = settings; }
}
