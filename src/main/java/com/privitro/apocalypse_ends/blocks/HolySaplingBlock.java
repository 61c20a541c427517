/*
 * Sapling that grows into the pilgrim_tree configured feature in the mod's namespace. Unlike the
 * other blocks here, its properties are supplied by the caller.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.CalleRixMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * 圣树树苗方块
 */
public class HolySaplingBlock extends SaplingBlock {

    public HolySaplingBlock(BlockBehaviour.Properties properties) {
        super(new HolySaplingGrower(), properties);
    }

    /**
     * 树苗生长逻辑：指向 worldgen 中注册的 configured feature（pilgrim_tree）。
     */
    public static class HolySaplingGrower extends AbstractTreeGrower {
        @Override
        public ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean bees) {
            return ResourceKey.m_135785_(Registries.f_256911_,
                CalleRixMod.modLoc("pilgrim_tree"));
        }
    }
}
