// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerChunkCache (no registry serves the host).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator = new ChunkGenerator();
    public ServerChunkCache(ServerLevel level) { this.level = level; }
    public ChunkGenerator m_8481_() { return generator; }
    /**
     * Every chunk counts as present in this stub, whereas Minecraft's cache reports only chunks
     * that are loaded.
     */
    public boolean m_5563_(int cx, int cz) { return true; }
}
