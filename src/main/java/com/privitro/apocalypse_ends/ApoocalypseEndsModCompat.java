/*
 * Holds the namespace string that the mod's registries and resource paths are keyed under.
 */
package com.privitro.apocalypse_ends;

/**
 * 模组命名空间常量。
 */
public final class ApoocalypseEndsModCompat {
    public static final String MOD_ID = "apocalypse_ends";

    private ApoocalypseEndsModCompat() {}
}
