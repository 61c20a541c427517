// Stand-in for Forge 1.20.1 net.minecraftforge.common.world.ModifiableBiomeInfo (no registry serves the host).
package net.minecraftforge.common.world;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public class ModifiableBiomeInfo {
    private final BiomeInfo.Builder builder = new BiomeInfo.Builder();
    public BiomeInfo.Builder builder() { return builder; }
    public void applyBiomeModifiers(Holder<Biome> biome, List<BiomeModifier> modifiers) {
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) for (BiomeModifier m : modifiers) m.modify(biome, phase, builder);
    }
    /**
     * Forge's builder also holds climate, effects and generation settings; here it holds only mob
     * spawns.
     */
    public record BiomeInfo(Object mobSpawnSettings) {
        public static class Builder {
            private final MobSpawnSettingsBuilder mobSpawnSettings = new MobSpawnSettingsBuilder();
            public MobSpawnSettingsBuilder getMobSpawnSettings() { return mobSpawnSettings; }
        }
    }
}
