/*
 * Registers, on the client, the provider that turns the photon particle type into
 * BasePhotonEffectParticle instances.
 */
package com.privitro.apocalypse_ends.client.particle;

import com.privitro.apocalypse_ends.ModParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;

/**
 * 客户端粒子装配：为光子粒子类型（photon_particle）登记 BasePhotonEffectParticle 的生成器
 */
@OnlyIn(Dist.CLIENT)
public final class VanshParticleClientBootstrap {
    private VanshParticleClientBootstrap() {
    }

    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Provider::new receives the sprite set from the event, and each particle it spawns gets a
        // new default photon config.
        event.registerSpriteSet(ModParticles.PHOTON_PARTICLE.get(), BasePhotonEffectParticle.Provider::new);
    }
}
