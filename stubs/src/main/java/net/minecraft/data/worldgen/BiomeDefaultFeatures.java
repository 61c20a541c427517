// Stand-in for Minecraft 1.20.1 net.minecraft.data.worldgen.BiomeDefaultFeatures (no registry serves the host).
package net.minecraft.data.worldgen;

import net.minecraft.world.level.biome.BiomeGenerationSettings;

/**
 * Each method adds nothing here; the game adds features.
 */
public class BiomeDefaultFeatures {
    public static void m_194720_(BiomeGenerationSettings.Builder gen) {}
    public static void m_126708_(BiomeGenerationSettings.Builder gen) {}
    public static void m_126814_(BiomeGenerationSettings.Builder gen) {}
    public static void m_126822_(BiomeGenerationSettings.Builder gen) {}
}
