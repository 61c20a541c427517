// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.ParticleProvider (no registry serves the host); minimal, created for Forge's RegisterParticleProvidersEvent.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {}
