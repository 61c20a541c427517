// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.LevelChunk (no registry serves the host).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;
    private final int x, z;
    public LevelChunk(Level level, int x, int z) { this.level = level; this.x = x; this.z = z; }
    public int chunkX() { return x; }
    public int chunkZ() { return z; }
}
