/*
 * Holds the cosmic_neo shader, its uniforms and a lazily built render type that uses it. Forge
 * loads the shader through ModBus.onRegisterShaders, which passes it to bind to store the instance
 * and look up each named uniform. Client ticks advance renderTime and render ticks record the
 * partial tick. Their sum feeds the time uniform at bind and again before every apply, through the
 * CCShaderInstance callback. Screen render Pre and Post events bracket inventoryRender, so it is
 * true only while a screen is being drawn.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;

/**
 * 宇宙（cosmic_neo）着色器：持有着色器与其 uniform，维护渲染时间与是否处于界面渲染，提供宇宙渲染类型
 */
public final class AvaritiaShadersNeo {
    public static final float[] COSMIC_UVS = new float[40];

    public static ShaderInstance cosmicShader;
    public static Uniform cosmicTime;
    public static Uniform cosmicYaw;
    public static Uniform cosmicPitch;
    public static Uniform cosmicExternalScale;
    public static Uniform cosmicOpacity;
    public static Uniform cosmicUVs;
    public static Uniform cosmicUseType;
    public static Uniform cosmicColor;
    public static Uniform cosmicScreenSize;

    /** 客户端刻计数与当前帧的部分刻 */
    public static int renderTime;
    /**
     * Replaced at the start of every render tick and added to renderTime to give a fractional
     * time, such as 120 + 0.25 = 120.25.
     */
    public static float renderFrame;
    /** 正在绘制界面（物品栏中的物品按界面比例渲染） */
    public static boolean inventoryRender;

    /**
     * The supplier reads cosmicShader when the state is applied, so a shader stored by a later
     * bind is used without rebuilding the render type.
     */
    private static final RenderStateShard.ShaderStateShard COSMIC_SHADER = new RenderStateShard.ShaderStateShard(() -> cosmicShader);
    private static RenderType cosmicRenderType;

    private AvaritiaShadersNeo() {
    }

    public static RenderType getCosmicRenderType() {
        // Built on the first request and reused after that. Its transparency state uses ordinary
        // source-alpha blending and turns blending off again when the state is cleared.
        if (cosmicRenderType == null) {
            cosmicRenderType = RenderType.m_173215_("apocalypse_ends:cosmic_neo", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 2097152, true, false,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(COSMIC_SHADER)
                            .m_173290_(new RenderStateShard.TextureStateShard(TextureAtlas.f_118259_, false, false))
                            .m_110685_(new RenderStateShard.TransparencyStateShard("cosmic_neo_transparency", () -> {
                                RenderSystem.enableBlend();
                                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
                            }, RenderSystem::disableBlend))
                            .m_110671_(new RenderStateShard.LightmapStateShard(true))
                            .m_110691_(true));
        }
        return cosmicRenderType;
    }

    /** 绑定 cosmic 着色器并取出全部 uniform */
    public static void bind(ShaderInstance shader) {
        cosmicShader = shader;
        cosmicTime = shader.m_173348_("time");
        cosmicYaw = shader.m_173348_("yaw");
        cosmicPitch = shader.m_173348_("pitch");
        cosmicExternalScale = shader.m_173348_("externalScale");
        cosmicOpacity = shader.m_173348_("opacity");
        cosmicUVs = shader.m_173348_("cosmicuvs");
        cosmicUseType = shader.m_173348_("useCosmicType");
        cosmicColor = shader.m_173348_("cosmicColor0");
        cosmicScreenSize = shader.m_173348_("screenSize");
        // Seeds the time uniform as soon as the shader is bound, so it holds the current value
        // before the first apply.
        cosmicTime.m_5985_(renderTime + renderFrame);
    }

    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Counted only in the END phase, so each client tick adds exactly one. As an int, it
            // wraps to negative after Integer.MAX_VALUE ticks.
            renderTime++;
        }
    }

    public static void renderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            // Only the START phase is read, so the stored value belongs to the frame about to be
            // drawn.
            renderFrame = event.renderTickTime;
        }
    }

    public static void drawScreenPre(ScreenEvent.Render.Pre event) {
        inventoryRender = true;
    }

    public static void drawScreenPost(ScreenEvent.Render.Post event) {
        inventoryRender = false;
    }

    /** MOD 总线：注册 cosmic_neo 着色器 */
    public static final class ModBus {
        private ModBus() {
        }

        public static void onRegisterShaders(RegisterShadersEvent event) {
            // Any failure, including the UncheckedIOException from create, is caught and logged.
            // In that case bind is never called, so cosmicShader keeps its earlier value and the
            // shader supplier returns that value.
            try {
                CCShaderInstance shader = CCShaderInstance.create(event.getResourceProvider(), CalleRixMod.rl("cosmic_neo"), DefaultVertexFormat.f_85820_);
                shader.onApply(() -> {
                    // Guarded so that a null cosmicTime is skipped instead of dereferenced.
                    if (cosmicTime != null) cosmicTime.m_5985_(renderTime + renderFrame);
                });
                event.registerShader(shader, AvaritiaShadersNeo::bind);
            } catch (Exception e) {
                CalleRixMod.LOGGER.error("cosmic_neo 着色器注册失败", e);
            }
        }
    }
}
