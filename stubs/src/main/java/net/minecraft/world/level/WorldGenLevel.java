// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.WorldGenLevel (no registry serves the host).
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long m_7328_();
}
