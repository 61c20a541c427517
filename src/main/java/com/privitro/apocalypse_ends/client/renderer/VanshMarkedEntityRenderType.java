/*
 * Chooses the render type for a marked entity's texture. Between beginForcedCustomShader and
 * endForcedCustomShader it returns a per-texture type that draws with the marked-entity overlay
 * shader and additive blending; otherwise it falls back to a vanilla type. The forcing flag is a
 * per-thread nesting counter, so only draws issued on the same thread inside a begin/end pair
 * switch over. Each overlay type is built once per texture and cached.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.particle.VanshParticleShaders;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 标记实体覆盖层的渲染类型：代理实体重绘期间（beginForcedCustomShader … endForcedCustomShader）
 * 使用 marked_entity_overlay 着色器；着色器未加载或不在重绘期间时退回原版半透明实体渲染类型。
 */
@OnlyIn(Dist.CLIENT)
public final class VanshMarkedEntityRenderType {
    private static final RenderStateShard.ShaderStateShard OVERLAY_SHADER = new RenderStateShard.ShaderStateShard(() -> VanshParticleShaders.markedEntityOverlayShader);
    private static final Map<ResourceLocation, RenderType> OVERLAY_TYPES = new ConcurrentHashMap<>();
    /**
     * A depth count rather than a boolean lets begin/end pairs nest, and the overlay stays on
     * until the outermost end.
     */
    private static final ThreadLocal<Integer> FORCED_DEPTH = ThreadLocal.withInitial(() -> 0);

    private VanshMarkedEntityRenderType() {
    }

    public static void beginForcedCustomShader() {
        FORCED_DEPTH.set(FORCED_DEPTH.get() + 1);
    }

    public static void endForcedCustomShader() {
        // An unmatched end leaves the counter at 0 instead of going negative, so a later begin
        // still turns the overlay on.
        FORCED_DEPTH.set(Math.max(0, FORCED_DEPTH.get() - 1));
    }

    public static boolean isForcingCustomShader() {
        return FORCED_DEPTH.get() > 0;
    }

    public static RenderType markedEntityOverlay(ResourceLocation texture) {
        if (!isForcingCustomShader() || VanshParticleShaders.markedEntityOverlayShader == null) {
            return RenderType.m_110473_(texture);
        }
        // Each texture's type is built once and then reused. All cached types share one name and
        // differ only in their texture state.
        return OVERLAY_TYPES.computeIfAbsent(texture, tex -> RenderType.m_173215_("apocalypse_ends:marked_entity_overlay",
                DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(OVERLAY_SHADER)
                        .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                        .m_110685_(new RenderStateShard.TransparencyStateShard("marked_entity_overlay_transparency", () -> {
                            RenderSystem.enableBlend();
                            // Adding source-alpha colour onto the destination brightens what is
                            // already drawn. The clear step restores the default blend function
                            // after disabling blending.
                            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                        }, () -> {
                            RenderSystem.disableBlend();
                            RenderSystem.defaultBlendFunc();
                        }))
                        .m_110661_(new RenderStateShard.CullStateShard(false))
                        .m_110671_(new RenderStateShard.LightmapStateShard(true))
                        .m_110677_(new RenderStateShard.OverlayStateShard(true))
                        .m_110691_(true)));
    }
}
