/*
 * Draws an animated glow overlay as a single textured quad over an item model's unit square,
 * slightly in front of the base texture. renderGlowTexture picks a render type from the config's
 * glow mode. It asks calculateGlowAnimation for a scale, alpha and rotation derived from the wall
 * clock, turns that alpha into a vertex colour with adjustColorForRenderType, and emits four
 * vertices through addGlowVertex. The class holds no state, so each result depends only on the
 * arguments, the current time and, for RANDOM_PULSE and FLICKER, Math.random.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Helper class for rendering glow textures with dynamic animations
 */
public final class GlowHelper {
        /**
         * All members are static, so no instance is ever created.
         */
        private GlowHelper() {
        }

        /**
         * Render glow texture overlay
         */
        public static boolean renderGlowTexture(ItemStack stack, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight, int packedOverlay,
                        CosmicBakeModelNeo.EffectConfig config) {
                // Get appropriate render type based on glow render mode
                RenderType renderType = getRenderTypeForGlow(config.glowTexture, config.glowRenderType);
                // Every vertex written below goes into the buffer for the render type chosen from
                // config.glowRenderType.
                VertexConsumer vertexConsumer = buffers.m_6299_(renderType);

                // Get pose matrices
                Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
                // The 4x4 matrix transforms vertex positions and the 3x3 matrix transforms the
                // normal. Both are read before any rotation is applied, so the rotation branch
                // reads them again.
                Matrix3f matrix3f = poseStack.m_85850_().m_252943_();

                // Create rotating glow quad manually
                // Calculate animation data based on animation type
                GlowAnimationData animData = calculateGlowAnimation(config.glowAnimation, System.currentTimeMillis());

                float baseSize = 1.1f;
                float finalSize = baseSize * animData.scale;
                // The offset grows the quad evenly on every side around the unit square. Scale 1.0
                // gives finalSize 1.1 and offset 0.05, so the quad spans -0.05 to 1.05; scale 1.3
                // gives finalSize 1.43 and offset 0.215.
                float offset = (finalSize - 1.0f) / 2.0f;
                float z = 0.001f; // slightly in front of the base texture

                // Apply rotation if needed
                if (animData.rotation != 0.0f) {
                        // This branch and the pop after the quad test the same condition, so each
                        // push is matched. Translating to (0.5, 0.5), rotating and translating
                        // back turns the quad about the centre of the unit square instead of its
                        // corner; animData.rotation is in degrees.
                        poseStack.m_85836_();
                        poseStack.m_252880_(0.5f, 0.5f, 0.0f);
                        poseStack.m_252781_(Axis.f_252403_.m_252977_(animData.rotation));
                        poseStack.m_252880_(-0.5f, -0.5f, 0.0f);
                        // The matrices are read again so the four vertices pick up the rotation
                        // just pushed.
                        matrix4f = poseStack.m_85850_().m_252922_();
                        matrix3f = poseStack.m_85850_().m_252943_();
                }

                // Adjust color based on render type
                float[] colorAndAlpha = adjustColorForRenderType(config.glowRenderType, animData.alpha);

                // Draw the glow quad with proper UV mapping
                addGlowVertex(vertexConsumer, matrix4f, matrix3f, -offset, 1.0f + offset, z, 0.0f, 0.0f,
                                colorAndAlpha);
                // The corners run top-left, top-right, bottom-right, bottom-left, with v 0 on the
                // top edge (y = 1 + offset) and v 1 on the bottom, so the texture's top row sits
                // at the top of the quad.
                addGlowVertex(vertexConsumer, matrix4f, matrix3f, 1.0f + offset, 1.0f + offset, z, 1.0f, 0.0f,
                                colorAndAlpha);
                addGlowVertex(vertexConsumer, matrix4f, matrix3f, 1.0f + offset, -offset, z, 1.0f, 1.0f,
                                colorAndAlpha);
                addGlowVertex(vertexConsumer, matrix4f, matrix3f, -offset, -offset, z, 0.0f, 1.0f, colorAndAlpha);

                // Pop the matrix if we applied rotation
                if (animData.rotation != 0.0f) {
                        poseStack.m_85849_();
                }

                // m_109912_ is called for this render type only when buffers is a
                // MultiBufferSource.BufferSource; with any other buffer source the vertices stay
                // with that source.
                if (buffers instanceof MultiBufferSource.BufferSource bs) {
                        bs.m_109912_(renderType);
                }

                // Every path that reaches the end returns true; no path returns false.
                return true;
        }

