// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.RandomState (no registry serves the host).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    public final long seed;
    public RandomState(long seed) { this.seed = seed; }
}
