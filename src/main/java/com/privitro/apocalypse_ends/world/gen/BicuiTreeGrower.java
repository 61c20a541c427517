/*
 * Maps a sapling grow request to one of two configured-feature keys for the bicui tree in the
 * apocalypse_ends namespace.
 */
package com.privitro.apocalypse_ends.world.gen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.jetbrains.annotations.Nullable;

public class BicuiTreeGrower extends AbstractTreeGrower {
    
    /**
     * Points at apocalypse_ends:bicui_tree, and the id must match the configured feature entry it
     * is meant to find. The large key below differs only in its path.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> BICUI_TREE_KEY = 
            ResourceKey.m_135785_(Registries.f_256911_, 
                    new ResourceLocation("apocalypse_ends", "bicui_tree"));
    
    public static final ResourceKey<ConfiguredFeature<?, ?>> BICUI_TREE_LARGE_KEY = 
            ResourceKey.m_135785_(Registries.f_256911_, 
                    new ResourceLocation("apocalypse_ends", "bicui_tree_large"));

    /**
     * Ignores both arguments and always returns BICUI_TREE_KEY.
     */
    @Nullable
    protected ResourceKey<ConfiguredFeature<?, ?>> getConfiguredFeature1(RandomSource random, boolean hasFlowers) {
        return BICUI_TREE_KEY;
    }

    /**
     * Returns BICUI_TREE_LARGE_KEY when hasFlowers is true and BICUI_TREE_KEY otherwise. random is
     * never read, and null is never returned.
     */
    @Nullable
    protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
        return hasFlowers ? BICUI_TREE_LARGE_KEY : BICUI_TREE_KEY;
    }
}
