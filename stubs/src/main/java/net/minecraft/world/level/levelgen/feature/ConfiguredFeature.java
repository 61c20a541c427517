// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.ConfiguredFeature (no registry serves the host).
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import org.apache.logging.log4j.LogManager;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    /**
     * Only the minecraft:tree type resolves, while Minecraft looks a type up among all registered
     * features.
     */
    private static final Map<String, Feature<?>> FEATURES = Map.of("minecraft:tree", Feature.f_65760_);
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos pos) { return f_65377_.m_225028_(f_65378_, level, gen, random, pos); }

    /** The data packs' configured features (data/<namespace>/worldgen/configured_feature) into the server's registry: {"type": feature, "config": …} read by the feature's codec; one that fails is logged and left out. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(Registry<ConfiguredFeature<?, ?>> registry, Map<ResourceLocation, JsonElement> jsons) {
        for (Map.Entry<ResourceLocation, JsonElement> e : jsons.entrySet()) {
            try {
                JsonObject json = e.getValue().getAsJsonObject();
                Feature feature = FEATURES.get(new ResourceLocation(json.get("type").getAsString()).toString());
                if (feature == null) throw new IllegalArgumentException("Unknown feature type " + json.get("type"));
                Object config = feature.codec().decode(new Gson().fromJson(json.get("config"), Object.class));
                ((MappedRegistry) registry).register(e.getKey(), new ConfiguredFeature(feature, (FeatureConfiguration) config));
            } catch (RuntimeException ex) {
                LogManager.getLogger().error("Failed to parse configured feature {}", e.getKey(), ex);
            }
        }
    }
}
