// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.MultiNoiseBiomeSource (no registry serves the host).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private final Climate.ParameterList<Holder<Biome>> parameters;
    public MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) { this.parameters = parameters; }
    public Climate.ParameterList<Holder<Biome>> parameters() { return parameters; }
    @Override public Set<Holder<Biome>> m_207840_() { Set<Holder<Biome>> s = new LinkedHashSet<>(); for (Pair<Climate.ParameterPoint, Holder<Biome>> p : parameters.values()) s.add(p.getSecond()); return s; }
}