        /**
         * Get appropriate render type for glow layer based on glow render mode
         */
        private static RenderType getRenderTypeForGlow(ResourceLocation texture,
                        CosmicBakeModelNeo.GlowRenderType renderType) {
                // A null glow mode uses the additive type, which matches the plain
                // white-with-alpha colour that adjustColorForRenderType gives for null.
                if (renderType == null) {
                        return ModRenderType.glowRenderTypeAdditive(texture);
                }

                // This switch expression names every constant and has no default, so adding a
                // GlowRenderType constant will not compile until it gets a case here.
                return switch (renderType) {
                        case DARKEN -> ModRenderType.glowRenderTypeDarken(texture);
                        case MULTIPLY -> ModRenderType.glowRenderTypeMultiply(texture);
                        case OVERLAY -> ModRenderType.glowRenderTypeOverlay(texture);
                        case ADDITIVE -> ModRenderType.glowRenderTypeAdditive(texture);
                };
        }

        /**
         * Adjust color based on render type for proper visual effect
         */
        private static float[] adjustColorForRenderType(CosmicBakeModelNeo.GlowRenderType renderType, float alpha) {
                // A null mode gets white with the animation alpha, the same colour as OVERLAY and
                // ADDITIVE.
                if (renderType == null) {
                        return new float[] { 1.0f, 1.0f, 1.0f, alpha };
                }

                return switch (renderType) {
                        // DARKEN and MULTIPLY fold the animation alpha into the colour and keep
                        // opacity at 1. For DARKEN, alpha 0.4 gives grey 0.6, so a stronger glow
                        // means a darker tint.
                        case DARKEN -> {
                                // For darken mode, use darker colors
                                float darkness = 1.0f - alpha;
                                yield new float[] { darkness, darkness, darkness, 1.0f };
                        }
                        case MULTIPLY -> {
                                // For multiply mode, use a gray tint
                                float intensity = 1.0f - alpha * 0.5f;
                                yield new float[] { intensity, intensity, intensity, 1.0f };
                        }
                        case OVERLAY -> {
                                // For overlay mode, use original color with alpha
                                yield new float[] { 1.0f, 1.0f, 1.0f, alpha };
                        }
                        case ADDITIVE -> {
                                // For additive mode, use white with alpha
                                yield new float[] { 1.0f, 1.0f, 1.0f, alpha };
                        }
                };
        }

        /**
         * Add a vertex for the glow quad
         */
        private static void addGlowVertex(VertexConsumer vertexConsumer, Matrix4f matrix4f, Matrix3f matrix3f,
                        float x, float y, float z, float u, float v, float[] rgba) {
                // The attributes are written in the order position, colour, uv, light, normal, and
                // m_5752_ then ends the vertex. The normal (0, 0, 1) goes through matrix3f, so it
                // turns with any rotation applied to the pose.
                vertexConsumer.m_252986_(matrix4f, x, y, z)
                                .m_85950_(rgba[0], rgba[1], rgba[2], rgba[3])
                                .m_7421_(u, v)
                                .m_85969_(0xF000F0) // 光照（渲染类型格式含光照贴图元素，须写满）
                                .m_252939_(matrix3f, 0.0f, 0.0f, 1.0f) // Normal pointing forward
                                .m_5752_();
        }

