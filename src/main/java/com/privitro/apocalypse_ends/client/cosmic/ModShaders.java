/*
 * Keeps the glow_edge shader that Forge hands back after registration and exposes it through
 * get_glow_edge for render-state suppliers. Also reports the main framebuffer size.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.client.event.RegisterShadersEvent;

import org.joml.Vector2f;

/**
 * 边缘发光（glow_edge）着色器的持有者
 */
public final class ModShaders {
    public static ShaderInstance glow_edge;

    private ModShaders() {
    }

    public static ShaderInstance get_glow_edge() {
        return glow_edge;
    }

    /** 主帧缓冲的尺寸（像素） */
    public static Vector2f getScreenSize() {
        RenderTarget target = Minecraft.m_91087_().m_91385_();
        // With no main target, the size falls back to 1 by 1 rather than zero.
        return target == null ? new Vector2f(1.0F, 1.0F) : new Vector2f(target.f_83915_, target.f_83916_);
    }

    public static void registerShaders(RegisterShadersEvent event) {
        try {
            // If building the shader throws, the error is logged and glow_edge keeps its previous
            // value, which stays null until a load succeeds.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), CalleRixMod.rl("glow_edge"), DefaultVertexFormat.f_85820_),
                    shader -> glow_edge = shader);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("glow_edge 着色器注册失败", e);
        }
    }
}
