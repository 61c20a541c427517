// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelHeightAccessor (no registry serves the host).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    default int m_141937_() { return -64; }
    default int m_141928_() { return 384; }
    default int m_151558_() { return m_141937_() + m_141928_(); }
}
