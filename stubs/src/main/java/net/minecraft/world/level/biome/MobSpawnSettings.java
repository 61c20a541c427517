// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.MobSpawnSettings (no registry serves the host).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final float creatureProbability;
    private final Map<MobCategory, List<SpawnerData>> spawners;
    MobSpawnSettings(float p, Map<MobCategory, List<SpawnerData>> s) { creatureProbability = p; spawners = s; }
    public static class SpawnerData {
        public static final Codec<SpawnerData> f_48403_ = Codec.of(
            d -> Map.of("type", String.valueOf(BuiltInRegistries.f_256780_.m_7981_(d.f_48404_)), "weight", d.weight, "minCount", d.f_48405_, "maxCount", d.f_48406_),
            o -> { Map<?, ?> m = (Map<?, ?>) o; EntityType<?> t = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(String.valueOf(m.get("type"))));
                // An unknown entity id throws here, where the game's codec returns an error result
                // instead.
                if (t == null) throw new IllegalArgumentException("Unknown entity type " + m.get("type"));
                // There is no check that minCount is at most maxCount, which the game's codec
                // rejects with an error.
                return new SpawnerData(t, ((Number) m.get("weight")).intValue(), ((Number) m.get("minCount")).intValue(), ((Number) m.get("maxCount")).intValue()); });
        public final EntityType<?> f_48404_;
        public final int f_48405_, f_48406_, weight;
        public SpawnerData(EntityType<?> type, int weight, int min, int max) { f_48404_ = type; this.weight = weight; f_48405_ = min; f_48406_ = max; }
        @Override public String toString() { return f_48404_ + "*(" + f_48405_ + "-" + f_48406_ + "):" + weight; }
    }
    public static class Builder {
        private final Map<MobCategory, List<SpawnerData>> spawners = new LinkedHashMap<>();
        private float creatureProbability = 0.1F;
        public Builder m_48376_(MobCategory c, SpawnerData d) { spawners.computeIfAbsent(c, k -> new ArrayList<>()).add(d); return this; }
        public Builder m_48368_(float p) { creatureProbability = p; return this; }
        public MobSpawnSettings m_48381_() { return new MobSpawnSettings(creatureProbability, spawners); }
    }
}
