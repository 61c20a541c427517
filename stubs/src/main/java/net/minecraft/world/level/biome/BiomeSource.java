// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.BiomeSource (no registry serves the host).
package net.minecraft.world.level.biome;

import java.util.Set;
import net.minecraft.core.Holder;

public abstract class BiomeSource {
    public abstract Set<Holder<Biome>> m_207840_();
}
