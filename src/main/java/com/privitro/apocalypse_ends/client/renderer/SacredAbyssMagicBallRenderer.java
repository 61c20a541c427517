/*
 * Draws the magic ball projectile from vertices built in code, with no model file. Each frame
 * m_7392_ turns the pose by yaw and then pitch, scales it by a pulsing factor and hands off to
 * renderMagicBall. renderMagicBall picks a colour from the projectile's f_19797_ counter and
 * fetches the vertex buffer. renderOctahedron and renderCoreGlow then choose triangles over an
 * outer six-point shape and a smaller inner tetrahedron, with a brightened colour for the inner
 * one. addQuad writes each triangle. All of them share the one matrix taken after the transforms.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.projectiles.SacredAbyssMagicBallProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Sacred Abyss Magic Ball renderer implementation
 */
public class SacredAbyssMagicBallRenderer extends EntityRenderer<SacredAbyssMagicBallProjectile> {
    
    /**
     * Returned by m_5478_, and so also the texture handed to RenderType.m_110473_ when
     * renderMagicBall fetches the buffer.
     */
    private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation(
            "apocalypse_ends", 
            "textures/entity/sacred_abyss_machine_gun.png"
    );
    
    /**
     * Multiplied by the pulse factor each frame, so the effective scale swings between 0.6 × 0.85
     * = 0.51 and 0.6 × 1.15 = 0.69.
     */
    private static final float BASE_SCALE = 0.6f;
    private static final boolean DEBUG_MODE = false;
    
    public SacredAbyssMagicBallRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }
    
    @Override
    public ResourceLocation m_5478_(SacredAbyssMagicBallProjectile entity) {
        return TEXTURE_LOCATION;
    }
    
    @Override
    public void m_7392_(SacredAbyssMagicBallProjectile entity, float entityYaw, float partialTicks, 
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity == null) {
            return;
        }
        
        try {
            // Paired with m_85849_ at the end of the try block, and the yaw, pitch and scale calls
            // sit between the pair. An exception thrown before m_85849_ jumps straight to the
            // catch.
            poseStack.m_85836_();
            
            float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
            float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
            
            // Yaw is applied before pitch, so the pitch turn is about an axis already rotated by
            // yaw.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
            
            // At f_19797_ = 0 and partialTicks = 0 the sine is 0, so the pulse is 1.0 and the
            // scale is 0.6. One full pulse takes 2π / 0.2 ≈ 31.4 ticks.
            float pulseScale = calculatePulseScale(entity, partialTicks);
            float currentScale = BASE_SCALE * pulseScale;
            poseStack.m_85841_(currentScale, currentScale, currentScale);
            
            renderMagicBall(poseStack, buffer, packedLight, entity);
            
            poseStack.m_85849_();
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("SacredAbyssMagicBallRenderer: 渲染失败: {}", e.getMessage());
        }
    }
    
    private float calculatePulseScale(SacredAbyssMagicBallProjectile entity, float partialTicks) {
        // Adding partialTicks makes the sine input continuous, so the pulse moves between ticks
        // too and does not step once per tick.
        int lifeTime = entity.f_19797_;
        return (float) Math.sin((lifeTime + partialTicks) * 0.2) * 0.15f + 1.0f;
    }
    
    private void renderMagicBall(PoseStack poseStack, MultiBufferSource buffer, int packedLight, 
                                 SacredAbyssMagicBallProjectile entity) {
        try {
            // f_19797_ maps to 0–100 over its first 200 counts and then holds at 100. For example,
            // 100 gives 50, so red = 0.3 + 0.25 × 0.7 = 0.475 and green = 0.5 + 0.25 × 0.5 =
            // 0.625. At 0 the colour is (0.3, 0.75, 1.0), and from 200 on it stays (0.65, 0.5,
            // 1.0).
            int lifePercentage = Math.min(100, entity.f_19797_ * 100 / 200);
            float red = 0.3f + (lifePercentage / 200.0f) * 0.7f;
            float green = 0.5f + ((100 - lifePercentage) / 200.0f) * 0.5f;
            float blue = 1.0f;
            
            VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(m_5478_(entity)));
            
            // Taken once after all transforms, so every vertex of both shapes shares the same
            // orientation and scale.
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            
            renderOctahedron(poseStack, vertexConsumer, matrix, red, green, blue, packedLight);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("SacredAbyssMagicBallRenderer.renderMagicBall: {}", e.getMessage());
        }
    }
    
    private void renderOctahedron(PoseStack poseStack, VertexConsumer vertexConsumer, 
                                 Matrix4f matrix, float red, float green, float blue, int packedLight) {
        // Points at distance 1 on the ±Y and ±X, ±Z axes: index 0 is the top, 5 is the bottom, and
        // 1 to 4 lie at 0°, 90°, 180° and 270° around Y.
        float[][] vertices = {
            {0.0f, 1.0f, 0.0f},
            {1.0f, 0.0f, 0.0f},
            {0.0f, 0.0f, 1.0f},
            {-1.0f, 0.0f, 0.0f},
            {0.0f, 0.0f, -1.0f},
            {0.0f, -1.0f, 0.0f}
        };
        
        // The first four triangles all start at index 0 and the last four at index 5, and each
        // goes through addQuad in the order given.
        addQuad(vertexConsumer, matrix, vertices[0], vertices[1], vertices[2], red, green, blue, packedLight);
        addQuad(vertexConsumer, matrix, vertices[0], vertices[2], vertices[4], red, green, blue, packedLight);
        addQuad(vertexConsumer, matrix, vertices[0], vertices[4], vertices[3], red, green, blue, packedLight);
        addQuad(vertexConsumer, matrix, vertices[0], vertices[3], vertices[1], red, green, blue, packedLight);
        addQuad(vertexConsumer, matrix, vertices[5], vertices[2], vertices[1], red, green, blue, packedLight);
        addQuad(vertexConsumer, matrix, vertices[5], vertices[4], vertices[2], red, green, blue, packedLight);
        addQuad(vertexConsumer, matrix, vertices[5], vertices[3], vertices[4], red, green, blue, packedLight);
        addQuad(vertexConsumer, matrix, vertices[5], vertices[1], vertices[3], red, green, blue, packedLight);
        
        renderCoreGlow(poseStack, vertexConsumer, matrix, red, green, blue, packedLight);
    }
    
    private void addQuad(VertexConsumer vertexConsumer, Matrix4f matrix, 
                        float[] v1, float[] v2, float[] v3, float red, float green, float blue, int packedLight) {
        // Every vertex of a call gets the same colour at full alpha, plus
        // OverlayTexture.f_118083_, packedLight and (0, 1, 0). Only the UV pairs differ from
        // corner to corner.
        vertexConsumer.m_252986_(matrix, v1[0], v1[1], v1[2])
                .m_85950_(red, green, blue, 1.0f)
                .m_7421_(0.5f, 0.5f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0.0f, 1.0f, 0.0f)
                .m_5752_();
        
        vertexConsumer.m_252986_(matrix, v2[0], v2[1], v2[2])
                .m_85950_(red, green, blue, 1.0f)
                .m_7421_(0.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0.0f, 1.0f, 0.0f)
                .m_5752_();
        
        vertexConsumer.m_252986_(matrix, v3[0], v3[1], v3[2])
                .m_85950_(red, green, blue, 1.0f)
                .m_7421_(1.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0.0f, 1.0f, 0.0f)
                .m_5752_();
        
        // v3 is written a second time, so each call sends four vertices whose last two coincide,
        // and the output is a triangle.
        vertexConsumer.m_252986_(matrix, v3[0], v3[1], v3[2])
                .m_85950_(red, green, blue, 1.0f)
                .m_7421_(1.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(0.0f, 1.0f, 0.0f)
                .m_5752_();
    }
    
    private void renderCoreGlow(PoseStack poseStack, VertexConsumer vertexConsumer, 
                               Matrix4f matrix, float red, float green, float blue, int packedLight) {
        // Each channel rises by 0.3, capped at 1.0. Blue starts at 1.0 and stays there, so a
        // starting colour of (0.3, 0.75, 1.0) becomes (0.6, 1.0, 1.0).
        float coreRed = Math.min(red + 0.3f, 1.0f);
        float coreGreen = Math.min(green + 0.3f, 1.0f);
        float coreBlue = Math.min(blue + 0.3f, 1.0f);
        
        // An apex at y = 0.3 over three base points at y = -0.3. For each point |x| + |y| + |z| is
        // at most 0.9, so under the same matrix the shape sits within the outer points' span and
        // scales with them.
        float[][] coreVertices = {
            {0.0f, 0.3f, 0.0f},
            {0.3f, -0.3f, 0.3f},
            {-0.3f, -0.3f, 0.3f},
            {0.0f, -0.3f, -0.3f}
        };
        
        // These four calls cover each face of the tetrahedron once: three around the apex and the
        // base triangle 1-3-2.
        addQuad(vertexConsumer, matrix, coreVertices[0], coreVertices[1], coreVertices[2], coreRed, coreGreen, coreBlue, packedLight);
        addQuad(vertexConsumer, matrix, coreVertices[0], coreVertices[2], coreVertices[3], coreRed, coreGreen, coreBlue, packedLight);
        addQuad(vertexConsumer, matrix, coreVertices[0], coreVertices[3], coreVertices[1], coreRed, coreGreen, coreBlue, packedLight);
        addQuad(vertexConsumer, matrix, coreVertices[1], coreVertices[3], coreVertices[2], coreRed, coreGreen, coreBlue, packedLight);
    }
    
    /**
     * Takes the constructor's single Context argument, so it can serve as a method reference for
     * an EntityRendererProvider.
     */
    public static SacredAbyssMagicBallRenderer createRenderer(EntityRendererProvider.Context context) {
        return new SacredAbyssMagicBallRenderer(context);
    }
}
