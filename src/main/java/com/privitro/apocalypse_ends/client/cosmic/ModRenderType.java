/*
 * Builds the render types for the glow effects. The two glow_edge types are created once at class
 * load and share a shader state that reads ModShaders.glow_edge when applied. The four glow
 * variants share one builder that caches a render type per blend mode and texture and uses the
 * shader that GameRenderer.m_172814_ supplies. Every blend state here restores the default blend
 * function when it is cleared.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * 宇宙/发光特效的渲染类型：glow_edge 边缘发光（及屏幕扭曲版 glow_edge_warp）与四种混合模式的发光贴图层
 */
public final class ModRenderType {
    /**
     * Declared above glow_edge and glow_edge_warp because static fields initialise in order and
     * glowEdge reads this shard. Placed below them, it would still be null when they are built.
     */
    private static final RenderStateShard.ShaderStateShard GLOW_EDGE_SHADER = new RenderStateShard.ShaderStateShard(ModShaders::get_glow_edge);

    public static final RenderType glow_edge = glowEdge("apocalypse_ends:glow_edge");
    public static final RenderType glow_edge_warp = glowEdge("apocalypse_ends:glow_edge_warp");

    private static final Map<String, RenderType> GLOW_TYPES = new ConcurrentHashMap<>();

    private ModRenderType() {
    }

    private static RenderType glowEdge(String name) {
        // Blends with SRC_ALPHA and ONE, and culling is off, so both faces of each quad add light
        // on top of what is already drawn.
        return RenderType.m_173215_(name, DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(GLOW_EDGE_SHADER)
                        .m_110685_(blend(name + "_transparency", GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE))
                        .m_110661_(new RenderStateShard.CullStateShard(false))
                        .m_110671_(new RenderStateShard.LightmapStateShard(true))
                        .m_110691_(false));
    }

    // 叠加发光（加法混合）
    public static RenderType glowRenderTypeAdditive(ResourceLocation texture) {
        // Adds source times alpha to the target. A target of 0.3 plus a source of 0.5 at alpha 1
        // gives 0.8 before clamping.
        return glow("additive", texture, GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    }

    // 变暗：减去源颜色
    public static RenderType glowRenderTypeDarken(ResourceLocation texture) {
        // Output is target × (1 − source), so a target of 0.8 under a source of 0.5 becomes 0.4.
        return glow("darken", texture, GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR);
    }

    // 正片叠底
    public static RenderType glowRenderTypeMultiply(ResourceLocation texture) {
        // Output is source × target, so 0.5 over 0.8 gives 0.4.
        return glow("multiply", texture, GlStateManager.SourceFactor.DST_COLOR, GlStateManager.DestFactor.ZERO);
    }

    // 叠加（近似：目标色 × 源色 × 2）
    public static RenderType glowRenderTypeOverlay(ResourceLocation texture) {
        // Both blend terms are source × target, so 0.5 over 0.4 gives 0.2 + 0.2 = 0.4.
        return glow("overlay", texture, GlStateManager.SourceFactor.DST_COLOR, GlStateManager.DestFactor.SRC_COLOR);
    }

    private static RenderType glow(String mode, ResourceLocation texture, GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        // The cache key joins mode and texture, so each pair is built only once. The render type
        // name carries only the mode, so different textures under one mode share a name.
        return GLOW_TYPES.computeIfAbsent(mode + "|" + texture, key -> RenderType.m_173215_("apocalypse_ends:glow_" + mode,
                DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172814_))
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                        .m_110685_(blend("glow_" + mode + "_transparency", src, dst))
                        .m_110661_(new RenderStateShard.CullStateShard(false))
                        .m_110691_(false)));
    }

    private static RenderStateShard.TransparencyStateShard blend(String name, GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        return new RenderStateShard.TransparencyStateShard(name, () -> {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(src, dst);
        }, () -> {
            // Teardown also resets the blend function, so the next render state does not inherit
            // these factors.
            RenderSystem.disableBlend();
            RenderSystem.defaultBlendFunc();
        });
    }
}
