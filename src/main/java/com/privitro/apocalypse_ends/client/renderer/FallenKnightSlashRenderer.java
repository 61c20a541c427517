/*
 * Draws the knight's slash projectile as two untextured, colored arcs built from quads. The pose
 * is turned to face the projectile's render direction, tilted 90° about Z for a horizontal slash,
 * and scaled by a pulse that changes every frame. Visual style 1 picks warm colors and any other
 * value picks blue ones; in both, a wide translucent arc is drawn first and a narrower, more
 * opaque arc inside it.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.FallenKnightSlashProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** 客户端使用的发光波刃，横斩时绕Z轴旋转90°。 */
public final class FallenKnightSlashRenderer extends EntityRenderer<FallenKnightSlashProjectile> {
    /**
     * Quads per arc; each arc covers 0.8π radians, so one quad spans 0.8π/24, about 0.105 rad.
     */
    private static final int SEGMENTS = 24;

    public FallenKnightSlashRenderer(EntityRendererProvider.Context context) { super(context); this.f_114477_ = 0.0F; }

    @Override
    public void m_7392_(FallenKnightSlashProjectile entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        Vec3 direction = entity.getRenderDirection();
        // The yaw is derived from the direction's x and z components, then multiplied by 180/π to
        // give degrees for the Y rotation.
        float yaw = (float) (Mth.m_14136_(direction.f_82479_, direction.f_82481_) * (180.0 / Math.PI));
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        if (entity.isHorizontalSlash()) poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
        // The scale is 0.92 plus 0.08 times a value of (tickCount + partialTick) · 0.55, so it
        // shifts between ticks as well as on each tick.
        float pulse = 0.92F + 0.08F * Mth.m_14031_((entity.f_19797_ + partialTick) * 0.55F);
        poseStack.m_85841_(pulse, pulse, pulse);

        // Both arcs share one vertex consumer and the same transformed matrix, so they get
        // identical orientation and pulse.
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        if (entity.getVisualStyle() == 1) {
            // Outer arc: radii 0.45 to 1.8, depth 0.1 to 0.3, alpha 115; the next call draws a
            // thinner core (0.72 to 1.58, depth 0.035 to 0.12) at alpha 240.
            drawArc(consumer, matrix, 0.45F, 1.8F, 0.1F, 0.3F, 255, 175, 35, 115);
            drawArc(consumer, matrix, 0.72F, 1.58F, 0.035F, 0.12F, 255, 250, 205, 240);
        } else {
            drawArc(consumer, matrix, 0.45F, 1.65F, 0.1F, 0.3F, 70, 145, 255, 105);
            drawArc(consumer, matrix, 0.72F, 1.48F, 0.035F, 0.12F, 225, 245, 255, 235);
        }
        // Popped before the parent call so the parent sees the pose without the slash's rotation
        // and scale.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Segment i covers t from i/24 to (i+1)/24, and the angles are placed between -0.4π and 0.4π
     * by t. The inner radius is weighted by a taper computed from π·t, between outerRadius - 0.08
     * and innerRadius; for outer 1.8 the inner edge sits between 1.72 and 0.45. Inner points use
     * zBack and outer points zFront, so each quad slants in depth.
     */
    private static void drawArc(VertexConsumer consumer, Matrix4f matrix, float innerRadius, float outerRadius, float zBack, float zFront, int redColor, int greenColor, int blueColor, int alpha) {
        float start = -(float) (Math.PI * 0.40);
        float end = (float) (Math.PI * 0.40);
        for (int i = 0; i < SEGMENTS; ++i) {
            float t0 = i / (float) SEGMENTS;
            float t1 = (i + 1) / (float) SEGMENTS;
            float a0 = Mth.m_14179_(t0, start, end);
            float a1 = Mth.m_14179_(t1, start, end);
            float taper0 = Mth.m_14031_((float) Math.PI * t0);
            float taper1 = Mth.m_14031_((float) Math.PI * t1);
            float in0 = Mth.m_14179_(taper0, outerRadius - 0.08F, innerRadius);
            float in1 = Mth.m_14179_(taper1, outerRadius - 0.08F, innerRadius);
            float ox0 = Mth.m_14089_(a0) * outerRadius;
            float oy0 = Mth.m_14031_(a0) * outerRadius;
            float ox1 = Mth.m_14089_(a1) * outerRadius;
            float oy1 = Mth.m_14031_(a1) * outerRadius;
            float ix0 = Mth.m_14089_(a0) * in0;
            float iy0 = Mth.m_14031_(a0) * in0;
            float ix1 = Mth.m_14089_(a1) * in1;
            float iy1 = Mth.m_14031_(a1) * in1;
            quad(consumer, matrix, ix0, iy0, zBack, ox0, oy0, zFront, ox1, oy1, zFront, ix1, iy1, zBack, redColor, greenColor, blueColor, alpha);
        }
    }

    /**
     * Emits the four corners in the order given, each transformed by the matrix and given the same
     * RGBA color.
     */
    private static void quad(VertexConsumer consumer, Matrix4f matrix, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, int red, int green, int blue, int alpha) {
        consumer.m_252986_(matrix, x0, y0, z0).m_6122_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, x1, y1, z1).m_6122_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, x2, y2, z2).m_6122_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, x3, y3, z3).m_6122_(red, green, blue, alpha).m_5752_();
    }

    /**
     * The arcs use only vertex colors, so the missing-texture location is returned here.
     */
    @Override public ResourceLocation m_5478_(FallenKnightSlashProjectile entity) { return MissingTextureAtlasSprite.m_118071_(); }
}
