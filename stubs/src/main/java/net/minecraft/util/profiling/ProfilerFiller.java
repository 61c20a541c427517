// Stand-in for Minecraft 1.20.1 net.minecraft.util.profiling.ProfilerFiller (no registry serves the host).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller f_18554_ = new ProfilerFiller() {};
    default void m_6180_(String name) {}
    default void m_7238_() {}
}
