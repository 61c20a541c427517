/*
 * Extends each multi-noise biome preset after it is built, so the biome lists it produces also
 * contain the pilgrimage biome. The constructor hook reads the preset's provider function and
 * resolves the pilgrimage biome holder from BuiltInRegistries by reflection. It then picks a set
 * of climate points from the preset's string form and installs a wrapper that appends one pairing
 * of each point with that holder to every list the provider returns. A failure is logged and
 * leaves either the provider or the produced list as it was. The chunk-coordinate helpers read
 * integer fields of an arbitrary object by name.
 */
package com.privitro.apocalypse_ends.mixins;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.worldgen.ModBiomes;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.Climate.ParameterList;
import net.minecraft.world.level.biome.Climate.ParameterPoint;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiNoiseBiomeSourceParameterList.Preset.class)
public abstract class MultiNoiseBiomeSourceParameterListPresetBiomeInjectionMixin {

    /**
     * The first pass returns an integer field named x, or one whose name contains chunkx, as it
     * is. The second pass takes any integer field whose name contains x as a block coordinate and
     * shifts it right by four, so 37 gives 2 and -1 gives -1. getDeclaredFields returns fields in
     * no fixed order, so when several fields match, which one is picked is not defined. Any
     * exception ends that pass, and with no match the result is 0.
     */
    private static int tryExtractChunkX(Object input) {
        try {
            for (Field f : input.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(input);
                if (value instanceof Integer) {
                    String name = f.getName().toLowerCase();
                    if (name.contains("chunkx") || name.equals("x")) return (Integer) value;
                }
            }
        } catch (Throwable ignored) {}
        try {
            for (Field f : input.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(input);
                if (value instanceof Integer) {
                    String name = f.getName().toLowerCase();
                    if (name.contains("x") || name.contains("blockx") || name.contains("posx")) {
                        int x = (Integer) value;
                        return x >> 4;
                    }
                }
            }
        } catch (Throwable ignored) {}
        return 0;
    }

