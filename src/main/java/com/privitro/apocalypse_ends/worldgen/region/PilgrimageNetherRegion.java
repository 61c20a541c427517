/*
 * Defines a TerraBlender region of the NETHER type with weight 1 that adds a single biome, the
 * pilgrimage biome, at one fixed climate point. addBiomes first checks that the biome's key exists
 * in the biome registry it is given, and throws if it does not. Only then does it hand one
 * climate-point-to-biome pair to the mapper and log the registration, so a missing biome stops
 * world setup loudly instead of being mapped to nothing.
 */
package com.privitro.apocalypse_ends.worldgen.region;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.worldgen.ModBiomes;
import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.Region;
import terrablender.api.RegionType;

/**
 * 下界区域：在下界加入朝圣净土（地表规则见 PilgrimageTerraBlenderSetup 的 NETHER 规则）
 */
public class PilgrimageNetherRegion extends Region {

    public PilgrimageNetherRegion() {
        // The namespace and path form the region's id, and the third argument is the region weight
        // that TerraBlender uses when it picks between regions.
        super(new ResourceLocation("apocalypse_ends", "nether_region"), RegionType.NETHER, 1);
    }

    /**
     * This is called with the live biome registry. The mapper consumer receives every (climate
     * point, biome) pair this region contributes, which here is exactly one.
     */
    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
        var biomeKey = ModBiomes.PILGRIMAGE_PURE_LAND.getKey();
        // An empty lookup result means the key is not registered in this registry, which happens
        // when the biome's data entry is not loaded.
        if (registry.m_203636_(biomeKey).isEmpty()) {
            throw new IllegalStateException("Pilgrimage biome is missing from the dynamic biome registry: " + biomeKey.m_135782_());
        }
        // 下界只使用温度/湿度，其余维度为 0
        mapper.accept(Pair.of(Climate.m_186798_(
                Climate.Parameter.m_186820_(0.4f),
                Climate.Parameter.m_186820_(-0.3f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.0f),
                0.1f), biomeKey));
        // This line is reached only when the mapper call returned normally.
        CalleRixMod.LOGGER.info("[Apocalypse Ends] Pilgrimage biome registered for Nether");
    }
}
