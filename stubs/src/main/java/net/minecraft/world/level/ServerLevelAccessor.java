// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.ServerLevelAccessor (no registry serves the host).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel m_6018_();
    default void m_47205_(Entity e) { m_7967_(e); }
}
