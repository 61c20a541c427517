/*
 * Declares an empty class with no fields or methods.
 */
package com.privitro.apocalypse_ends.worldgen;

public class ModPlacedFeatures {
}
