// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver (no registry serves the host).
package net.minecraft.world.level.levelgen.carver;

public record ConfiguredWorldCarver<WC>(Object worldCarver, WC config) {}
