/*
 * Builds the chunk generator for the fei_sheng_huan_jie dimension by pairing a single-biome source
 * with noise settings, both looked up in the registries the caller supplies.
 */
package com.privitro.apocalypse_ends.world.dimension;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

public class FeiShengHuanJieDimension {

    /**
     * The namespace and path here match the strings FeiShengHuanJieSkyRenderer compares against
     * the current level's key.
     */
    public static ResourceLocation getDimensionLocation() {
        return new ResourceLocation("apocalypse_ends", "fei_sheng_huan_jie");
    }

    /**
     * 创建飞升寰界维度的区块生成器
     * 采用 Void 生态：空生物群系 + 主世界噪声设置（原版没有 void 噪声设置）
     */
    public static ChunkGenerator createChunkGenerator(RegistryAccess registryAccess) {
        // 获取 void 生物群系
        Registry<Biome> biomeRegistry = registryAccess.m_175515_(Registries.f_256952_);
        // Both lookups go through the RegistryAccess passed in, so its biome and noise-settings
        // registries must already hold these keys.
        Holder<Biome> voidBiome = biomeRegistry.m_246971_(Biomes.f_48173_);

        // 获取噪声设置（与维度 JSON 相同，使用 minecraft:overworld）
        Registry<NoiseGeneratorSettings> noiseSettings = registryAccess.m_175515_(Registries.f_256932_);
        Holder<NoiseGeneratorSettings> voidSettings = noiseSettings.m_246971_(
                ResourceKey.m_135785_(Registries.f_256932_, new ResourceLocation("minecraft:overworld")));

        // 使用固定生物群系源 + 主世界噪声设置
        FixedBiomeSource biomeSource = new FixedBiomeSource(voidBiome);
        // Terrain shape comes from the looked-up noise settings, while the fixed source reports
        // the one biome at every position.
        return new NoiseBasedChunkGenerator(biomeSource, voidSettings);
    }
}
