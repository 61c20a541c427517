// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.BiomeGenerationSettings (no registry serves the host).
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    public static final BiomeGenerationSettings f_47777_ = new BiomeGenerationSettings(Map.of());
    private final Map<GenerationStep.Decoration, List<Object>> features;
    BiomeGenerationSettings(Map<GenerationStep.Decoration, List<Object>> f) { features = f; }
    public List<Object> features(GenerationStep.Decoration step) { return features.getOrDefault(step, List.of()); }
    public static class PlainBuilder {
        protected final Map<GenerationStep.Decoration, List<Object>> features = new EnumMap<>(GenerationStep.Decoration.class);
        public PlainBuilder m_255419_(GenerationStep.Decoration step, Holder<PlacedFeature> f) { features.computeIfAbsent(step, k -> new ArrayList<>()).add(f); return this; }
        public BiomeGenerationSettings m_255380_() { return new BiomeGenerationSettings(features); }
    }
    public static class Builder extends PlainBuilder {
        private final HolderGetter<PlacedFeature> placed;
        private final HolderGetter<ConfiguredWorldCarver<?>> carvers;
        public Builder(HolderGetter<PlacedFeature> placed, HolderGetter<ConfiguredWorldCarver<?>> carvers) { this.placed = placed; this.carvers = carvers; }
        /**
         * Stores the raw key without resolving it through the placed-feature lookup, so the lists
         * can mix keys and holders; the game resolves the key there and throws on an unknown one.
         */
        public Builder m_255155_(GenerationStep.Decoration step, ResourceKey<PlacedFeature> key) { features.computeIfAbsent(step, k -> new ArrayList<>()).add(key); return this; }
    }
}
