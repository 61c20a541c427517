/*
 * Holds the two custom shader instances and a render type for translucent, double-sided cubes.
 * onRegisterShaders loads both shaders and stores them in the static fields through callbacks;
 * until then the fields are null and isReady returns false. The render type is built when the
 * class loads and fetches the cube shader through a supplier at draw time, so it can exist before
 * the shader does.
 */
package com.privitro.apocalypse_ends.client.particle;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterShadersEvent;

/**
 * Vansh 粒子与标记实体所用着色器：粒子方块（particle_block_cube）与标记实体覆盖层（marked_entity_overlay）
 */
@OnlyIn(Dist.CLIENT)
public final class VanshParticleShaders {
    /**
     * Set only by the callbacks in onRegisterShaders. Read by the shard below, by isReady and by
     * VanshMarkedEntityRenderType.
     */
    public static ShaderInstance particleBlockCubeShader;
    public static ShaderInstance markedEntityOverlayShader;

    private static final RenderStateShard.ShaderStateShard PARTICLE_BLOCK_CUBE_SHADER = new RenderStateShard.ShaderStateShard(() -> particleBlockCubeShader);

    /** 粒子方块：半透明、双面、全亮 */
    public static final RenderType PARTICLE_BLOCK_CUBE = RenderType.m_173215_("apocalypse_ends:particle_block_cube", DefaultVertexFormat.f_85818_,
            VertexFormat.Mode.QUADS, 256, false, true, RenderType.CompositeState.m_110628_()
                    .m_173292_(PARTICLE_BLOCK_CUBE_SHADER)
                    .m_110685_(new RenderStateShard.TransparencyStateShard("particle_block_cube_transparency", () -> {
                        // Blending is switched on with the default function while this type draws,
                        // then switched off again afterwards.
                        RenderSystem.enableBlend();
                        RenderSystem.defaultBlendFunc();
                    }, RenderSystem::disableBlend))
                    .m_110661_(new RenderStateShard.CullStateShard(false))
                    .m_110691_(false));

    private VanshParticleShaders() {
    }

    public static boolean isReady() {
        return particleBlockCubeShader != null && markedEntityOverlayShader != null;
    }

    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            // Each shader is built with its own vertex format, and PARTICLE_BLOCK_CUBE uses the
            // same format as the cube shader, so the two must stay matched. Both loads share one
            // try block: an exception from the first skips the second, is logged, and leaves
            // isReady false.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), CalleRixMod.rl("particle_block_cube"), DefaultVertexFormat.f_85818_),
                    shader -> particleBlockCubeShader = shader);
            event.registerShader(new ShaderInstance(event.getResourceProvider(), CalleRixMod.rl("marked_entity_overlay"), DefaultVertexFormat.f_85812_),
                    shader -> markedEntityOverlayShader = shader);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("Vansh 着色器注册失败", e);
        }
    }
}
