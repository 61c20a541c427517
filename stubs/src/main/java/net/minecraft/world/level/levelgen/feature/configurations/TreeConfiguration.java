// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration (no registry serves the host).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;

/** The plainest tree: a minecraft:straight_trunk_placer trunk and a minecraft:blob_foliage_placer crown, each block from a minecraft:simple_state_provider. */
public class TreeConfiguration implements FeatureConfiguration {
    public static final Codec<TreeConfiguration> f_68184_ = Codec.of(TreeConfiguration::encode, TreeConfiguration::decode);
    public final BlockState trunkState, foliageState;
    public final int baseHeight, heightRandA, heightRandB, foliageRadius, foliageOffset, foliageHeight;

    public TreeConfiguration(BlockState trunkState, int baseHeight, int heightRandA, int heightRandB, BlockState foliageState, int foliageRadius, int foliageOffset, int foliageHeight) {
        this.trunkState = trunkState; this.baseHeight = baseHeight; this.heightRandA = heightRandA; this.heightRandB = heightRandB;
        this.foliageState = foliageState; this.foliageRadius = foliageRadius; this.foliageOffset = foliageOffset; this.foliageHeight = foliageHeight;
    }

    @SuppressWarnings("unchecked")
    private static TreeConfiguration decode(Object data) {
        Map<String, Object> m = (Map<String, Object>) data;
        Map<String, Object> trunk = part(m, "trunk_placer", "minecraft:straight_trunk_placer"), foliage = part(m, "foliage_placer", "minecraft:blob_foliage_placer");
        // Other keys such as dirt_provider, minimum_size and decorators are ignored here, while
        // Minecraft's codec reads them as well.
        return new TreeConfiguration(state(m, "trunk_provider"), Codec.INT.decode(trunk.get("base_height")), Codec.INT.decode(trunk.get("height_rand_a")), Codec.INT.decode(trunk.get("height_rand_b")),
                state(m, "foliage_provider"), Codec.INT.decode(foliage.get("radius")), Codec.INT.decode(foliage.get("offset")), Codec.INT.decode(foliage.get("height")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> part(Map<String, Object> m, String name, String type) {
        Map<String, Object> part = (Map<String, Object>) m.get(name);
        // Any other placer or provider type is rejected here, while Minecraft decodes every
        // registered type.
        if (part == null || !type.equals(part.get("type"))) throw new IllegalArgumentException(name + " must be a " + type + ": " + part);
        return part;
    }

    private static BlockState state(Map<String, Object> m, String name) { return BlockState.f_61039_.decode(part(m, name, "minecraft:simple_state_provider").get("state")); }

    private static Object encode(TreeConfiguration c) {
        // Only the two providers and two placers are written, while Minecraft also writes
        // dirt_provider, minimum_size, decorators, ignore_vines and force_dirt.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("trunk_provider", Map.of("type", "minecraft:simple_state_provider", "state", BlockState.f_61039_.encode(c.trunkState)));
        m.put("foliage_provider", Map.of("type", "minecraft:simple_state_provider", "state", BlockState.f_61039_.encode(c.foliageState)));
        m.put("trunk_placer", Map.of("type", "minecraft:straight_trunk_placer", "base_height", c.baseHeight, "height_rand_a", c.heightRandA, "height_rand_b", c.heightRandB));
        m.put("foliage_placer", Map.of("type", "minecraft:blob_foliage_placer", "radius", c.foliageRadius, "offset", c.foliageOffset, "height", c.foliageHeight));
        return m;
    }
}
