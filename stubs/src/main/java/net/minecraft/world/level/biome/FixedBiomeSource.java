// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.FixedBiomeSource (no registry serves the host).
package net.minecraft.world.level.biome;

import java.util.Set;
import net.minecraft.core.Holder;

public class FixedBiomeSource extends BiomeSource {
    private final Holder<Biome> biome;
    public FixedBiomeSource(Holder<Biome> biome) { this.biome = biome; }
    @Override public Set<Holder<Biome>> m_207840_() { return Set.of(biome); }
}
