/*
 * TerraBlender Overworld region, with weight 1 and id apocalypse_ends:overworld_region, that
 * places the PILGRIMAGE_PURE_LAND biome at three fixed climate points. addBiomes first requires
 * the biome to exist in the registry it is given. It then sends each point, paired with the biome
 * key, to the mapper and raises a static flag that wasApplied reports, so other code can tell
 * whether the biome was ever mapped.
 */
package com.privitro.apocalypse_ends.worldgen.region;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.worldgen.ModBiomes;
import com.mojang.datafixers.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.Region;
import terrablender.api.RegionType;

public class PilgrimageOverworldRegion extends Region {
    // set once the pilgrimage biome has been added to the Overworld parameter points
    private static final AtomicBoolean APPLIED = new AtomicBoolean(false);

    public PilgrimageOverworldRegion() {
        super(
            new ResourceLocation("apocalypse_ends", "overworld_region"),
            RegionType.OVERWORLD,
            1
        );
    }

    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
        var biomeKey = ModBiomes.PILGRIMAGE_PURE_LAND.getKey();
        // Throws, naming the missing key, instead of mapping a key the registry cannot resolve.
        // The flag stays false in that case.
        if (registry.m_203636_(biomeKey).isEmpty()) {
            throw new IllegalStateException("Pilgrimage biome is missing from the dynamic biome registry: " + biomeKey.m_135782_());
        }

        // Each point sets all six parameters to single values through m_186820_, with a final
        // offset of 0.0f. The three points differ only in those values, so they give three
        // separate spots for the same biome.
        var climatePoints = new Climate.ParameterPoint[]{
            Climate.m_186798_(
                Climate.Parameter.m_186820_(0.3f),
                Climate.Parameter.m_186820_(0.6f),
                Climate.Parameter.m_186820_(-0.1f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.2f),
                Climate.Parameter.m_186820_(0.0f),
                0.0f
            ),
            Climate.m_186798_(
                Climate.Parameter.m_186820_(0.5f),
                Climate.Parameter.m_186820_(0.7f),
                Climate.Parameter.m_186820_(-0.2f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.2f),
                Climate.Parameter.m_186820_(0.0f),
                0.0f
            ),
            Climate.m_186798_(
                Climate.Parameter.m_186820_(0.1f),
                Climate.Parameter.m_186820_(0.6f),
                Climate.Parameter.m_186820_(0.1f),
                Climate.Parameter.m_186820_(0.3f),
                Climate.Parameter.m_186820_(0.1f),
                Climate.Parameter.m_186820_(-0.1f),
                0.0f
            )
        };

        for (var point : climatePoints) {
            mapper.accept(Pair.of(point, biomeKey));
        }
        // Set only after every point has gone to the mapper. Because the flag is static, all
        // instances share it, and nothing here clears it, so it stays true once any instance has
        // run.
        APPLIED.set(true);

        CalleRixMod.LOGGER.info("[Apocalypse Ends] Pilgrimage biome registered for Overworld");
    }

    public static boolean wasApplied() {
        return APPLIED.get();
    }
}
