// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.Biome (no registry serves the host).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biome {
    /**
     * Encodes each holder as its key id, skipping holders without a key, and decodes one id or a
     * list of ids into new references keyed in the biome registry, where the game's codec works
     * through the biome registry itself.
     */
    public static final Codec<HolderSet<Biome>> f_47432_ = Codec.of(
        set -> { List<Object> l = new ArrayList<>(); for (Holder<Biome> h : set) h.m_203543_().ifPresent(k -> l.add(k.m_135782_().toString())); return l; },
        d -> { List<Holder<Biome>> l = new ArrayList<>(); for (Object o : d instanceof List<?> list ? list : List.of(d)) l.add(new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(String.valueOf(o))), null)); return HolderSet.m_205800_(l); });
    public final boolean hasPrecipitation;
    public final float temperature, downfall;
    private final BiomeSpecialEffects effects;
    private final MobSpawnSettings spawns;
    private final BiomeGenerationSettings generation;
    Biome(boolean precip, float temp, float downfall, BiomeSpecialEffects e, MobSpawnSettings s, BiomeGenerationSettings g) { hasPrecipitation = precip; temperature = temp; this.downfall = downfall; effects = e; spawns = s; generation = g; }
    public static class BiomeBuilder {
        private boolean precip = true;
        private Float temp, downfall;
        private BiomeSpecialEffects effects;
        private MobSpawnSettings spawns;
        private BiomeGenerationSettings gen;
        public BiomeBuilder m_264558_(boolean p) { precip = p; return this; }
        public BiomeBuilder m_47609_(float t) { temp = t; return this; }
        public BiomeBuilder m_47611_(float d) { downfall = d; return this; }
        public BiomeBuilder m_47603_(BiomeSpecialEffects e) { effects = e; return this; }
        public BiomeBuilder m_47605_(MobSpawnSettings s) { spawns = s; return this; }
        public BiomeBuilder m_47601_(BiomeGenerationSettings g) { gen = g; return this; }
        public Biome m_47592_() {
            if (temp == null || downfall == null || effects == null || spawns == null || gen == null) throw new IllegalStateException("You are missing parameters to build a proper biome");
            return new Biome(precip, temp, downfall, effects, spawns, gen);
        }
    }
}
