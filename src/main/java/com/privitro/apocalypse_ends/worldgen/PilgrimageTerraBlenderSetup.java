/*
 * Registers the mod's Overworld and Nether TerraBlender regions and its surface rules during
 * common setup. onCommonSetup defers all of the work through enqueueWork, so it runs as one queued
 * task after the parallel setup phase. registerSurfaceRules builds one rule tree per dimension,
 * each gated on the PILGRIMAGE_PURE_LAND key, and hands both to SurfaceRuleManager under the
 * apocalypse_ends namespace. Failures while building rules are logged rather than thrown, while
 * region registration has no such guard.
 */
package com.privitro.apocalypse_ends.worldgen;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.worldgen.region.PilgrimageNetherRegion;
import com.privitro.apocalypse_ends.worldgen.region.PilgrimageOverworldRegion;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import terrablender.api.Regions;
import terrablender.api.SurfaceRuleManager;

public class PilgrimageTerraBlenderSetup {

    /**
     * Nothing is registered when this method returns, only when the queued task runs. An exception
     * from either Regions.register call escapes the task before the success message, so a missing
     * second log line points at region registration.
     */
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            CalleRixMod.LOGGER.info("[Apocalypse Ends] Registering TerraBlender regions");
            
            Regions.register(new PilgrimageOverworldRegion());
            Regions.register(new PilgrimageNetherRegion());
            
            // Runs only after both regions are registered. Any exception inside it is caught
            // there, so the success message below still logs even when the surface rules failed.
            registerSurfaceRules();
            
            CalleRixMod.LOGGER.info("[Apocalypse Ends] TerraBlender regions registered successfully");
        });
    }

    private static void registerSurfaceRules() {
        try {
            // The same key gates both dimensions' trees, so the pilgrim blocks are swapped in only
            // where this biome is placed.
            ResourceKey<Biome> pilgrimageKey = ModBiomes.PILGRIMAGE_PURE_LAND.getKey();
            
            // Inside the biome condition, three condition and rule pairs are tried, giving
            // PILGRIM_GRASS_BLOCK, PILGRIM_DIRT and PILGRIM_STONE. The third pair nests conditions
            // built by m_189392_ from the first two pairs' conditions before it places stone.
            SurfaceRules.RuleSource overworldRules = SurfaceRules.m_198272_(
                SurfaceRules.m_189394_(
                    SurfaceRules.m_189416_(pilgrimageKey),
                    SurfaceRules.m_198272_(
                        SurfaceRules.m_189394_(
                            SurfaceRules.f_189375_,
                            SurfaceRules.m_189390_(ModBlocks.PILGRIM_GRASS_BLOCK.get().m_49966_())
                        ),
                        SurfaceRules.m_189394_(
                            SurfaceRules.f_189376_,
                            SurfaceRules.m_189390_(ModBlocks.PILGRIM_DIRT.get().m_49966_())
                        ),
                        SurfaceRules.m_189394_(
                            SurfaceRules.m_189392_(SurfaceRules.f_189376_),
                            SurfaceRules.m_189394_(
                                SurfaceRules.m_189392_(SurfaceRules.f_189375_),
                                SurfaceRules.m_189390_(ModBlocks.PILGRIM_STONE.get().m_49966_())
                            )
                        )
                    )
                )
            );
            
            // Uses the same two conditions as the Overworld tree's first two pairs, but both map
            // to PILGRIM_STONE, so there is no grass or dirt layer.
            SurfaceRules.RuleSource netherRules = SurfaceRules.m_198272_(
                SurfaceRules.m_189394_(
                    SurfaceRules.m_189416_(pilgrimageKey),
                    SurfaceRules.m_198272_(
                        SurfaceRules.m_189394_(
                            SurfaceRules.f_189375_,
                            SurfaceRules.m_189390_(ModBlocks.PILGRIM_STONE.get().m_49966_())
                        ),
                        SurfaceRules.m_189394_(
                            SurfaceRules.f_189376_,
                            SurfaceRules.m_189390_(ModBlocks.PILGRIM_STONE.get().m_49966_())
                        )
                    )
                )
            );
            
            // Each call targets its own category, under the same namespace.
            SurfaceRuleManager.addSurfaceRules(
                SurfaceRuleManager.RuleCategory.OVERWORLD,
                "apocalypse_ends",
                overworldRules
            );
            
            SurfaceRuleManager.addSurfaceRules(
                SurfaceRuleManager.RuleCategory.NETHER,
                "apocalypse_ends",
                netherRules
            );
            
            CalleRixMod.LOGGER.info("[Apocalypse Ends] Pilgrimage surface rules registered");
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("[Apocalypse Ends] Failed to register pilgrimage surface rules", e);
        }
    }
}
