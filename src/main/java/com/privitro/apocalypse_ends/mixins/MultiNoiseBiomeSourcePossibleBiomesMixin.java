/*
 * Makes the Pilgrimage Pure Land biome appear among the biomes a MultiNoiseBiomeSource reports as
 * possible, so anything that reads that set sees it even when the source's own parameters leave it
 * out. The hook runs after possibleBiomes has built its result, copies that result, adds the
 * biome's holder from the running server's registry if it is missing, and returns the copy.
 */
package com.privitro.apocalypse_ends.mixins;

import com.privitro.apocalypse_ends.worldgen.ModBiomes;

import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MultiNoiseBiomeSource.class)
public abstract class MultiNoiseBiomeSourcePossibleBiomesMixin implements dev.callerix.protection.mixin.BiomeProtectionMarker {
    @org.spongepowered.asm.mixin.injection.Inject(method = "possibleBiomes", at = @org.spongepowered.asm.mixin.injection.At("RETURN"), cancellable = true)
    private void apocalypse_ends$addPilgrimagePossibleBiome(org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<java.util.Set<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>>> cir) {
        try {
            java.util.Set<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> orig = cir.getReturnValue();
            // The copy leaves the original set untouched; it is returned even when nothing is
            // added, and it is a HashSet whatever the original's type was.
            java.util.Set<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> newSet = new java.util.HashSet<>(orig);

            net.minecraft.resources.ResourceLocation key = ModBiomes.PILGRIMAGE_PURE_LAND.getId();
            boolean present = false;
            // Null entries are skipped; a holder counts as the biome when m_203543_ yields a value
            // whose m_135782_ equals the biome id.
            for (net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> h : newSet) {
                if (h == null) continue;
                if (h.m_203543_().isPresent() && h.m_203543_().get().m_135782_().equals(key)) {
                    present = true;
                    break;
                }
            }

            if (!present) {
                try {
                    // Biomes are a data-driven registry: look the holder up by ResourceKey in the server's RegistryAccess
                    java.util.Optional<? extends net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> holderOpt = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer().m_206579_()
                            .m_175515_(net.minecraft.core.registries.Registries.f_256952_).m_203636_(ModBiomes.PILGRIMAGE_PURE_LAND.getKey());
                    // When found, the holder is added and an info line is logged, and this happens
                    // on every call that returns a set lacking the biome. If the lookup finds
                    // nothing, the copy goes back unchanged; any exception in it is logged as a
                    // warning.
                    if (holderOpt.isPresent()) {
                        newSet.add(holderOpt.get());
                        cir.setReturnValue(newSet);
                        com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info("[Apocalypse Ends] Added Pilgrimage biome to possibleBiomes candidates: {}", key);
                    }
                } catch (Throwable t) {
                    com.privitro.apocalypse_ends.CalleRixMod.LOGGER.warn("[Apocalypse Ends] Could not add Pilgrimage biome to possibleBiomes candidates: key={}", key, t);
                }
            }
            cir.setReturnValue(newSet);
        } catch (Throwable err) {
            com.privitro.apocalypse_ends.CalleRixMod.LOGGER.error("[Apocalypse Ends] possibleBiomes mixin failed", err);
        }
    }
}
