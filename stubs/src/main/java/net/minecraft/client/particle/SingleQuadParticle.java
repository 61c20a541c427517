// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.SingleQuadParticle (no registry serves the host): a particle drawn as one camera-facing quad of a given size (not drawn here).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_;
    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F; }
    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) { super(level, x, y, z, dx, dy, dz); f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F; }
    protected abstract float m_5970_();
    protected abstract float m_5952_();
    protected abstract float m_5951_();
    protected abstract float m_5950_();
}
