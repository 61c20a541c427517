// Stand-in for Minecraft 1.20.1 net.minecraft.data.worldgen.placement.MiscOverworldPlacements (no registry serves the host).
package net.minecraft.data.worldgen.placement;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Holds only the spring_water key of Minecraft's many.
 */
public class MiscOverworldPlacements {
    public static final ResourceKey<PlacedFeature> f_195276_ = ResourceKey.m_135785_(Registries.f_256988_, new ResourceLocation("spring_water"));
}
