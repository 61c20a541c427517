/*
 * Registers three shaders with the shader registration event and keeps each in a public static
 * field for rendering code. Each field is assigned twice: once with the newly built instance, then
 * again by the event's load callback. The method then logs whether each field is set.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterShadersEvent;

public class CalleRixClient {
    // 自定义着色器实例
    public static ShaderInstance ringRotateShader;
    public static ShaderInstance borderGlowShader;
    public static ShaderInstance starFlowShader;

    /**
     * Declares IOException because building a ShaderInstance reads shader resources; a failure on
     * one shader stops the registrations after it, while the fields assigned earlier stay set.
     */
    public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
        // 注册 ring_rotate 着色器
        event.registerShader(ringRotateShader = new ShaderInstance(
                event.getResourceProvider(),
                new ResourceLocation("apocalypse_ends", "ring_rotate"),
                DefaultVertexFormat.f_85819_
        ), shader -> ringRotateShader = shader);

        // 注册 border_glow 着色器
        event.registerShader(borderGlowShader = new ShaderInstance(
                event.getResourceProvider(),
                new ResourceLocation("apocalypse_ends", "border_glow"),
                DefaultVertexFormat.f_85819_
        ), shader -> borderGlowShader = shader);

        // 注册 star_flow 着色器
        event.registerShader(starFlowShader = new ShaderInstance(
                event.getResourceProvider(),
                new ResourceLocation("apocalypse_ends", "star_flow"),
                DefaultVertexFormat.f_85815_
        ), shader -> starFlowShader = shader);

        // 输出各着色器是否已加载
        CalleRixMod.LOGGER.info("\u2705 \u6240\u6709\u81ea\u5b9a\u4e49\u7740\u8272\u5668\u6ce8\u518c\u6210\u529f\uff01");
        // Each field already holds the built instance before registration, so whenever execution
        // reaches these checks, all three are reported as set.
        CalleRixMod.LOGGER.info("   - ring_rotate: {}", ringRotateShader != null ? "\u2705" : "\u274c");
        CalleRixMod.LOGGER.info("   - border_glow: {}", borderGlowShader != null ? "\u2705" : "\u274c");
        CalleRixMod.LOGGER.info("   - star_flow: {}", starFlowShader != null ? "\u2705" : "\u274c");
    }
}
