/*
 * A render layer that draws an octahedron above the head of the OriginBeginningEnd model. Each
 * frame it takes tint, size and spin speed from the entity's phase and places the shape from the
 * model's head part. It then emits the eight triangular faces itself, as quads, through a render
 * type keyed to a white texture. Transforms are pushed and popped, so nothing leaks into other
 * layers.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.OriginBeginningEndModel;
import com.privitro.apocalypse_ends.entities.OriginBeginningEndEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 起源终始头顶的八面体：悬在头部上方自转并上下浮动，颜色随相位从金色渐变到紫色，尺寸随相位增大
 */
public class OriginBeginningEndOctahedronLayer extends RenderLayer<OriginBeginningEndEntity, OriginBeginningEndModel> {
    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/misc/white.png");
    private static final Vector3f[] VERTICES = {
            new Vector3f(0, 1, 0), new Vector3f(0, -1, 0),
            new Vector3f(1, 0, 0), new Vector3f(0, 0, 1), new Vector3f(-1, 0, 0), new Vector3f(0, 0, -1)};
    // 八个面：上半四个、下半四个
    private static final int[][] FACES = {{0, 2, 3}, {0, 3, 4}, {0, 4, 5}, {0, 5, 2}, {1, 3, 2}, {1, 4, 3}, {1, 5, 4}, {1, 2, 5}};

    public OriginBeginningEndOctahedronLayer(RenderLayerParent<OriginBeginningEndEntity, OriginBeginningEndModel> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, OriginBeginningEndEntity entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Nothing is drawn once m_21224_ is true for the entity.
        if (entity.m_21224_()) return;
        // Phase is clamped to 1..MAX_PHASE and mapped to t = (phase - 1) / 6. Phase 1 gives t = 0,
        // colour (1, 0.85, 0.3) and size 0.40, and each further phase adds 1/6 to t and 0.05 to
        // size.
        int phase = Mth.m_14045_(entity.getPhase(), 1, OriginBeginningEndEntity.MAX_PHASE);
        float t = (phase - 1) / 6.0F;
        float r = Mth.m_14179_(t, 1.0F, 0.6F), g = Mth.m_14179_(t, 0.85F, 0.2F), b = Mth.m_14179_(t, 0.3F, 1.0F);
        float size = 0.35F + phase * 0.05F;

        // The head part is read every frame so the shape follows its current pivot. Dividing by 16
        // converts model units to blocks.
        ModelPart head = this.m_117386_().m_142109_().m_171324_("head");
        poseStack.m_85836_();
        // 模型坐标里 Y 轴朝下：头顶上方约一格
        poseStack.m_252880_(head.f_104200_ / 16.0F, head.f_104201_ / 16.0F - 1.1F + Mth.m_14031_(ageInTicks * 0.1F) * 0.1F, head.f_104202_ / 16.0F);
        // The angle grows by 2 + phase per tick of age, so higher phases spin faster: phase 1
        // gives 3 per tick.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(ageInTicks * (2.0F + phase)));
        // The height is 1.4 times the width, so at phase 1 the unit shape reaches 0.4 sideways and
        // 0.56 vertically from its centre.
        poseStack.m_85841_(size, size * 1.4F, size);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(WHITE));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        float alpha = 0.65F + 0.2F * Mth.m_14031_(ageInTicks * 0.15F);
        for (int[] face : FACES) {
            Vector3f a = VERTICES[face[0]], c = VERTICES[face[1]], d = VERTICES[face[2]];
            // A flat normal per face comes from the cross product of two edges and is shared by
            // all four submitted vertices. The winding order in FACES decides which way it points.
            Vector3f n = new Vector3f(c).sub(a).cross(new Vector3f(d).sub(a)).normalize();
            // 三角面按四边形提交（最后一个顶点重复）
            vertex(consumer, pose, normal, a, n, r, g, b, alpha, 0.5F, 0.0F);
            vertex(consumer, pose, normal, c, n, r, g, b, alpha, 0.0F, 1.0F);
            vertex(consumer, pose, normal, d, n, r, g, b, alpha, 1.0F, 1.0F);
            vertex(consumer, pose, normal, d, n, r, g, b, alpha, 1.0F, 1.0F);
        }
        poseStack.m_85849_();
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, Vector3f p, Vector3f n,
                               float r, float g, float b, float a, float u, float v) {
        consumer.m_252986_(pose, p.x(), p.y(), p.z()).m_85950_(r, g, b, a).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(LightTexture.f_173040_).m_252939_(normal, n.x(), n.y(), n.z()).m_5752_();
    }
}
