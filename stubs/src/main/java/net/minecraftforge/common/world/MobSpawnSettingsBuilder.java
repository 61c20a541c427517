// Stand-in for Forge 1.20.1 net.minecraftforge.common.world.MobSpawnSettingsBuilder (no registry serves the host).
package net.minecraftforge.common.world;

import net.minecraft.world.level.biome.MobSpawnSettings;

public class MobSpawnSettingsBuilder extends MobSpawnSettings.Builder {
    public MobSpawnSettingsBuilder() {}
}