        /**
         * Calculate glow animation parameters based on animation type and time
         */
        public static GlowAnimationData calculateGlowAnimation(CosmicBakeModelNeo.GlowAnimationType animationType,
                        long currentTime) {
                // A null type gives a static glow at alpha 0.5, while NONE below uses alpha 0.7.
                if (animationType == null) {
                        return new GlowAnimationData(1.0f, 0.5f, 0.0f);
                }

                // Convert current time to a 0-1 range for sine functions
                float time = (currentTime % 10000) / 10000.0f; // 10-second cycle
                float fastTime = (currentTime % 1000) / 1000.0f; // 1-second cycle
                float slowTime = (currentTime % 5000) / 5000.0f; // 5-second cycle

                return switch (animationType) {
                        case NONE -> new GlowAnimationData(1.0f, 0.7f, 0.0f);

                        case SIN_PULSE -> {
                                // 正弦波脉冲
                                float scale = 1.0f + 0.3f * (float) Math.sin(time * Math.PI * 2);
                                float alpha = 0.3f + 0.3f * (float) Math.sin(time * Math.PI * 2);
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }

                        case RAPID_PULSE -> {
                                // 急速闪烁
                                float scale = 1.0f + 0.5f * (float) Math.sin(fastTime * Math.PI * 8);
                                float alpha = Math.max(0.0f, 0.2f + 0.6f * (float) Math.sin(fastTime * Math.PI * 8));
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }

                        case RANDOM_PULSE -> {
                                // 随机脉冲（使用伪随机）
                                float scale = 0.8f + (float) Math.random();
                                float alpha = 0.1f + 0.1f * (float) Math.random();
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }

                        case ROTATE -> {
                                // 360度旋转
                                float scale = 1.1f;
                                float alpha = 0.4f;
                                // The glow makes one full turn per 10-second cycle; time 0.25
                                // gives 90 degrees. Only ROTATE and SPIRAL yield a non-zero
                                // rotation, so only they make renderGlowTexture push a rotation.
                                float rotation = time * 360.0f;
                                yield new GlowAnimationData(scale, alpha, rotation);
                        }

                        case BREATHE -> {
                                // 呼吸效果
                                float scale = 1.0f + 0.2f * (float) Math.sin(slowTime * Math.PI * 2);
                                float alpha = Math.max(0.0f, 0.2f + 0.3f * (float) Math.sin(slowTime * Math.PI * 2));
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }

                        case SHIMMER -> {
                                // 闪烁效果
                                float scale = 1.05f;
                                // Taking the absolute value of sin over 4π per second gives four
                                // peaks a second. Alpha stays between 0.1 and 0.8, so no clamp is
                                // needed.
                                float alpha = 0.1f + 0.7f * (float) Math.abs(Math.sin(fastTime * Math.PI * 4));
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }

                        case WAVE -> {
                                // 波浪效果
                                float scale = 1.0f + 0.25f * (float) Math.sin(time * Math.PI * 3);
                                float alpha = Math.max(0.0f, 0.25f + 0.35f * (float) Math.sin(time * Math.PI * 3 + Math.PI / 4));
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }

                        case SPIRAL -> {
                                // 螺旋效果
                                float scale = 1.0f + 0.2f * (float) Math.sin(time * Math.PI * 4);
                                float alpha = 0.4f;
                                float rotation = time * 180.0f; // 半圈旋转
                                yield new GlowAnimationData(scale, alpha, rotation);
                        }

                        case FLICKER -> {
                                // 故障闪烁效果
                                float scale = 1.0f;
                                // Each call decides independently, with about a 30% chance of the
                                // bright value 0.8 and otherwise 0.1.
                                float alpha = Math.random() > 0.7 ? 0.8f : 0.1f; // 偶尔闪烁
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }

                        case HEARTBEAT -> {
                                // 心跳效果
                                float heartTime = (currentTime % 2000) / 2000.0f;
                                float scale, alpha;
                                // For the first 10% (200 ms) the sine covers 0 to π, one hump. At
                                // heartTime 0.05 (currentTime 100) it peaks with scale 1.4 and
                                // alpha 0.8.
                                if (heartTime < 0.1f) {
                                        scale = 1.0f + 0.4f * (float) Math.sin(heartTime * Math.PI * 10);
                                        alpha = 0.3f + 0.5f * (float) Math.sin(heartTime * Math.PI * 10);
                                } else if (heartTime < 0.25f) {
                                        // For the next 150 ms the argument runs from 0 to 6.67π,
                                        // about 3.3 sine cycles, and negative alpha is clamped at
                                        // 0.
                                        scale = 1.0f + 0.3f * (float) Math.sin((heartTime - 0.1f) / 0.15f * Math.PI * 6.67);
                                        alpha = Math.max(0.0f, 0.3f + 0.4f * (float) Math.sin((heartTime - 0.1f) / 0.15f * Math.PI * 6.67));
                                } else {
                                        // The remaining 1.5 seconds rest at scale 1 and alpha 0.2.
                                        scale = 1.0f;
                                        alpha = 0.2f;
                                }
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }

                        case ZOOM_BURST -> {
                                // 缩放爆发效果
                                float burstTime = (currentTime % 3000) / 3000.0f;
                                float scale, alpha;
                                // For the first 2.1 seconds scale grows linearly from 0.8 to 1.2
                                // and alpha from 0.1 to 0.5.
                                if (burstTime < 0.7f) {
                                        scale = 0.8f + 0.4f * (burstTime / 0.7f);
                                        alpha = 0.1f + 0.4f * (burstTime / 0.7f);
                                } else {
                                        // Over the last 0.9 seconds recoveryTime runs from 0 to 1,
                                        // so scale grows from 1.2 to 2.0 while alpha fades from
                                        // 0.5 to 0. For example, burstTime 0.85 gives recoveryTime
                                        // 0.5, scale 1.6 and alpha 0.25. The next cycle starts
                                        // back at 0.8 and 0.1.
                                        float recoveryTime = (burstTime - 0.7f) / 0.3f;
                                        scale = 1.2f + 0.8f * recoveryTime;
                                        alpha = 0.5f * (1.0f - recoveryTime);
                                }
                                yield new GlowAnimationData(scale, alpha, 0.0f);
                        }
                };
        }

        /**
         * Data class for glow animation parameters
         */
        public static class GlowAnimationData {
                /**
                 * scale multiplies the 1.1 base quad size and alpha feeds
                 * adjustColorForRenderType. rotation is in degrees, and 0 leaves the pose stack
                 * untouched in renderGlowTexture.
                 */
                public final float scale;
                public final float alpha;
                public final float rotation;

                /**
                 * The constructor is package-private, so only code in this package builds
                 * instances. Values are stored as given, with no range checks.
                 */
                GlowAnimationData(float scale, float alpha, float rotation) {
                        this.scale = scale;
                        this.alpha = alpha;
                        this.rotation = rotation;
                }
        }
}
