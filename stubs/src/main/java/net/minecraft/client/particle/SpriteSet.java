// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.SpriteSet (no registry serves the host); minimal, created for Forge's RegisterParticleProvidersEvent.
package net.minecraft.client.particle;

public interface SpriteSet {}
