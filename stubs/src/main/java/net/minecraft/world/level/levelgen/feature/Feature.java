// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.Feature (no registry serves the host).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<TreeConfiguration> f_65760_ = new TreeFeature(TreeConfiguration.f_68184_);
    private final Codec<FC> codec;
    public Feature(Codec<FC> codec) { this.codec = codec; }
    public Codec<FC> codec() { return codec; }
    /**
     * Places nothing and gives false, while Minecraft runs the feature's own placing logic.
     */
    public boolean m_225028_(FC config, WorldGenLevel level, ChunkGenerator gen, RandomSource random, BlockPos pos) { return false; }
}
