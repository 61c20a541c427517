/*
 * Loads six named shader programs during shader registration and stores each one in a static field
 * when registration hands it back through a callback. The cosmic shader's callback also caches six
 * of its uniforms, so renderers can set them each frame without looking them up by name. If
 * building a shader throws, the error is logged and loading moves on to the next shader. In that
 * case the callback never runs, so that shader's field, and for cosmic its uniform fields, are not
 * assigned and callers must check for null.
 */
package com.privitro.apocalypse_ends.client.shader;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.client.event.RegisterShadersEvent;

/**
 * CalleRix 特效着色器：黑洞、宇宙、宇宙盔甲、地狱、永恒、不稳定；宇宙着色器的 uniform 供渲染器每帧设置
 */
public final class CalleRixShaders {
    /**
     * Each shader field is written only by its load callback, so it stays null until that shader
     * has registered at least once.
     */
    public static ShaderInstance BLACK_HOLE_SHADER;
    public static ShaderInstance COSMIC_SHADER;
    public static ShaderInstance COSMIC_ARMOR_SHADER;
    public static ShaderInstance HELL_SHADER;
    public static ShaderInstance ETERNAL_SHADER;
    public static ShaderInstance UNSTABLE_SHADER;

    /**
     * Uniform handles of COSMIC_SHADER. They are refreshed together each time that shader is
     * registered, so they always belong to the current instance.
     */
    public static Uniform cosmicTime;
    public static Uniform cosmicYaw;
    public static Uniform cosmicPitch;
    public static Uniform cosmicExternalScale;
    public static Uniform cosmicOpacity;
    public static Uniform cosmicUVs;

    private CalleRixShaders() {
    }

    /** 在 RegisterShadersEvent 中注册全部着色器（由客户端装配调用） */
    public static void register(RegisterShadersEvent event) {
        // Every shader except cosmic is built with the same vertex format.
        load(event, "black_hole", DefaultVertexFormat.f_85812_, shader -> BLACK_HOLE_SHADER = shader);
        load(event, "cosmic", DefaultVertexFormat.f_85811_, shader -> {
            COSMIC_SHADER = shader;
            cosmicTime = shader.m_173348_("time");
            cosmicYaw = shader.m_173348_("yaw");
            cosmicPitch = shader.m_173348_("pitch");
            cosmicExternalScale = shader.m_173348_("externalScale");
            cosmicOpacity = shader.m_173348_("opacity");
            cosmicUVs = shader.m_173348_("cosmicuvs");
        });
        load(event, "cosmic_armor", DefaultVertexFormat.f_85812_, shader -> COSMIC_ARMOR_SHADER = shader);
        load(event, "hell", DefaultVertexFormat.f_85812_, shader -> HELL_SHADER = shader);
        load(event, "eternal", DefaultVertexFormat.f_85812_, shader -> ETERNAL_SHADER = shader);
        load(event, "unstable", DefaultVertexFormat.f_85812_, shader -> UNSTABLE_SHADER = shader);
    }

    /**
     * The ShaderInstance is built before registerShader is called, so a missing or broken resource
     * fails here. Catching it keeps one bad shader from stopping the loads that follow.
     */
    private static void load(RegisterShadersEvent event, String name, VertexFormat format, Consumer<ShaderInstance> onLoaded) {
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(), CalleRixMod.rl(name), format), onLoaded);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("着色器 {} 注册失败", name, e);
        }
    }
}
