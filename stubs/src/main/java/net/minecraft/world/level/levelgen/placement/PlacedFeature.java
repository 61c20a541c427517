// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.placement.PlacedFeature (no registry serves the host).
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> f_191775_) {}
