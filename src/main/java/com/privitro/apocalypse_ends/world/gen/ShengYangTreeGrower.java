/*
 * Chooses between two configured-feature keys, the plain and the large sheng_yang tree, in the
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

public class ShengYangTreeGrower extends AbstractTreeGrower {
    
    /**
     * Both keys use the same registry and namespace and differ only in the path, sheng_yang_tree
     * versus sheng_yang_tree_large.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> SHENG_YANG_TREE_KEY = 
            ResourceKey.m_135785_(Registries.f_256911_, 
                    new ResourceLocation("apocalypse_ends", "sheng_yang_tree"));
    
    public static final ResourceKey<ConfiguredFeature<?, ?>> SHENG_YANG_TREE_LARGE_KEY = 
            ResourceKey.m_135785_(Registries.f_256911_, 
                    new ResourceLocation("apocalypse_ends", "sheng_yang_tree_large"));

    /**
     * hasFlowers true selects the large key and false selects the plain one. random is not read,
     * and null is never returned.
     */
    @Override
    @Nullable
    protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
        return hasFlowers ? SHENG_YANG_TREE_LARGE_KEY : SHENG_YANG_TREE_KEY;
    }
}
