// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.ParticleRenderType (no registry serves the host): how a particle sheet is drawn (no GL here).
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107429_ = new Named("TERRAIN_SHEET"), f_107430_ = new Named("PARTICLE_SHEET_OPAQUE"), f_107431_ = new Named("PARTICLE_SHEET_TRANSLUCENT"),
        f_107432_ = new Named("PARTICLE_SHEET_LIT"), f_107433_ = new Named("CUSTOM"), f_107434_ = new Named("NO_RENDER");
    record Named(String name) implements ParticleRenderType {}
}
