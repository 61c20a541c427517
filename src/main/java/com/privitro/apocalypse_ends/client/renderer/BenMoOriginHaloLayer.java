/*
 * Adds a spinning translucent halo to the BenMo origin boss model. Each render call skips drawing
 * when ssGetTick is negative; zero still draws. Otherwise it pushes the pose, moves it to the head
 * part's height plus an offset, and rotates it around Z by elapsed ticks. It then writes one
 * double-sided square through renderQuad and pops the pose. The push and pop must stay paired so
 * the translation and rotation do not carry into later layers.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.BenMoOriginModel;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * 本末·起源头顶晕圈图层
 * 在BOSS头顶显示晕圈图案
 */
public class BenMoOriginHaloLayer extends RenderLayer<BenMoOriginEntityBase, BenMoOriginModel> {

    // 晕圈纹理
    private static final ResourceLocation HALO_TEXTURE = ResourceLocation
            .m_214293_("apocalypse_ends", "textures/entity/ss_weapon_circle.png");

    // 晕圈大小
    private static final float HALO_SIZE = 2.0F;

    // 晕圈高度偏移
    private static final float HALO_Y_OFFSET = -0.8F;

    // 晕圈前后偏移
    private static final float HALO_Z_OFFSET = 0.5F;

    // 旋转速度
    private static final float ROTATION_SPEED = 0.01F;

    public BenMoOriginHaloLayer(RenderLayerParent<BenMoOriginEntityBase, BenMoOriginModel> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            BenMoOriginEntityBase entity, float limbSwing, float limbSwingAmount, float partialTick,
            float ageInTicks, float netHeadYaw, float headPitch) {

        // ssGetTick为负时不渲染晕圈
        if (entity.ssGetTick() < 0) {
            return;
        }

        // Push comes before the translate and rotate. The rotation angle grows by ROTATION_SPEED
        // per unit of ageInTicks, for example 2.0 at 200 ticks, and it is passed to
        // Axis.f_252403_.
        poseStack.m_85836_(); // 保存姿态矩阵

        // 以头部为基准在Y轴上偏移
        float headY = m_117386_().f_102808_.f_104201_ + HALO_Y_OFFSET;
        // Only Y follows the model: it is the f_104201_ value of the parent model's f_102808_ part
        // plus -0.8. X stays 0 and Z is fixed at 0.5, so the halo moves with that part as it
        // animates.
        poseStack.m_252880_(0.0F, headY, HALO_Z_OFFSET);

        // 绕Z轴旋转晕圈
        poseStack.m_252781_(Axis.f_252403_.m_252961_(ageInTicks * ROTATION_SPEED));

        // 渲染晕圈四边形
        renderQuad(poseStack, bufferSource, packedLight);

        poseStack.m_85849_(); // 恢复姿态矩阵
    }

    /**
     * 渲染晕圈四边形
     */
    private void renderQuad(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Vertices use the entity's packedLight, so the halo's brightness follows the light around
        // the boss, unlike a fixed full-light value.
        VertexConsumer vertexBuilder = bufferSource
                .m_6299_(RenderType.m_110473_(HALO_TEXTURE));
        PoseStack.Pose poseEntry = poseStack.m_85850_();
        Matrix4f pose = poseEntry.m_252922_();
        // The normal matrix turns the ±Z normals along with the pose rotation, so lighting stays
        // consistent as the halo spins.
        Matrix3f normal = poseEntry.m_252943_();

        // Corners lie at ±2 in the pose's X-Y plane, so the halo spans 4×4 units. V is 1 at -size
        // and 0 at +size, which puts the texture's top row at +Y. Alpha 200 of 255 is about 78%
        // opaque.
        float size = HALO_SIZE;

        // 绘制正反两面
        // 前面
        vertexBuilder.m_252986_(pose, -size, -size, 0.0f)
                .m_6122_(255, 255, 255, 200) // 稍微透明
                .m_7421_(0.0f, 1.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();

        vertexBuilder.m_252986_(pose, size, -size, 0.0f)
                .m_6122_(255, 255, 255, 200)
                .m_7421_(1.0f, 1.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();

        vertexBuilder.m_252986_(pose, size, size, 0.0f)
                .m_6122_(255, 255, 255, 200)
                .m_7421_(1.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();

        vertexBuilder.m_252986_(pose, -size, size, 0.0f)
                .m_6122_(255, 255, 255, 200)
                .m_7421_(0.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();

        // 后面
        vertexBuilder.m_252986_(pose, size, -size, 0.0f)
                .m_6122_(255, 255, 255, 200)
                .m_7421_(1.0f, 1.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 0.0f, -1.0f)
                .m_5752_();

        // The back face lists the same four corners in reverse order with normal -Z. With back
        // faces culled, one of the two faces stays visible from either side.
        vertexBuilder.m_252986_(pose, -size, -size, 0.0f)
                .m_6122_(255, 255, 255, 200)
                .m_7421_(0.0f, 1.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 0.0f, -1.0f)
                .m_5752_();

        vertexBuilder.m_252986_(pose, -size, size, 0.0f)
                .m_6122_(255, 255, 255, 200)
                .m_7421_(0.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 0.0f, -1.0f)
                .m_5752_();

        vertexBuilder.m_252986_(pose, size, size, 0.0f)
                .m_6122_(255, 255, 255, 200)
                .m_7421_(1.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 0.0f, -1.0f)
                .m_5752_();
    }
}
