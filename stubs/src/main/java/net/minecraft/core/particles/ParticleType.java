// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleType (no registry serves the host).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    public ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
    public boolean m_123742_() { return overrideLimiter; }
}
