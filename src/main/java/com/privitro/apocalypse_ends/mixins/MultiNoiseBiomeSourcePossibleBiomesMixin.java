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
            java.util.Set<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> newSet = new java.util.HashSet<>(orig);

            net.minecraft.resources.ResourceLocation key = ModBiomes.PILGRIMAGE_PURE_LAND.getId();
            boolean present = false;
            for (net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> h : newSet) {
                if (h == null) continue;
                if (h.m_203543_().isPresent() && h.m_203543_().get().m_135782_().equals(key)) {
                    present = true;
                    break;
                }
            }

            if (!present) {
                try {
                    // Look up the biome registry reflectively
                    Class<?> builtInRegistries = Class.forName("net.minecraft.core.registries.BuiltInRegistries");
                    java.lang.reflect.Field biomeField = null;
                    for (java.lang.reflect.Field f : builtInRegistries.getDeclaredFields()) {
                        if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                            String n = f.getName();
                            if (n != null && (n.equalsIgnoreCase("BIOME"))) {
                                biomeField = f; break;
                            }
                        }
                    }
                    if (biomeField == null) {
                        builtInRegistries.getMethod("keySet");
                        throw new NoSuchFieldException("BIOME registry field not found in BuiltInRegistries");
                    }
                    biomeField.setAccessible(true);
                    Object biomeRegistry = biomeField.get(null);

                    Object holderOpt;
                    try {
                        java.lang.reflect.Method m = biomeRegistry.getClass().getMethod("getHolder", net.minecraft.resources.ResourceLocation.class);
                        holderOpt = m.invoke(biomeRegistry, key);
                    } catch (NoSuchMethodException nsme) {
                        Object resKey;
                        try {
                            Class<?> rkClass = Class.forName("net.minecraft.resources.ResourceKey");
                            Class<?> biomeClass = Class.forName("net.minecraft.world.level.biome.Biome");
                            java.lang.reflect.Method createM = rkClass.getMethod("create", Class.class, net.minecraft.resources.ResourceLocation.class);
                            resKey = createM.invoke(null, biomeClass, key);
                        } catch (Throwable createError) {
                            throw nsme;
                        }
                        java.lang.reflect.Method getHolderMethod = biomeRegistry.getClass().getMethod("getHolder", Class.forName("net.minecraft.resources.ResourceKey"));
                        holderOpt = getHolderMethod.invoke(biomeRegistry, resKey);
                    }

                    java.lang.reflect.Method isPresent = holderOpt.getClass().getMethod("isPresent");
                    boolean ok = (boolean) isPresent.invoke(holderOpt);
                    if (ok) {
                        java.lang.reflect.Method getMethod = holderOpt.getClass().getMethod("get");
                        @SuppressWarnings("unchecked")
                        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> holder =
                                (net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>) getMethod.invoke(holderOpt);
                        if (holder != null) {
                            newSet.add(holder);
                            cir.setReturnValue(newSet);
                            com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info("[Apocalypse Ends] Added Pilgrimage biome to possibleBiomes candidates: {}", key);
                        }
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
