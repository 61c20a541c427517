/*
 * Declares six particle types, each a parameterless simple type, in a deferred register for the
 * mod namespace. No helper attaches PARTICLES to an event bus here, so the caller must do so
 * before the handles can be read.
 */
package com.privitro.apocalypse_ends;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, ApoocalypseEndsModCompat.MOD_ID);

    // 定义类型（基础型无参数）
    public static final RegistryObject<SimpleParticleType> HOLY_LIGHT_PRE =
            PARTICLES.register("holy_light_pre", () -> new SimpleParticleType(false));

    /**
     * The false argument, shared by all six, means these particles do not bypass the client's
     * particle limit setting.
     */
    public static final RegistryObject<SimpleParticleType> HOLY_LIGHT_SPLIT =
            PARTICLES.register("holy_light_split", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> PHOTON_PARTICLE =
            PARTICLES.register("photon_particle", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> END_RAIN =
            PARTICLES.register("end_rain", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> YELLOW_WITCH =
            PARTICLES.register("yellow_witch", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> APOSTLE_RAIN =
            PARTICLES.register("apostle_rain", () -> new SimpleParticleType(false));

}
