/*
 * Adds a square, spinning halo to a SunApostleEntity drawn with an STModel, but only while the
 * entity reports a shield and is neither dead nor removed. The layer callback places the pose at
 * the model's head height plus fixed offsets and rolls it by entity age. renderGlowQuad then
 * writes a front and a back face with a pulsing alpha. All sizes, offsets and speeds are static
 * constants, so nothing carries over between calls.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.STModel;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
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

public class SunApostleHaloLayer extends RenderLayer<SunApostleEntity, STModel<SunApostleEntity>> {
    private static final ResourceLocation HALO_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/sunapostle/sunroll.png");
    
    // 光环半尺寸
    private static final float HALO_SIZE = 2.0F;
    
    // 光环位置偏移
    // 相对头部的Y偏移
    private static final float HALO_Y_OFFSET = -0.3F; 
    // 光环的Z向偏移
    private static final float HALO_Z_OFFSET = 1.0F;
    
    // 旋转速度
    private static final float ROTATION_SPEED = 0.01F;

    public SunApostleHaloLayer(RenderLayerParent<SunApostleEntity, STModel<SunApostleEntity>> renderer) {
        super(renderer);
    }

    /**
     * Both checks return before m_85836_, so the early exits need no matching m_85849_.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, SunApostleEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        
        // 仅在有护盾时显示光环
        if (!entity.hasShield()) {
            return;
        }

        // 死亡或已移除时不渲染
        if (entity.m_21224_() || entity.m_213877_()) {
            return;
        }

        poseStack.m_85836_();

        // 移动到模型头部位置
        float headY = this.m_117386_().f_102808_.f_104201_ + HALO_Y_OFFSET;
        
        // The Y value is the model's f_102808_.f_104201_ plus HALO_Y_OFFSET (-0.3), and Z is fixed
        // at HALO_Z_OFFSET (1.0); a head value of 0 gives (0, -0.3, 1.0). The roll that follows
        // comes after this move, so the halo spins about its own centre. Its angle grows by
        // ROTATION_SPEED (0.01) per tick of age, for example 1.0 after 100 ticks.
        poseStack.m_252880_(0.0f, headY, HALO_Z_OFFSET);

        // 旋转 (仅 Roll)
        poseStack.m_252781_(Axis.f_252403_.m_252961_(ageInTicks * ROTATION_SPEED));

        // 渲染光环四边形（正面与背面）
        renderGlowQuad(poseStack, bufferSource, entity.f_19797_);
        
        poseStack.m_85849_();
    }

    /**
     * Alpha is 0.7 + 0.3*(0.5 + 0.5*sin(tickCount*0.04)), which stays between 0.7 and 1.0 and
     * repeats about every 157 ticks. At tick 0 it is 0.85, which becomes 216 as a byte. It follows
     * the whole tick count, not the partial tick, so the pulse changes once per tick.
     */
    private void renderGlowQuad(PoseStack poseStack, MultiBufferSource bufferSource, int tickCount) {
        // 使用发光渲染类型以获取“光”外观
        VertexConsumer vc = bufferSource.m_6299_(RenderType.m_234338_(HALO_TEXTURE));
        
        // Both matrices are read after the move and roll, so every vertex below uses the final
        // pose.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // 半尺寸
        float s = HALO_SIZE;
        
        // 动画透明度（脉冲亮度）
        float alpha = 0.7f + 0.3f * (0.5f + 0.5f * (float) Math.sin(tickCount * 0.04f));
        
        // Z = 0，偏移已在 poseStack 中完成
        
        // --- 正面（对齐 XY 平面）---
        vc.m_252986_(matrix, -s, -s, 0.0f).m_6122_(255, 255, 200, (int)(alpha * 255)) // 淡黄白色
                .m_7421_(0.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0, 0, 1).m_5752_();

        // Starting with the vertex above, the front face runs (-s,-s), (s,-s), (s,s), (-s,s) with
        // V = 1 at the bottom edge. With HALO_SIZE 2 the quad spans 4 units on each side.
        vc.m_252986_(matrix, s, -s, 0.0f).m_6122_(255, 255, 200, (int)(alpha * 255))
                .m_7421_(1.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0, 0, 1).m_5752_();

        vc.m_252986_(matrix, s, s, 0.0f).m_6122_(255, 255, 200, (int)(alpha * 255))
                .m_7421_(1.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0, 0, 1).m_5752_();

        vc.m_252986_(matrix, -s, s, 0.0f).m_6122_(255, 255, 200, (int)(alpha * 255))
                .m_7421_(0.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0, 0, 1).m_5752_();
                
        // --- 背面（对齐 XY 面，-Z 面）---
         vc.m_252986_(matrix, s, -s, 0.0f).m_6122_(255, 255, 200, (int)(alpha * 255))
                .m_7421_(1.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0, 0, -1).m_5752_();

        // Starting with the vertex above, the back face visits the same corners in the opposite
        // winding with a -Z normal, so the side facing -Z is also wound facing outward.
        vc.m_252986_(matrix, -s, -s, 0.0f).m_6122_(255, 255, 200, (int)(alpha * 255))
                .m_7421_(0.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0, 0, -1).m_5752_();

        vc.m_252986_(matrix, -s, s, 0.0f).m_6122_(255, 255, 200, (int)(alpha * 255))
                .m_7421_(0.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0, 0, -1).m_5752_();

        // Each corner keeps the same UV as on the front face, so seen from behind the texture
        // appears mirrored.
        vc.m_252986_(matrix, s, s, 0.0f).m_6122_(255, 255, 200, (int)(alpha * 255))
                .m_7421_(1.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(normal, 0, 0, -1).m_5752_();
    }
}
