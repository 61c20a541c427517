/*
 * Draws a burst of coloured spikes in place of the arrow for arrows whose persistent data carries
 * the trace flag, and draws nothing for any other arrow. m_7392_ reads the flag and the
 * triangle-count bounds, then derives an intensity from the arrow's f_19797_. It then makes sixty
 * passes, each stacking random rotations onto the pose and emitting three triangles from the
 * origin to a small equilateral triangle at the spike's far end. The vertex helpers take colour
 * from BMUtil.getRainbowColor and alpha from the caller.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.utils.BMUtil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.joml.Matrix4f;

public class ShenYunPoJieWanGeArrowTrailRenderer extends ArrowRenderer<AbstractArrow> {
    private static final String TRACE_KEY = "syq_covenant_trace";
    private static final String TRACE_LEN_KEY = "syq_covenant_trace_len";
    private static final String TRACE_TRI_MIN_KEY = "syq_covenant_trace_tri_min";
    private static final String TRACE_TRI_MAX_KEY = "syq_covenant_trace_tri_max";
    
    /**
     * About 0.866. Together with 0.5 it places vertex2, vertex3 and vertex4 at 210°, 330° and 90°
     * on a circle whose radius is the thickness, which forms an equilateral triangle around the
     * spike's axis.
     */
    private static final float HALF_SQRT_3 = (float) (Math.sqrt(3.0D) / 2.0D);

    public ShenYunPoJieWanGeArrowTrailRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(AbstractArrow entity) {
        return MissingTextureAtlasSprite.m_118071_();
    }

    @Override
    public void m_7392_(AbstractArrow entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // This flag alone gates drawing. When it is false the method returns before touching
        // poseStack, and because super.m_7392_ is never called, the arrow itself is not drawn
        // either.
        boolean doRender = entity.getPersistentData().m_128471_(TRACE_KEY);
        if (!doRender)
            return;

        // The finally block makes the matching m_85849_ run even if a vertex call throws, and it
        // also drops every rotation the loop has stacked up.
        poseStack.m_85836_();
        try {
            int triMin = entity.getPersistentData().m_128451_(TRACE_TRI_MIN_KEY);
            int triMax = entity.getPersistentData().m_128451_(TRACE_TRI_MAX_KEY);
            float mappedLength = 20.0f; 
            float mappedThicknessBase = doRender ? 1.0f : 0.6f;

            int age = entity.f_19797_;
            // t reaches 1 at f_19797_ = 20 and stays there; at 10 it is 0.5.
            float t = Math.min(1.0f, age / 20.0f);
            float intensity = Mth.m_14179_(t, 0.0f, 1.0f);
            intensity = 1.0f - intensity;
            intensity = Mth.m_14036_(intensity, 0.0f, 1.0f);

            // Seeded from the UUID's high 64 bits, so one arrow draws the same rotations and
            // triangle counts on every frame.
            RandomSource random = RandomSource.m_216335_(entity.m_20148_().getMostSignificantBits());
            VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110502_());

            // The loop makes mappedLength × 3 = 60 passes. Rotations are never reset inside it, so
            // each spike's orientation builds on all the earlier ones.
            for (int i = 0; i < mappedLength * 3.0f; i++) {
                poseStack.m_252781_(Axis.f_252529_.m_252977_(random.m_188501_() * 360.0f));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(random.m_188501_() * 360.0f));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(random.m_188501_() * 360.0f));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(random.m_188501_() * 360.0f));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(random.m_188501_() * 360.0f));
                // Only this last angle depends on intensity, and it adds up to 90° when intensity
                // is 1.
                poseStack.m_252781_(Axis.f_252403_.m_252977_(random.m_188501_() * 360.0f + intensity * 90.0f));

                // tri is uniform over triMin..triMax when the max exceeds the min, and is
                // otherwise triMin. With bounds 1 and 3 it adds 0.15, 0.30 or 0.45 to the
                // thickness.
                int tri = triMin + (triMax > triMin ? random.m_188503_(triMax - triMin + 1) : 0);
                float thickness = mappedThicknessBase + tri * 0.15f;
                // For an intensity of 0.5, the spike is 20 + 0.5 × 10 = 25 long and alpha is
                // (int)(255 × 0.5) = 127.
                float length = mappedLength + intensity * (mappedLength * 0.5f);

                Matrix4f m = poseStack.m_85850_().m_252922_();
                int alpha = (int) (255.0f * (1.0f - intensity));

                // Each group of four is one triangle with its last vertex repeated. The three
                // groups form the sides from the origin to the far triangle, and that far face
                // itself is not drawn.
                vertex01(vc, m, alpha);
                vertex2(vc, m, length, thickness, alpha);
                vertex3(vc, m, length, thickness, alpha);
                vertex3(vc, m, length, thickness, alpha);

                vertex01(vc, m, alpha);
                vertex3(vc, m, length, thickness, alpha);
                vertex4(vc, m, length, thickness, alpha);
                vertex4(vc, m, length, thickness, alpha);

                vertex01(vc, m, alpha);
                vertex4(vc, m, length, thickness, alpha);
                vertex2(vc, m, length, thickness, alpha);
                vertex2(vc, m, length, thickness, alpha);
            }
        } finally {
            poseStack.m_85849_();
        }
    }

    private static void vertex01(VertexConsumer consumer, Matrix4f matrix, int alpha) {
        // Colour is fetched again for every vertex, and only the first three entries of the
        // returned array are read.
        float[] color = BMUtil.getRainbowColor(3.0f);
        consumer.m_252986_(matrix, 0.0f, 0.0f, 0.0f).m_85950_(color[0], color[1], color[2], alpha / 255.0f).m_5752_();
    }

    private static void vertex2(VertexConsumer consumer, Matrix4f matrix, float length, float thickness, int alpha) {
        float[] color = BMUtil.getRainbowColor(3.0f);
        consumer.m_252986_(matrix, -HALF_SQRT_3 * thickness, length, -0.5f * thickness).m_85950_(color[0], color[1], color[2], alpha / 255.0f)
                .m_5752_();
    }

    private static void vertex3(VertexConsumer consumer, Matrix4f matrix, float length, float thickness, int alpha) {
        float[] color = BMUtil.getRainbowColor(3.0f);
        consumer.m_252986_(matrix, HALF_SQRT_3 * thickness, length, -0.5f * thickness).m_85950_(color[0], color[1], color[2], alpha / 255.0f)
                .m_5752_();
    }

    private static void vertex4(VertexConsumer consumer, Matrix4f matrix, float length, float thickness, int alpha) {
        float[] color = BMUtil.getRainbowColor(3.0f);
        consumer.m_252986_(matrix, 0.0f, length, 1.0f * thickness).m_85950_(color[0], color[1], color[2], alpha / 255.0f).m_5752_();
    }
}
