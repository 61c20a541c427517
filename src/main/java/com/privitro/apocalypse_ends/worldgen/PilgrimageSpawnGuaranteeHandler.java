/*
 * Declares a final class with no members, so nothing can extend it.
 */
package com.privitro.apocalypse_ends.worldgen;

public final class PilgrimageSpawnGuaranteeHandler {
}
