// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration (no registry serves the host).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public class TreeConfiguration implements FeatureConfiguration {
    public static final Codec<TreeConfiguration> f_68184_ = Codec.unit(new TreeConfiguration());
}
