// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseGeneratorSettings (no registry serves the host).
package net.minecraft.world.level.levelgen;

public record NoiseGeneratorSettings(SurfaceRules.RuleSource f_64439_, int f_64444_) {}
