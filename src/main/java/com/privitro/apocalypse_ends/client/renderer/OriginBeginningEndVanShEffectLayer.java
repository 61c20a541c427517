/*
 * Draws a spinning emblem of flat bands over OriginBeginningEndEntity's model: two identical
 * hexagrams of radius 2.8, a wider one of radius 3.05 and two hexagon rings. m_6494_ anchors the
 * emblem at the model's head part, or at the root if the lookup yields null. It then shifts 0.5
 * along z, scales by 0.8 and draws each shape in its own nested pose block with a small z offset
 * and a shared angle. The two helpers read the pose matrices once on entry and turn every side
 * into a six-vertex band through addHaloVertex, so the pose must be complete before each helper
 * call.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.OriginBeginningEndModel;
import com.privitro.apocalypse_ends.entities.OriginBeginningEndEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class OriginBeginningEndVanShEffectLayer extends RenderLayer<OriginBeginningEndEntity, OriginBeginningEndModel> {
    
    public OriginBeginningEndVanShEffectLayer(RenderLayerParent<OriginBeginningEndEntity, OriginBeginningEndModel> renderer) {
        super(renderer);
    }

    /**
     * Reads only ageInTicks, packedLight, the buffer source and the model. The entity, limbSwing,
     * limbSwingAmount, partialTick, netHeadYaw and headPitch are never used, so the emblem ignores
     * the entity's pose and state.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, OriginBeginningEndEntity entity, 
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        poseStack.m_85836_();
        
        // 创建旋转动画效果（弧度）
        float rotationSpeed = ageInTicks * 10.0F;
        // ageInTicks × 10 × 2 gives 20 radians per tick, reduced modulo 6.2831855 (2π). At
        // ageInTicks 1 that is 20 − 3 × 6.2831855 ≈ 1.150 rad; for non-negative ages the result
        // stays in [0, 2π).
        float rotation = (rotationSpeed * 2.0F) % 6.2831855F;
        
        // 获取模型根部
        ModelPart modelRoot = this.m_117386_().m_142109_();
        
        // 查找头部部件
        ModelPart head = modelRoot.m_171324_("head");
        // The chosen part's three fields are scaled by 1/16 before translating. The null branch
        // applies the same conversion to the root's fields, so the emblem still has an anchor.
        if (head != null) {
            // 应用头部的变换
            poseStack.m_252880_(head.f_104200_ / 16.0F, head.f_104201_ / 16.0F, head.f_104202_ / 16.0F);
        } else {
            // 如果无法找到头部，就使用默认位置
            poseStack.m_252880_(modelRoot.f_104200_ / 16.0F, modelRoot.f_104201_ / 16.0F, modelRoot.f_104202_ / 16.0F);
        }
        
        // 把护盾稍微往前移动一点
        poseStack.m_252880_(0.0F, 0.0F, 0.5F);
        
        float shieldScale = 0.8F;
        // This scale comes after the 0.5 z shift, so that shift is not shrunk, but every radius
        // below is: 2.8 draws at 2.24, and the widest hexagon, 3.5, draws at 2.8.
        poseStack.m_85841_(shieldScale, shieldScale, shieldScale);
        
        // 先渲染六芒星（底层）
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252403_.m_252961_(rotation));
        VertexConsumer largeHexagramVertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png")));
        renderHexagram(largeHexagramVertexConsumer, poseStack, packedLight, 2.8F, 0.5F); // 半径2.8，线宽0.5
        poseStack.m_85849_();
        
        // 然后渲染最外层的更大六芒星（添加更深层次）
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, 0.0F, 0.01F);
        poseStack.m_252781_(Axis.f_252403_.m_252961_(rotation));
        VertexConsumer outerHexagramVertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png")));
        // With width 1.0 the inner radius is 3.05 − 1.0 = 2.05, so at the points this band spans
        // 2.05 to 3.05 and encloses the 2.3 to 2.8 band of the other two hexagrams.
        renderHexagram(outerHexagramVertexConsumer, poseStack, packedLight, 3.05F, 1.0F); // 最外层，半径3.05
        poseStack.m_85849_();
        
        // 接着渲染发光六芒星（中层）
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, 0.0F, 0.02F);
        poseStack.m_252781_(Axis.f_252403_.m_252961_(rotation));
        VertexConsumer middleHexagramVertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png")));
        // Same radius and width as the first block; only the 0.02 z offset sets it apart, so the
        // two copies are drawn one over the other.
        renderHexagram(middleHexagramVertexConsumer, poseStack, packedLight, 2.8F, 0.5F); // 半径2.8，线宽0.5
        poseStack.m_85849_();
        
        // 然后渲染正六边形（更靠前）
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, 0.0F, 0.2F);
        poseStack.m_252781_(Axis.f_252403_.m_252961_(rotation));
        VertexConsumer hexagonVertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png")));
        // 正六边形比六芒星稍微大一点，使其在最外层
        renderHexagon(hexagonVertexConsumer, poseStack, packedLight, 3.15F, 0.5F); // 内层六边形，半径3.15
        // Shares the pose and buffer of the call above. Its band at 3.3 to 3.5 lies outside the
        // first ring's 2.65 to 3.15, leaving a gap of 0.15 before the 0.8 scale.
        renderHexagon(hexagonVertexConsumer, poseStack, packedLight, 3.5F, 0.2F); // 外层六边形，半径3.5
        poseStack.m_85849_();
        
        // Balances the block opened at the start, so the anchor translation, z shift and scale do
        // not outlive this call.
        poseStack.m_85849_();
    }
    
    // 绘制六芒星
    private void renderHexagram(VertexConsumer consumer, PoseStack poseStack, int packedLight, float starRadius, float lineWidth) {
        // Captured once, so every vertex from this call uses the pose as it stood on entry.
        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
        Matrix3f matrix3f = poseStack.m_85850_().m_252943_();
        
        // 生成六个外顶点（六边形的顶点）
        float[][] outerVertices = new float[6][3];
        for (int i = 0; i < 6; i++) {
            float angle = (float) (i * Math.PI / 3); // 60度
            outerVertices[i][0] = (float) (Math.cos(angle) * starRadius); // x
            outerVertices[i][1] = (float) (Math.sin(angle) * starRadius); // y
            outerVertices[i][2] = 0.0F; // z
        }
        
        // 生成内部顶点（对应的线宽位置）
        float[][] innerVertices = new float[6][3];
        // Inner points sit on the same rays, lineWidth closer to the centre: 2.8 − 0.5 = 2.3. A
        // lineWidth larger than starRadius gives a negative radius, which puts the inner points
        // across the centre.
        float innerRadius = starRadius - lineWidth;
        for (int i = 0; i < 6; i++) {
            float angle = (float) (i * Math.PI / 3); // 60度
            innerVertices[i][0] = (float) (Math.cos(angle) * innerRadius); // x
            innerVertices[i][1] = (float) (Math.sin(angle) * innerRadius); // y
            innerVertices[i][2] = 0.0F; // z
        }
        
        // 绘制六芒星的六条直线
        // 六芒星的线条连接方式：(0,2), (2,4), (4,0), (1,3), (3,5), (5,1)
        int[][] hexagramEdges = {
            {0, 2}, {2, 4}, {4, 0}, // 第一个三角形（顶点0,2,4）
            {1, 3}, {3, 5}, {5, 1}  // 第二个三角形（顶点1,3,5）
        };
        
        for (int[] edge : hexagramEdges) {
            int v1 = edge[0];
            int v2 = edge[1];
            
            // 使用不同的颜色，让六芒星更加突出
            int r, g, b, a;
            // Edges that start at an even point (0-2, 2-4, 4-0) get (100, 255, 255). Edges that
            // start at an odd point (1-3, 3-5, 5-1) get (255, 100, 255). Alpha is 200 for both.
            if (v1 % 2 == 0) {
                // 一个三角形使用蓝白色
                r = 100; g = 255; b = 255; a = 200;
            } else {
                // 另一个三角形使用紫白色
                r = 255; g = 100; b = 255; a = 200;
            }
            
            // 第一个三角形的两个顶点
            addHaloVertex(consumer, matrix4f, matrix3f, outerVertices[v1][0], outerVertices[v1][1], outerVertices[v1][2], 
                         r, g, b, a, packedLight, 0.0F, 0.0F, 1.0F);
            
            // The six vertices cover the quadrilateral outer v1, outer v2, inner v2, inner v1 as
            // two triangles split along the outer v1 to inner v2 diagonal, both wound the same
            // way.
            addHaloVertex(consumer, matrix4f, matrix3f, outerVertices[v2][0], outerVertices[v2][1], outerVertices[v2][2], 
                         r, g, b, a, packedLight, 0.0F, 0.0F, 1.0F);
            
            addHaloVertex(consumer, matrix4f, matrix3f, innerVertices[v2][0], innerVertices[v2][1], innerVertices[v2][2], 
                         r, g, b, a, packedLight, 0.0F, 0.0F, 1.0F);
            
            // 第二个三角形的顶点
            addHaloVertex(consumer, matrix4f, matrix3f, outerVertices[v1][0], outerVertices[v1][1], outerVertices[v1][2], 
                         r, g, b, a, packedLight, 0.0F, 0.0F, 1.0F);
            
            addHaloVertex(consumer, matrix4f, matrix3f, innerVertices[v2][0], innerVertices[v2][1], innerVertices[v2][2], 
                         r, g, b, a, packedLight, 0.0F, 0.0F, 1.0F);
            
            // The inner side runs parallel to the outer one. A chord between points 120° apart
            // sits half the radius from the centre, so the band is lineWidth / 2 thick: 0.25 for
            // width 0.5, lying inside the outer triangle.
            addHaloVertex(consumer, matrix4f, matrix3f, innerVertices[v1][0], innerVertices[v1][1], innerVertices[v1][2], 
                         r, g, b, a, packedLight, 0.0F, 0.0F, 1.0F);
        }
    }
    
    // 绘制正六边形
    private void renderHexagon(VertexConsumer consumer, PoseStack poseStack, int packedLight, float radius, float lineWidth) {
        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
        Matrix3f matrix3f = poseStack.m_85850_().m_252943_();
        
        // 生成六个外顶点
        float[][] outerVertices = new float[6][3];
        for (int i = 0; i < 6; i++) {
            float angle = (float) (i * Math.PI / 3); // 60度
            outerVertices[i][0] = (float) (Math.cos(angle) * radius); // x
            outerVertices[i][1] = (float) (Math.sin(angle) * radius); // y
            outerVertices[i][2] = 0.0F; // z
        }
        
        // 生成内部顶点（形成六边形的线宽）
        float[][] innerVertices = new float[6][3];
        float innerRadius = radius - lineWidth;
        for (int i = 0; i < 6; i++) {
            float angle = (float) (i * Math.PI / 3); // 60度
            innerVertices[i][0] = (float) (Math.cos(angle) * innerRadius); // x
            innerVertices[i][1] = (float) (Math.sin(angle) * innerRadius); // y
            innerVertices[i][2] = 0.0F; // z
        }
        
        // 绘制六边形边
        for (int i = 0; i < 6; i++) {
            // The modulo wraps side 5 back to point 0, closing the ring. Adjacent points are 60°
            // apart, so the band is lineWidth·√3/2 thick, about 0.433 for width 0.5. Vertices
            // follow the same split as in renderHexagram.
            int nextPoint = (i + 1) % 6;
            
            // 第一个三角形的外顶点
            addHaloVertex(consumer, matrix4f, matrix3f, outerVertices[i][0], outerVertices[i][1], outerVertices[i][2], 
                         255, 255, 255, 200, packedLight, 0.0F, 0.0F, 1.0F);
            
            // 第一个三角形的第二个外顶点
            addHaloVertex(consumer, matrix4f, matrix3f, outerVertices[nextPoint][0], outerVertices[nextPoint][1], outerVertices[nextPoint][2], 
                         255, 255, 255, 200, packedLight, 0.0F, 0.0F, 1.0F);
            
            // 第一个三角形的内顶点
            addHaloVertex(consumer, matrix4f, matrix3f, innerVertices[nextPoint][0], innerVertices[nextPoint][1], innerVertices[nextPoint][2], 
                         255, 255, 255, 200, packedLight, 0.0F, 0.0F, 1.0F);
            
            // 第二个三角形的外顶点
            addHaloVertex(consumer, matrix4f, matrix3f, outerVertices[i][0], outerVertices[i][1], outerVertices[i][2], 
                         255, 255, 255, 200, packedLight, 0.0F, 0.0F, 1.0F);
            
            // 第二个三角形的第二个内顶点
            addHaloVertex(consumer, matrix4f, matrix3f, innerVertices[nextPoint][0], innerVertices[nextPoint][1], innerVertices[nextPoint][2], 
                         255, 255, 255, 200, packedLight, 0.0F, 0.0F, 1.0F);
            
            // 第二个三角形的内顶点
            addHaloVertex(consumer, matrix4f, matrix3f, innerVertices[i][0], innerVertices[i][1], innerVertices[i][2], 
                         255, 255, 255, 200, packedLight, 0.0F, 0.0F, 1.0F);
        }
    }
    
    // 添加HALO顶点
    private static void addHaloVertex(VertexConsumer consumer, Matrix4f matrix4f, Matrix3f matrix3f, 
                                     float x, float y, float z, int red, int green, int blue, int alpha, 
                                     int packedLight, float normalX, float normalY, float normalZ) {
        // Position goes through matrix4f and the normal through matrix3f. Every vertex uses
        // texture coordinate (0,0), so each shape samples a single texel. All callers pass the
        // normal (0, 0, 1).
        consumer.m_252986_(matrix4f, x, y, z)
                .m_6122_(red, green, blue, alpha)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(matrix3f, normalX, normalY, normalZ)
                .m_5752_();
    }
}
