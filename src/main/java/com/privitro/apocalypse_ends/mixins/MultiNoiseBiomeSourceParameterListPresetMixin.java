/*
 * Lets code reach one instance field of MultiNoiseBiomeSourceParameterList.Preset by reflection;
 * the mixin is merged into Preset, so this refers to a Preset. A static block picks the field once
 * at class load, and the two accessors read and write it on the current instance.
 */
package com.privitro.apocalypse_ends.mixins;

import java.lang.reflect.Field;

import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MultiNoiseBiomeSourceParameterList.Preset.class)
public abstract class MultiNoiseBiomeSourceParameterListPresetMixin  {
    
    /**
     * Stays null if there is no instance field or the scan throws, since the catch is empty; both
     * accessors then throw NullPointerException, which their catch blocks do not handle.
     */
    private static Field targetField = null;

    static {
        try {
            java.lang.reflect.Field[] ds = MultiNoiseBiomeSourceParameterList.Preset.class.getDeclaredFields();
            for (java.lang.reflect.Field df : ds) {
                if (!java.lang.reflect.Modifier.isStatic(df.getModifiers())) {
                    Class<?> ft = df.getType();
                    // Takes the first instance field whose type is a Function or whose type name
                    // contains one of the listed substrings, matched case-sensitively;
                    // getDeclaredFields gives no guaranteed order, so when several fields qualify,
                    // the one the runtime lists first wins.
                    boolean looks = java.util.function.Function.class.isAssignableFrom(ft)
                            || ft.getName().contains("Function")
                            || ft.getName().contains("Provider")
                            || ft.getName().contains("source")
                            || ft.getName().contains("BiomeSource");
                    if (looks) {
                        df.setAccessible(true);
                        targetField = df;
                        break;
                    }
                }
            }
            // Otherwise take the first instance field
            if (targetField == null) {
                for (java.lang.reflect.Field df : MultiNoiseBiomeSourceParameterList.Preset.class.getDeclaredFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(df.getModifiers())) {
                        df.setAccessible(true);
                        targetField = df;
                        break;
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Reflection's checked IllegalAccessException is rethrown wrapped in a RuntimeException.
     */
    public Object getSourceProvider() {
        try {
            return targetField.get(this);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setSourceProvider(Object val) {
        try {
            targetField.set(this, val);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
