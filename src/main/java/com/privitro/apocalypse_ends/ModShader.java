/*
 * Names the mod's misc textures as resource locations in the mod namespace.
 */
package com.privitro.apocalypse_ends;

import net.minecraft.resources.ResourceLocation;

public class ModShader {
    public static final String MOD_ID = ApoocalypseEndsModCompat.MOD_ID;
    /**
     * Prefixes a path with the namespace, so rl("textures/misc/void.png") gives
     * apocalypse_ends:textures/misc/void.png.
     */
    public static ResourceLocation rl(String path) {
        return new ResourceLocation(MOD_ID, path);
    }

    public static final ResourceLocation VOID = rl("textures/misc/void.png");
    public static final ResourceLocation VOID_HALO = rl("textures/misc/void_halo.png");
    public static final ResourceLocation BLADE_SLASH = rl("textures/misc/blade_slash.png");
    public static final ResourceLocation COSMIC_TEXTURE = rl("textures/misc/cosmic.png");
}
