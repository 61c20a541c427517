/*
 * Loads four shader programs when the shader-registration event fires and stores each loaded
 * instance in a static field so renderers elsewhere can bind it. The first program also gets its
 * named uniforms looked up and cached on AvaritiaShadersNeo, and its time uniform seeded. One
 * outer try wraps all four, so if any ShaderInstance constructor throws, that program and every
 * registration after it are skipped and the error is logged.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.client.particle.VanshParticleShaders;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.client.event.RegisterShadersEvent;

public final class CosmicShaderRegistration {
    private CosmicShaderRegistration() {
    }

    public static void register(RegisterShadersEvent event) {
        try {
            // The callback runs once the event hands back the loaded program; its own try keeps a
            // failing uniform lookup from escaping into the event and stopping the remaining
            // registrations.
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                            CalleRixMod.modLoc("cosmic_neo"), DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP),
                    shader -> {
                        try {
                            AvaritiaShadersNeo.cosmicShader = shader;
                            // A lookup can yield null, which is why the time uniform is checked
                            // below, so code reading these cached fields should test them before
                            // use.
                            AvaritiaShadersNeo.cosmicTime = shader.getUniform("time");
                            AvaritiaShadersNeo.cosmicYaw = shader.getUniform("yaw");
                            AvaritiaShadersNeo.cosmicPitch = shader.getUniform("pitch");
                            AvaritiaShadersNeo.cosmicExternalScale = shader.getUniform("externalScale");
                            AvaritiaShadersNeo.cosmicOpacity = shader.getUniform("opacity");
                            AvaritiaShadersNeo.cosmicUVs = shader.getUniform("cosmicuvs");
                            AvaritiaShadersNeo.cosmicUseType = shader.getUniform("useCosmicType");
                            AvaritiaShadersNeo.cosmicColor = shader.getUniform("cosmicColor0");
                            AvaritiaShadersNeo.cosmicScreenSize = shader.getUniform("screenSize");
                            if (AvaritiaShadersNeo.cosmicTime != null) {
                                // Seeds the time uniform with renderTime plus renderFrame, so the
                                // program has a value before anything else updates it.
                                AvaritiaShadersNeo.cosmicTime.m_5985_(AvaritiaShadersNeo.renderTime + AvaritiaShadersNeo.renderFrame);
                            }
                        } catch (Exception exception) {
                            CalleRixMod.LOGGER.error("Failed to wrap cosmic_neo shader", exception);
                        }
                    });
            // These three programs only need their instance stored; each vertex format passed must
            // match the attributes the shader itself declares.
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                            CalleRixMod.modLoc("glow_edge"), DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP),
                    shader -> ModShaders.glow_edge = shader);
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                            CalleRixMod.modLoc("particle_block_cube"), DefaultVertexFormat.POSITION_TEX_COLOR),
                    shader -> VanshParticleShaders.particleBlockCubeShader = shader);
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                            CalleRixMod.modLoc("marked_entity_overlay"), DefaultVertexFormat.NEW_ENTITY),
                    shader -> VanshParticleShaders.markedEntityOverlayShader = shader);
        } catch (Exception exception) {
            // Reached when a program fails to load, for example when its shader file is missing or
            // malformed; any registrations after the failing one are not made.
            CalleRixMod.LOGGER.error("Failed to register migrated cosmic shaders", exception);
        }
    }
}