    /**
     * Uses the same two passes as tryExtractChunkX, matching z, chunkz, blockz and posz instead.
     */
    private static int tryExtractChunkZ(Object input) {
        try {
            for (Field f : input.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(input);
                if (value instanceof Integer) {
                    String name = f.getName().toLowerCase();
                    if (name.contains("chunkz") || name.equals("z")) return (Integer) value;
                }
            }
        } catch (Throwable ignored) {}
        try {
            for (Field f : input.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(input);
                if (value instanceof Integer) {
                    String name = f.getName().toLowerCase();
                    if (name.contains("z") || name.contains("blockz") || name.contains("posz")) {
                        int z = (Integer) value;
                        return z >> 4;
                    }
                }
            }
        } catch (Throwable ignored) {}
        return 0;
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void apocalypse_ends$afterPresetConstruct(CallbackInfo ci) {
        try {
            Object preset = this;
            Object originalProvider = ((MultiNoiseBiomeSourceParameterListPresetMixin) preset).getSourceProvider();
            if (originalProvider == null) return;
            if (originalProvider == null) return;

            Holder<Biome> pilgrimageHolder = getPilgrimageHolderReflectively();
            // Without a holder the provider is left unwrapped, so worlds use the preset's lists
            // unchanged.
            if (pilgrimageHolder == null) {
                CalleRixMod.LOGGER.error("[Apocalypse Ends] pilgrimage holder is null; skip biome injection");
                return;
            }

            // The points and the holder are resolved once here and captured by the wrapper, so
            // every later call reuses the same array and holder.
            ParameterPoint[] points = resolvePoints(preset);
            // Wrap the preset's provider so the pilgrimage biome is appended at each climate point
            Function<Object, Object> wrapper = input -> {
                // The original provider runs first on each call, and its result is read through a
                // public values method found by reflection.
                Object vanillaListObj = ((Function<Object, Object>) originalProvider).apply(input);
                try {
                    Method valuesMethod = vanillaListObj.getClass().getMethod("values");
                    // Copied into a new ArrayList, so appending never changes the list the
                    // original provider returned.
                    List<Pair<ParameterPoint, Holder<Biome>>> list = new ArrayList<>((List<Pair<ParameterPoint, Holder<Biome>>>) valuesMethod.invoke(vanillaListObj));
                    // Example: for an overworld preset five pairs are added, all pointing at the
                    // same holder, after whatever the original list held.
                    for (ParameterPoint point : points) list.add(Pair.of(point, pilgrimageHolder));
                    return new ParameterList(list);
                } catch (Throwable t1) {
                    CalleRixMod.LOGGER.error("[Apocalypse Ends] Failed to wrap ParameterList provider", t1);
                    // On any failure the unmodified result is returned, so generation falls back
                    // to the preset's own list.
                    return vanillaListObj;
                }
            };

            ((MultiNoiseBiomeSourceParameterListPresetMixin) preset).setSourceProvider(wrapper);
        } catch (Throwable t) {
            CalleRixMod.LOGGER.error("[Apocalypse Ends] biome preset injection failed", t);
        }
    }

    /**
     * Scans the static fields of BuiltInRegistries whose lowercase names contain biome. On each
     * registry's runtime class it tries getHolderOrThrow(ResourceLocation), and if that method is
     * missing it calls getHolder and then orElseThrow on the result. The first lookup that returns
     * ends the search. Any exception other than a missing getHolderOrThrow, such as a failed
     * invoke, goes to the outer catch, which logs it and returns null.
     */
    private static Holder<Biome> getPilgrimageHolderReflectively() {
        try {
            ResourceLocation rl = ModBiomes.PILGRIMAGE_PURE_LAND.getId();
            for (Field f : BuiltInRegistries.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object registry = f.get(null);
                if (registry == null) continue;
                String name = f.getName().toLowerCase();
                if (!name.contains("biome")) continue;
                try {
                    Method m = registry.getClass().getMethod("getHolderOrThrow", ResourceLocation.class);
                    return (Holder<Biome>) m.invoke(registry, rl);
                } catch (NoSuchMethodException ignored) {
                    try {
                        Method m = registry.getClass().getMethod("getHolder", ResourceLocation.class);
                        Object opt = m.invoke(registry, rl);
                        Method orElseThrow = opt.getClass().getMethod("orElseThrow");
                        return (Holder<Biome>) orElseThrow.invoke(opt);
                    } catch (Throwable ignored2) {}
                }
            }
            // Reached only when no field produced a holder. Both branches end in
            // IllegalStateException, because the exception thrown inside this try is caught and
            // replaced, and the outer catch then logs it and returns null.
            try {
                BuiltInRegistries.class.getMethod("get", ResourceKey.class);
                throw new NoSuchMethodException("BuiltInRegistries#get(ResourceKey) exists but not implemented");
            } catch (Throwable ignored) {
                throw new IllegalStateException("Cannot resolve pilgrimage biome holder from BuiltInRegistries");
            }
        } catch (Throwable t) {
            CalleRixMod.LOGGER.error("[Apocalypse Ends] Failed to resolve pilgrimage holder", t);
            return null;
        }
    }

    /**
     * Chooses by substring of the preset's lowercase string form: nether is tested before end, and
     * any name matching neither gets the overworld points.
     */
    private static ParameterPoint[] resolvePoints(Object preset) {
        String presetName = String.valueOf(preset).toLowerCase();
        if (presetName.contains("nether")) {
            return getNetherPoints();
        } else if (presetName.contains("end")) {
            return getEndPoints();
        } else {
            return getOverworldPoints();
        }
    }

    /**
     * Builds five points, each from Climate.m_186798_ with six Climate.Parameter.m_186820_
     * arguments made from one float each and a final 0.0f; a new array is built on every call.
     */
    private static ParameterPoint[] getOverworldPoints() {
        List<ParameterPoint> points = new ArrayList<>();
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.3f),
            Climate.Parameter.m_186820_(0.6f),
            Climate.Parameter.m_186820_(-0.1f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.2f),
            Climate.Parameter.m_186820_(0.0f),
            0.0f
        ));
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.5f),
            Climate.Parameter.m_186820_(0.7f),
            Climate.Parameter.m_186820_(-0.2f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.2f),
            Climate.Parameter.m_186820_(0.0f),
            0.0f
        ));
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.4f),
            Climate.Parameter.m_186820_(0.4f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.2f),
            Climate.Parameter.m_186820_(0.0f),
            0.0f
        ));
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.1f),
            Climate.Parameter.m_186820_(0.6f),
            Climate.Parameter.m_186820_(0.1f),
            Climate.Parameter.m_186820_(0.3f),
            Climate.Parameter.m_186820_(0.1f),
            Climate.Parameter.m_186820_(-0.1f),
            0.0f
        ));
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.2f),
            Climate.Parameter.m_186820_(0.5f),
            Climate.Parameter.m_186820_(0.4f),
            Climate.Parameter.m_186820_(0.5f),
            Climate.Parameter.m_186820_(0.3f),
            Climate.Parameter.m_186820_(-0.2f),
            0.0f
        ));
        return points.toArray(new ParameterPoint[0]);
    }

    /**
     * Returns one point with every argument at zero, plus four that set only the first argument
     * (0.4f or -0.3f) or only the second (-0.5f or 0.5f).
     */
    private static ParameterPoint[] getNetherPoints() {
        List<ParameterPoint> points = new ArrayList<>();
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            0.0f
        ));
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(-0.5f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            0.0f
        ));
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.4f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            0.0f
        ));
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.5f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            0.0f
        ));
        points.add(Climate.m_186798_(
            Climate.Parameter.m_186820_(-0.3f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            Climate.Parameter.m_186820_(0.0f),
            0.0f
        ));
        return points.toArray(new ParameterPoint[0]);
    }

    /**
     * Returns a single point with every argument at 0.0f, the same as the first nether point.
     */
    private static ParameterPoint[] getEndPoints() {
        return new ParameterPoint[]{
            Climate.m_186798_(
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186820_(0.0f),
                0.0f
            )
        };
    }
}
