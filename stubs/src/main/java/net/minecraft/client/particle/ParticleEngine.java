// Stand-in for Minecraft net.minecraft.client.particle.ParticleEngine: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.particle;

public class ParticleEngine {
    @FunctionalInterface public interface SpriteParticleRegistration<T extends net.minecraft.core.particles.ParticleOptions> { ParticleProvider<T> m_107419_(SpriteSet sprites); }
}
