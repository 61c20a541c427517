/*
 * Draws an OriginEndSphereEntity as meshes built on the fly each call. Two generator methods fill
 * row-major grids of points on a sphere or a flattened torus. Two emitter methods walk those grids
 * cell by cell, writing six vertices per cell to a VertexConsumer. The overridden m_7392_ chooses
 * the path by sphere type. DEPLOYMENT draws a torus, an inner sphere and two tilted rings through
 * CalleRixRenderTypes.COSMIC after writing this entity's values into the static CalleRixShaders
 * uniforms, or a plain sphere when those shader fields are null. Other types draw one colored
 * sphere. The segment counts given to an emitter must equal those used to generate its grid.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.shader.CalleRixRenderTypes;
import com.privitro.apocalypse_ends.client.shader.CalleRixShaders;
import com.privitro.apocalypse_ends.entities.OriginEndSphereEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class OriginEndSphereRenderer extends EntityRenderer<OriginEndSphereEntity> {
    
    /**
     * The drawing code never reads this field; it is only returned from m_5478_ at the end of the
     * class.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/origin_end_sphere.png");
    
    // 球体的分段数
    private static final int SPHERE_SEGMENTS = 16;
    
    public OriginEndSphereRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    
    /**
     * 生成球体的顶点坐标
     * @param radius 球体半径
     * @param segments 球体分段数
     * @return 球体顶点列表
     */
    private List<Vector3f> generateSphereVertices(float radius, int segments) {
        // Produces (segments+1)² points, where the point for (i, j) sits at index
        // i*(segments+1)+j, the layout renderSphere indexes into. Row i is the polar angle
        // measured from the +z pole, and column j is the azimuth around z. Because both loops are
        // inclusive, column `segments` repeats column 0 and every point of row 0 is (0, 0,
        // radius). With 16 segments that gives 17*17 = 289 points.
        List<Vector3f> vertices = new ArrayList<>();
        for (int i = 0; i <= segments; i++) {
            // For example, with 16 segments, i = 8 gives theta = π/2, the equator, where z = 0.
            float theta = (float) (i * Math.PI / segments);
            for (int j = 0; j <= segments; j++) {
                // j = segments gives phi = 2π, the same position as j = 0, which closes the seam
                // with a duplicate column.
                float phi = (float) (j * 2 * Math.PI / segments);
                float x = radius * (float) (Math.sin(theta) * Math.cos(phi));
                float y = radius * (float) (Math.sin(theta) * Math.sin(phi));
                float z = radius * (float) Math.cos(theta);
                vertices.add(new Vector3f(x, y, z));
            }
        }
        return vertices;
    }
    
    /**
     * 生成环形的顶点坐标
     * @param majorRadius 环的主半径
     * @param minorRadius 环的管半径
     * @param radialSegments 环的径向分段数
     * @param tubularSegments 环的管分段数
     * @return 环的顶点列表
     */
    private List<Vector3f> generateTorusVertices(float majorRadius, float minorRadius, int radialSegments, int tubularSegments) {
        // Produces (radialSegments+1)*(tubularSegments+1) points, stored row-major with stride
        // tubularSegments+1, the layout renderTorus indexes into. Row i steps u, the angle around
        // the tube's cross-section. Column j steps v, the angle around the ring, which lies in the
        // XZ plane with Y as its axis.
        List<Vector3f> vertices = new ArrayList<>();
        for (int i = 0; i <= radialSegments; i++) {
            // The cast on i comes before the division, so the fraction is not truncated to 0 by
            // integer division.
            float u = (float) i / radialSegments * 2 * (float)Math.PI;
            // 预计算管截面的坐标
            float tubeX = minorRadius * (float)Math.cos(u);
            // tubeX pushes a point outward from the ring centre line and tubeZ becomes its height.
            // For example, major 4 and minor 0.4 give (4.4, 0, 0) at u = v = 0, and (4, 0.2, 0) at
            // u = π/2, v = 0.
            float tubeZ = minorRadius * (float)Math.sin(u);
            
            for (int j = 0; j <= tubularSegments; j++) {
                float v = (float) j / tubularSegments * 2 * (float)Math.PI;
                float ringX = majorRadius * (float)Math.cos(v);
                float ringZ = majorRadius * (float)Math.sin(v);
                // 环的Y坐标系数要比XZ小
                float x = ringX + tubeX * (float)Math.cos(v);
                // Halving only the vertical part makes the tube's cross-section an ellipse. The
                // ring's footprint in XZ does not change.
                float y = tubeZ * 0.5f;  // 使环更压扁
                float z = ringZ + tubeX * (float)Math.sin(v);
                vertices.add(new Vector3f(x, y, z));
            }
        }
        return vertices;
    }
    
    /**
     * 渲染球体
     * @param poseStack 变换栈
     * @param vc 顶点消费者
     * @param vertices 顶点列表
     * @param segments 分段数
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @param alpha 透明度
     */
    private void renderSphere(PoseStack poseStack, VertexConsumer vc, List<Vector3f> vertices, int segments, float r, float g, float b, float alpha) {
        // 渲染球体的面
        for (int i = 0; i < segments; i++) {
            for (int j = 0; j < segments; j++) {
                // The row stride segments+1 matches generateSphereVertices. The loops stop one
                // short, so index4 reaches exactly the last point: with 16 segments, i = j = 15
                // gives 16*17+16 = 288, the last of 289. A segments value larger than the one used
                // to build the list makes vertices.get throw.
                int index1 = i * (segments + 1) + j;
                int index2 = i * (segments + 1) + j + 1;
                int index3 = (i + 1) * (segments + 1) + j;
                int index4 = (i + 1) * (segments + 1) + j + 1;
                
                Vector3f v1 = vertices.get(index1);
                Vector3f v2 = vertices.get(index2);
                Vector3f v3 = vertices.get(index3);
                Vector3f v4 = vertices.get(index4);
                
                // 第一个三角形
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v1.x, v1.y, v1.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_(0.0F, 0.0F)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 0.0F, 1.0F)
                        .m_5752_();
                        
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v2.x, v2.y, v2.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_(0.0F, 1.0F)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 0.0F, 1.0F)
                        .m_5752_();
                        
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v3.x, v3.y, v3.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_(1.0F, 0.0F)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 0.0F, 1.0F)
                        .m_5752_();
                        
                // 第二个三角形
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v2.x, v2.y, v2.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_(0.0F, 1.0F)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 0.0F, 1.0F)
                        .m_5752_();
                        
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v4.x, v4.y, v4.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_(1.0F, 1.0F)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 0.0F, 1.0F)
                        .m_5752_();
                        
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v3.x, v3.y, v3.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_(1.0F, 0.0F)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 0.0F, 1.0F)
                        .m_5752_();
            }
        }
    }
    
    /**
     * 渲染环形
     * @param poseStack 变换栈
     * @param vc 顶点消费者
     * @param vertices 顶点列表
     * @param radialSegments 径向分段数
     * @param tubularSegments 管分段数
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @param alpha 透明度
     */
    private void renderTorus(PoseStack poseStack, VertexConsumer vc, List<Vector3f> vertices, int radialSegments, int tubularSegments, float r, float g, float b, float alpha) {
        for (int i = 0; i < radialSegments; i++) {
            for (int j = 0; j < tubularSegments; j++) {
                // The stride is tubularSegments+1, matching generateTorusVertices. For 32×8, the
                // last cell (i = 31, j = 7) reaches index4 = 32*9+8 = 296, the last of 33*9 = 297
                // points.
                int index1 = i * (tubularSegments + 1) + j;
                int index2 = i * (tubularSegments + 1) + j + 1;
                int index3 = (i + 1) * (tubularSegments + 1) + j;
                int index4 = (i + 1) * (tubularSegments + 1) + j + 1;
                
                Vector3f v1 = vertices.get(index1);
                Vector3f v2 = vertices.get(index2);
                Vector3f v3 = vertices.get(index3);
                Vector3f v4 = vertices.get(index4);
                
                // 第一个三角形
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v1.x, v1.y, v1.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_((float) i / radialSegments, (float) j / tubularSegments)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 1.0F, 0.0F)
                        .m_5752_();
                        
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v2.x, v2.y, v2.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_((float) i / radialSegments, (float) (j + 1) / tubularSegments)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 1.0F, 0.0F)
                        .m_5752_();
                        
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v3.x, v3.y, v3.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_((float) (i + 1) / radialSegments, (float) j / tubularSegments)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 1.0F, 0.0F)
                        .m_5752_();
                        
                // 第二个三角形
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v2.x, v2.y, v2.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_((float) i / radialSegments, (float) (j + 1) / tubularSegments)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 1.0F, 0.0F)
                        .m_5752_();
                        
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v4.x, v4.y, v4.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_((float) (i + 1) / radialSegments, (float) (j + 1) / tubularSegments)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 1.0F, 0.0F)
                        .m_5752_();
                        
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v3.x, v3.y, v3.z)
                        .m_85950_(r, g, b, alpha)
                        .m_7421_((float) (i + 1) / radialSegments, (float) j / tubularSegments)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 1.0F, 0.0F)
                        .m_5752_();
            }
        }
    }
    
    @Override
    public void m_7392_(OriginEndSphereEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Every exit path closes this m_85836_ with exactly one m_85849_: the fallback return, the
        // null-type return and the final line. Any new early return must do the same.
        poseStack.m_85836_();
        
        // Only DEPLOYMENT takes the shader path. Every other value, including null, goes to the
        // else branch.
        if (entity.getSphereType() == OriginEndSphereEntity.SphereType.DEPLOYMENT) {
            // 宇宙空间渲染
            // 检查着色器是否已加载
            if (CalleRixShaders.COSMIC_SHADER == null || CalleRixShaders.cosmicOpacity == null) {
                // 降级方案：旧逻辑
                float radius = entity.getRingRadius();
                // The fallback sizes its sphere from getRingRadius, not getCurrentRadius. A zero
                // or negative radius becomes 1.0 so the mesh does not collapse.
                if (radius <= 0.0F) radius = 1.0F;
                
                // The fallback sphere uses vertex color (1, 1, 0.2), the white texture resource,
                // and getDeploymentOpacity as alpha.
                List<Vector3f> sphereVertices = generateSphereVertices(radius, SPHERE_SEGMENTS);
                RenderType sphereRenderType = RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png"));
                VertexConsumer sphereVc = buffer.m_6299_(sphereRenderType);
                renderSphere(poseStack, sphereVc, sphereVertices, SPHERE_SEGMENTS, 1.0F, 1.0F, 0.2F, entity.getDeploymentOpacity());
                poseStack.m_85849_();
                return;
            }

            // 更新着色器统一变量
            float ageF = entity.f_19797_ + partialTicks;
            
            // 使用实体年龄驱动 Time，实现动画
            CalleRixShaders.cosmicTime.m_5985_(ageF * 0.05F);
            
            // 模型比例
            float scale = entity.getRingRadius() / 4.0f;
            // scale is the ring radius divided by 4, so a radius of 4 gives 1.0 and 8 gives 2.0.
            // The Time value set above advances 0.05 per tick of age, and adding partialTicks
            // keeps it moving between ticks; for example, age 100 gives 5.0.
            CalleRixShaders.cosmicExternalScale.m_5985_(scale);
            
            // 不透明度
            float opacity = entity.getDeploymentOpacity();
            // The same opacity also scales the vertex alpha below: full on the main ring, ×0.8 on
            // the sphere and ×0.7 on the two side rings.
            CalleRixShaders.cosmicOpacity.m_5985_(opacity);
            
            // 旋转
            CalleRixShaders.cosmicYaw.m_5985_(entityYaw);
            // Yaw follows entityYaw as passed in, while pitch is held at 0.
            CalleRixShaders.cosmicPitch.m_5985_(0.0f);
            
            // UV 范围（0,0 到 1,1）
            CalleRixShaders.cosmicUVs.m_5805_(0.0f, 0.0f, 1.0f, 1.0f);
            
            // 激活着色器
            CalleRixShaders.COSMIC_SHADER.m_173363_();
            
            // All cosmic geometry goes into this single COSMIC consumer. The uniforms are static
            // CalleRixShaders fields shared by every entity, so the branch ends by calling
            // m_109912_ on COSMIC when buffer is a BufferSource, before another entity overwrites
            // the values. For any other MultiBufferSource that call is skipped.
            VertexConsumer vc = buffer.m_6299_(CalleRixRenderTypes.COSMIC);
            
            float ringR = entity.getRingRadius();
            float sphereR = entity.getSphereRadius();
            
            // 1. 主大环
            List<Vector3f> mainRingVerts = generateTorusVertices(ringR, 0.4f, 32, 8);
            // The counts 32 and 8 must match the ones passed to generateTorusVertices just above.
            // No transform sits inside this pair, so the main ring lies flat in the XZ plane at
            // the entity's origin.
            poseStack.m_85836_();
            renderTorus(poseStack, vc, mainRingVerts, 32, 8, 1.0F, 1.0F, 0.6F, opacity);
            poseStack.m_85849_();
            
            // 2. 中间球体 - 半透明淡黄色
            if (sphereR > 0.01f) {
                // The sphere is drawn at 80% of getSphereRadius, so a radius of 2 gives 1.6. It is
                // skipped entirely when the radius is 0.01 or less.
                List<Vector3f> sphereVerts = generateSphereVertices(sphereR * 0.8f, SPHERE_SEGMENTS);
                poseStack.m_85836_();
                renderSphere(poseStack, vc, sphereVerts, SPHERE_SEGMENTS, 1.0F, 0.9F, 0.4F, opacity * 0.8f);
                poseStack.m_85849_();
            }
            
            // 3. 金黄色附属环 - 围绕大球旋转
            float rotation = entity.getRotationAngle();
            
            // 第一个附属环
            float ringR2 = ringR * 0.8f;
            // Both side rings use 0.8 of the ring radius (5 gives 4) with 24×6 segments. Each ring
            // regenerates the same vertex list.
            List<Vector3f> ring1Verts = generateTorusVertices(ringR2, 0.3f, 24, 6);
            poseStack.m_85836_();
            // getRotationAngle is multiplied by 180/π, bringing it into the same unit as the
            // literal 45 and the +90 offset below. For example, π/2 gives 90. The 45 tilt comes
            // after the spin, so it acts within the already spun frame.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation * (180.0f / (float) Math.PI)));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(45.0f));
            renderTorus(poseStack, vc, ring1Verts, 24, 6, 1.0F, 0.8F, 0.4F, opacity * 0.7f);
            poseStack.m_85849_();
            
            // 第二个附属环 - 相对第一个环旋转 90 度
            List<Vector3f> ring2Verts = generateTorusVertices(ringR2, 0.3f, 24, 6);
            poseStack.m_85836_();
            // The +90 offset turns the second tilted ring a quarter turn from the first, so the
            // two cross. With rotation π/2 this ring is at 180.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation * (180.0f / (float) Math.PI) + 90.0f));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(45.0f));
            renderTorus(poseStack, vc, ring2Verts, 24, 6, 1.0F, 0.8F, 0.4F, opacity * 0.7f);
            poseStack.m_85849_();
            
            // 立即绘制，使本实体的统一变量生效
            if (buffer instanceof MultiBufferSource.BufferSource) {
                ((MultiBufferSource.BufferSource) buffer).m_109912_(CalleRixRenderTypes.COSMIC);
            }
            
        } else {
            // 现有逻辑 (治疗/伤害球体)
            if (entity == null || entity.getSphereType() == null) {
                poseStack.m_85849_();
                return;
            }
            
            // Healing and damage spheres size themselves from getCurrentRadius. A zero or negative
            // radius falls back to 1.0, as in the fallback path.
            float radius = entity.getCurrentRadius();
            // 半径无效时使用默认值 1.0f
            if (radius <= 0.0f) {
                radius = 1.0f;
            }
            
            List<Vector3f> sphereVertices = generateSphereVertices(radius, SPHERE_SEGMENTS);
            RenderType sphereRenderType = RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png"));
            VertexConsumer sphereVc = buffer.m_6299_(sphereRenderType);
            
            // These defaults stay in effect, white at alpha 0.5, for any type that is neither
            // HEALING nor DAMAGE. HEALING changes only the color and keeps alpha 0.5, while DAMAGE
            // also raises alpha to 0.8.
            float r = 1.0F, g = 1.0F, b = 1.0F, alpha = 0.5F;
            if (entity.getSphereType() == OriginEndSphereEntity.SphereType.HEALING) {
                r = 1.0F; g = 0.843F; b = 0.0F;
            } else if (entity.getSphereType() == OriginEndSphereEntity.SphereType.DAMAGE) {
                r = 0.294F; g = 0.0F; b = 0.51F; alpha = 0.8F;
            }
            
            renderSphere(poseStack, sphereVc, sphereVertices, SPHERE_SEGMENTS, r, g, b, alpha);
        }
        
        // This closes the opening m_85836_ for both the shader path and the healing/damage path.
        poseStack.m_85849_();
    }
    
    @Override
    public ResourceLocation m_5478_(OriginEndSphereEntity entity) {
        return TEXTURE;
    }
}
