/*
 * Defines the mod's render types as static constants, with two factory methods for per-texture
 * glow types. Most constants come straight from RenderType factory methods, some taking a
 * ModShader location. COSMIC and the Glow result are assembled from a CompositeState that combines
 * a shader, a texture, alpha blending and disabled culling. The shader state shards hold suppliers
 * that read CalleRixShaders fields.
 */
package com.privitro.apocalypse_ends.client.shader;

import com.privitro.apocalypse_ends.ModShader;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class CalleRixRenderTypes {
    /**
     * The lambda reads CalleRixShaders.BLACK_HOLE_SHADER each time the shard asks for its shader,
     * not when this class loads, so that field can be filled in after these constants exist.
     */
    private static final RenderStateShard.ShaderStateShard BLACK_HOLE_SHADER = new RenderStateShard.ShaderStateShard(() -> CalleRixShaders.BLACK_HOLE_SHADER);

    public static final RenderType BLACK_HOLE_RENDER_TYPE = RenderType.m_110466_();

    private static final RenderStateShard.ShaderStateShard COSMIC_SHADER = new RenderStateShard.ShaderStateShard(() -> CalleRixShaders.COSMIC_SHADER);

    private static final RenderStateShard.ShaderStateShard COSMIC_ARMOR_SHADER = new RenderStateShard.ShaderStateShard(() -> CalleRixShaders.COSMIC_ARMOR_SHADER);

    private static final RenderStateShard.ShaderStateShard HELL_SHADER = new RenderStateShard.ShaderStateShard(() -> CalleRixShaders.HELL_SHADER);

    private static final RenderStateShard.ShaderStateShard ETERNAL_SHADER = new RenderStateShard.ShaderStateShard(() -> CalleRixShaders.ETERNAL_SHADER);

    private static final RenderStateShard.ShaderStateShard UNSTABLE_SHADER = new RenderStateShard.ShaderStateShard(() -> CalleRixShaders.UNSTABLE_SHADER);

    public static final RenderType BLACK_HOLE_SOLID = RenderType.m_110451_();

    /**
     * VOID and VOID_HALO use two different factory methods, each given a ModShader location.
     */
    public static final RenderType VOID = RenderType.m_110446_(ModShader.VOID);

    public static final RenderType VOID_HALO = RenderType.m_110473_(ModShader.VOID_HALO);

    private static final RenderStateShard.ShaderStateShard COSMIC_SHADER_STATE = new RenderStateShard.ShaderStateShard(() -> CalleRixShaders.COSMIC_SHADER);
    /**
     * The name is "cosmic", vertices are quads and the buffer size is 256. The state chains the
     * cosmic shader, a texture, custom blending, no face culling, lightmap and overlay on, and
     * false for the final flag.
     */
    public static final RenderType COSMIC = RenderType.m_173215_("cosmic", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 256, false, true, RenderType.CompositeState.m_110628_().m_173292_(COSMIC_SHADER_STATE).m_173290_(new RenderStateShard.TextureStateShard(new ResourceLocation(""), false, false)).m_110685_(new RenderStateShard.TransparencyStateShard("cosmic_transparency", () -> {
        // Runs when the render type is set up, before its geometry is drawn.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }, () -> {
        // Turns blending off again on teardown, so draws that follow do not inherit this blend
        // state.
        RenderSystem.disableBlend();
    })).m_110661_(new RenderStateShard.CullStateShard(false)).m_110671_(new RenderStateShard.LightmapStateShard(true)).m_110677_(new RenderStateShard.OverlayStateShard(true)).m_110691_(false));

    public static final RenderType COSMIC_ARMOR = RenderType.m_110470_(ModShader.COSMIC_TEXTURE);

    public static final RenderType BLADE_SLASH = RenderType.m_110473_(ModShader.BLADE_SLASH);

    /**
     * HELL, ETERNAL and UNSTABLE come from the same no-argument factory as BLACK_HOLE_RENDER_TYPE.
     */
    public static final RenderType HELL = RenderType.m_110466_();

    public static final RenderType ETERNAL = RenderType.m_110466_();

    public static final RenderType UNSTABLE = RenderType.m_110466_();




    /**
     * Each call builds and returns a new RenderType bound to the given texture. Its state is like
     * COSMIC's but uses a GameRenderer shader, passes true for both booleans and for the final
     * flag, and sets no lightmap or overlay.
     */
    public static RenderType Glow(ResourceLocation textureLocation) {
        return RenderType.m_173215_("apocalypse_glow", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true, RenderType.CompositeState.m_110628_()
                .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172814_))
                .m_173290_(new RenderStateShard.TextureStateShard(textureLocation, false, false))
                .m_110685_(new RenderStateShard.TransparencyStateShard("trans", () -> {
                    RenderSystem.enableBlend();
                    // Standard alpha blending: output = source × alpha + destination × (1 −
                    // alpha). For example, alpha 0.25 keeps 25% of the new colour and 75% of what
                    // was already drawn.
                    RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
                }, () -> {
                    RenderSystem.disableBlend();
                }))
                .m_110661_(new RenderStateShard.CullStateShard(false))
                .m_110691_(true));
    }

    public static RenderType WingGlow(ResourceLocation textureLocation) {
        // Hands the texture straight to a RenderType factory, with none of the custom state that
        // Glow sets.
        return RenderType.m_110488_(textureLocation);
    }
}
