/*
 * Draws the blood fireball projectile as one textured square that is turned to face the point read
 * into cameraPos. Each frame it finds the offset from the entity to that point, turns it into a
 * yaw and a pitch angle, rotates and scales the pose by them, and then emits four vertices that
 * cover the whole texture.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.projectiles.BloodFireballEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class BloodFireballRenderer extends EntityRenderer<BloodFireballEntity> {
    /**
     * This one constant is both drawn in the quad and returned by m_5478_, so the two never
     * disagree.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/st/blood_ball.png");

    public BloodFireballRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(BloodFireballEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // --- 面向相机的逻辑 ---
        Vec3 cameraPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        Vec3 entityPos = entity.m_20182_();

        // The offset points from the entity toward the camera. All three angles below depend only
        // on this offset, not on the entity's own rotation.
        double dx = cameraPos.f_82479_ - entityPos.f_82479_;
        double dy = cameraPos.f_82480_ - entityPos.f_82480_;
        double dz = cameraPos.f_82481_ - entityPos.f_82481_;

        // atan2 measures the angle from the +x axis, and the 90 degree shift moves the zero to +z.
        // For example, dx=0 and dz=5 give 90-90=0, while dx=5 and dz=0 give -90.
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        // This is the elevation above the horizontal plane. For example, dy=3 with a horizontal
        // distance of 4 gives about 36.87 degrees.
        float pitch = (float) Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));

        // Both angles are applied negated, yaw before pitch, so the square turns toward the offset
        // rather than away from it.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));

        float scale = 1.5F;
        // The same factor on every axis keeps the unit quad, which spans -0.5 to 0.5, square.
        poseStack.m_85841_(scale, scale, scale);

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();

        float r = 1.0F;
        float g = 1.0F;
        float b = 1.0F;
        float a = 1.0F;

        float minU = 0.0F;
        float maxU = 1.0F;
        float minV = 0.0F;
        float maxV = 1.0F;

        // A packed light of zero or less is replaced by the constant 0xF000F0.
        int light = packedLight > 0 ? packedLight : 0xF000F0;
        int overlay = OverlayTexture.f_118083_;

        // All four vertices share this normal along +z of the rotated pose.
        float nx = 0.0F;
        float ny = 0.0F;
        float nz = 1.0F;

        // 顶点 1: 左下
        vertexConsumer.m_252986_(matrix4f, -0.5F, -0.5F, 0.0F)
                .m_85950_(r, g, b, a)
                .m_7421_(minU, maxV)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(nx, ny, nz)
                .m_5752_();

        // 顶点 2: 右下
        vertexConsumer.m_252986_(matrix4f, 0.5F, -0.5F, 0.0F)
                .m_85950_(r, g, b, a)
                .m_7421_(maxU, maxV)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(nx, ny, nz)
                .m_5752_();

        // 顶点 3: 右上
        vertexConsumer.m_252986_(matrix4f, 0.5F, 0.5F, 0.0F)
                .m_85950_(r, g, b, a)
                .m_7421_(maxU, minV)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(nx, ny, nz)
                .m_5752_();

        // 顶点 4: 左上
        vertexConsumer.m_252986_(matrix4f, -0.5F, 0.5F, 0.0F)
                .m_85950_(r, g, b, a)
                .m_7421_(minU, minV)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(nx, ny, nz)
                .m_5752_();

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BloodFireballEntity entity) {
        return TEXTURE;
    }
}
