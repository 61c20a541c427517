/*
 * Holds one static hook that returns at once and changes nothing.
 */
package com.privitro.apocalypse_ends.worldgen;

public class BiomeDataHandler {
    public static void onBiomeLoading(Object event) {
        if (event == null) return;
    }
}
