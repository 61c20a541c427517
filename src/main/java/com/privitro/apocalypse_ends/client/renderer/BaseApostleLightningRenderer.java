/*
 * Draws a lightning bolt as nested translucent square tubes, coloured by the RGB values a subclass
 * passes in. The render method first builds an eight-point jagged offset path from a random
 * generator seeded by the entity's f_20859_ field. Then, for each of four widening layers, it
 * re-seeds a second generator with that same seed and walks one main trunk and two short branches.
 * For every segment it emits four side quads through quad. Because both generators are seeded from
 * the entity, a given bolt keeps the same shape on every frame.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LightningBolt;

import org.joml.Matrix4f;

/**
 * 使徒闪电渲染器基类
 * 提供使徒共享的闪电生成逻辑，颜色由子类指定
 */
public abstract class BaseApostleLightningRenderer extends EntityRenderer<LightningBolt> {

    /**
     * Colour components written into every vertex. They are fixed at construction and chosen by
     * the subclass, while alpha stays at 0.6 inside quad.
     */
    protected final float red;
    protected final float green;
    protected final float blue;

    public BaseApostleLightningRenderer(EntityRendererProvider.Context context, float r, float g, float b) {
        super(context);
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    @Override
    public void m_7392_(LightningBolt entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {

        // Slots 7 down to 0 are filled with a running sum of steps in -5..5. This makes slot 7
        // always 0, and offsetX/offsetZ end up holding the total of all eight steps.
        float[] xPoses = new float[8];
        float[] zPoses = new float[8];
        float offsetX = 0.0F;
        float offsetZ = 0.0F;
        RandomSource randomsource = RandomSource.m_216335_(entity.f_20859_);

        int minSegment;
        for (minSegment = 7; minSegment >= 0; --minSegment) {
            xPoses[minSegment] = offsetX;
            zPoses[minSegment] = offsetZ;
            offsetX += (float) (randomsource.m_188503_(11) - 5);
            offsetZ += (float) (randomsource.m_188503_(11) - 5);
        }

        VertexConsumer vertexconsumer = bufferSource.m_6299_(RenderType.m_110502_());
        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();

        for (int layer = 0; layer < 4; ++layer) {
            // This generator is re-seeded with the same seed on each layer, so all four layers
            // trace an identical path and differ only in width. Its first draws also repeat the
            // ones used by the loop above.
            RandomSource branchRandom = RandomSource.m_216335_(entity.f_20859_);

            for (int branch = 0; branch < 3; ++branch) {
                // Branch 0 is the trunk over segments 7..0. Branch 1 covers 6..4 and branch 2
                // covers 5..3, and each starts from the stored path point at its top segment.
                int maxSegment = 7;
                minSegment = 0;
                if (branch > 0) {
                    maxSegment = 7 - branch;
                }

                if (branch > 0) {
                    minSegment = maxSegment - 2;
                }

                // The total drift is subtracted from the stored point. For the trunk xPoses[7] is
                // 0, so it starts at minus the total drift.
                float currentX = xPoses[maxSegment] - offsetX;
                float currentZ = zPoses[maxSegment] - offsetZ;

                for (int segment = maxSegment; segment >= minSegment; --segment) {
                    float previousX = currentX;
                    float previousZ = currentZ;
                    // Trunk steps stay within ±5 per segment, while branch steps reach ±15, so
                    // branches splay out wider than the trunk.
                    if (branch == 0) {
                        currentX += (float) (branchRandom.m_188503_(11) - 5);
                        currentZ += (float) (branchRandom.m_188503_(11) - 5);
                    } else {
                        currentX += (float) (branchRandom.m_188503_(31) - 15);
                        currentZ += (float) (branchRandom.m_188503_(31) - 15);
                    }

                    float width = 0.5F;
                    // Half-width grows by 0.2 per layer, giving 0.1, 0.3, 0.5 and 0.7. On the
                    // trunk it also scales with segment: layer 3 at segment 7 gives 0.7 × 1.7 =
                    // 1.19 at the lower edge and 0.7 × 1.6 = 1.12 at the upper edge.
                    float bottomWidth = 0.1F + layer * 0.2F;
                    if (branch == 0) {
                        bottomWidth *= segment * 0.1F + 1.0F;
                    }

                    float topWidth = 0.1F + layer * 0.2F;
                    if (branch == 0) {
                        topWidth *= (segment - 1.0F) * 0.1F + 1.0F;
                    }

                    // The four flag patterns walk the corners (-,-) → (+,-) → (+,+) → (-,+) and
                    // back to (-,-). Together these quads close a square tube around the segment.
                    quad(matrix4f, vertexconsumer, currentX, currentZ, segment, previousX, previousZ, red, green, blue,
                            bottomWidth, topWidth, false, false, true, false);
                    quad(matrix4f, vertexconsumer, currentX, currentZ, segment, previousX, previousZ, red, green, blue,
                            bottomWidth, topWidth, true, false, true, true);
                    quad(matrix4f, vertexconsumer, currentX, currentZ, segment, previousX, previousZ, red, green, blue,
                            bottomWidth, topWidth, true, true, false, true);
                    quad(matrix4f, vertexconsumer, currentX, currentZ, segment, previousX, previousZ, red, green, blue,
                            bottomWidth, topWidth, false, true, false, false);
                }
            }
        }
    }

    /**
     * Emits one quad spanning heights y*16 to (y+1)*16. The lower edge sits at (x1, z1) with
     * half-width width1, and the upper edge sits at (x2, z2) with width2. Each flag picks +width
     * or -width on x or z for one side, and the vertices carry only position and colour.
     */
    protected void quad(Matrix4f matrix, VertexConsumer consumer, float x1, float z1, int y, float x2, float z2,
            float red, float green, float blue, float width1, float width2, boolean xFlip1, boolean sideFlip1,
            boolean xFlip2, boolean sideFlip2) {
        float alpha = 0.6F;
        consumer.m_252986_(matrix, x1 + (xFlip1 ? width1 : -width1), (float) (y * 16), z1 + (sideFlip1 ? width1 : -width1))
                .m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, x2 + (xFlip1 ? width2 : -width2), (float) ((y + 1) * 16),
                z2 + (sideFlip1 ? width2 : -width2)).m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, x2 + (xFlip2 ? width2 : -width2), (float) ((y + 1) * 16),
                z2 + (sideFlip2 ? width2 : -width2)).m_85950_(red, green, blue, alpha).m_5752_();
        consumer.m_252986_(matrix, x1 + (xFlip2 ? width1 : -width1), (float) (y * 16), z1 + (sideFlip2 ? width1 : -width1))
                .m_85950_(red, green, blue, alpha).m_5752_();
    }

    /**
     * Returns the atlas constant f_118259_; the quads above write no texture coordinates.
     */
    @Override
    public ResourceLocation m_5478_(LightningBolt entity) {
        return TextureAtlas.f_118259_;
    }
}
