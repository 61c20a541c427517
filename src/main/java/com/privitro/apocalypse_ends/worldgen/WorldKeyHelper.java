package com.privitro.apocalypse_ends.worldgen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Helper methods to extract a world key from an object's fields via reflection.
 */
public final class WorldKeyHelper {
    private WorldKeyHelper() {}

    public static Object tryExtractWorldKey(Object input) {
        if (input == null) return null;
        try {
            // scan instance fields for a ResourceKey or Level
            for (Field f : input.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(input);
                if (value == null) continue;
                if (value instanceof ResourceKey<?> rk) return rk.m_135782_().toString();
                if (value instanceof Level lvl) return lvl.m_46472_().m_135782_().toString();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
