/*
 * Reports whether a shader pack is active by probing Iris and then OptiFine through reflection,
 * and whether the current pass is a shadow pass. getShaderState caches in two static Booleans
 * whether each mod's entry class exists, but repeats the reflective query for the live state on
 * every call. isShadowPass reads those caches without filling them, so before getShaderState first
 * runs it tries both mods. Any reflection failure is swallowed, and the next check runs.
 */
package com.privitro.apocalypse_ends.client.cosmic;

/**
 * Utility to detect shader state and shadow pass for Iris / OptiFine via
 * reflection, so it avoids hard dependencies.
 */
public final class ShaderDetector {
    private ShaderDetector() {
    }

    public enum ShaderState {
        VANILLA, MOD_OFF, MOD_ON
    }

    /**
     * null means the class has not been probed yet; getShaderState sets each field to true or
     * false on its first call.
     */
    private static Boolean hasIris = null;
    private static Boolean hasOptifine = null;

    public static ShaderState getShaderState() {
        // Try Iris first. Cache detection results.
        if (hasIris == null) {
            try {
                Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                hasIris = true;
            } catch (ClassNotFoundException ignored) {
                hasIris = false;
            }
        }

        // Iris is asked first, so if both mods are present Iris's answer wins. If the Iris call
        // throws, control falls through to the OptiFine check.
        if (Boolean.TRUE.equals(hasIris)) {
            try {
                Class<?> iris = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Object api = iris.getMethod("getInstance").invoke(null);
                boolean inUse = (Boolean) iris.getMethod("isShaderPackInUse").invoke(api);
                return inUse ? ShaderState.MOD_ON : ShaderState.MOD_OFF;
            } catch (Exception ignored) {
            }
        }

        // Try OptiFine.
        if (hasOptifine == null) {
            try {
                Class.forName("net.optifine.Config");
                hasOptifine = true;
            } catch (ClassNotFoundException ignored) {
                hasOptifine = false;
            }
        }

        if (Boolean.TRUE.equals(hasOptifine)) {
            try {
                Class<?> of = Class.forName("net.optifine.Config");
                // Config.isShaders() returns true if shaders are enabled
                boolean isShaders = (Boolean) of.getMethod("isShaders").invoke(null);
                return isShaders ? ShaderState.MOD_ON : ShaderState.MOD_OFF;
            } catch (Exception ignored) {
            }
        }

        // VANILLA results when neither class loads, or when each reflective query threw.
        return ShaderState.VANILLA;
    }

    /**
     * Returns true when the current render pass is a shadow pass (when supported by
     * the shader mod).
     */
    public static boolean isShadowPass() {
        // A null cache also leads to a try, since this method never sets hasIris or hasOptifine. A
        // non-Boolean result falls through to the OptiFine check.
        if (Boolean.TRUE.equals(hasIris) || hasIris == null) {
            try {
                Class<?> iris = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Object api = iris.getMethod("getInstance").invoke(null);
                Object res = iris.getMethod("isRenderingShadowPass").invoke(api);
                if (res instanceof Boolean b)
                    return b;
            } catch (Exception ignored) {
            }
        }

        if (Boolean.TRUE.equals(hasOptifine) || hasOptifine == null) {
            try {
                // The shadow flag is read from a static field of a different OptiFine class than
                // the one getShaderState probes. A non-Boolean value yields false.
                Class<?> shaders = Class.forName("net.optifine.shaders.Shaders");
                Object res = shaders.getField("isShadowPass").get(null);
                return res instanceof Boolean b ? b : false;
            } catch (Exception ignored) {
            }
        }

        return false;
    }
}
