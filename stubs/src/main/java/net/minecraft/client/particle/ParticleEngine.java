// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.ParticleEngine (no registry serves the host): providers by particle type (made on registration), added particles ticked and dropped when dead; nothing is drawn.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final TextureAtlas atlas = new TextureAtlas(TextureAtlas.f_118260_);
    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.f_257034_.m_7981_(type);
        TextureAtlasSprite sprite = atlas.m_118316_(id == null ? new ResourceLocation("missingno") : id);
        // Both getters give one sprite, looked up by the type's id; the real set is filled on
        // resource reload and picks a sprite by age or at random.
        providers.put(type, registration.m_107419_(new SpriteSet() {
            public TextureAtlasSprite m_5819_(int age, int lifetime) { return sprite; }
            public TextureAtlasSprite m_213979_(RandomSource random) { return sprite; }
        }));
    }
    /**
     * Adds at once; the real engine queues the particle until the next tick.
     */
    public void m_107344_(Particle particle) { particles.add(particle); }
    public ParticleProvider<?> provider(ParticleType<?> type) { return providers.get(type); }
    public List<Particle> particles() { return particles; }
    public void m_107388_() { for (Particle p : new ArrayList<>(particles)) { if (p.m_107276_()) p.m_5989_(); if (!p.m_107276_()) particles.remove(p); } }
    @FunctionalInterface public interface SpriteParticleRegistration<T extends ParticleOptions> { ParticleProvider<T> m_107419_(SpriteSet sprites); }
}
