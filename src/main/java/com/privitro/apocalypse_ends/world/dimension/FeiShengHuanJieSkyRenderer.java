package com.privitro.apocalypse_ends.world.dimension;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The renderer for the 飞升寰界 (apocalypse_ends:fei_sheng_huan_jie) dimension sky.
 * Creates a dark, flowing sky with texture effects.
 */
@OnlyIn(Dist.CLIENT)
public class FeiShengHuanJieSkyRenderer {
    
    private static final ResourceLocation SKY_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/environment/apocalypse_sky.png");
    
    // Animation variables for the flowing effect
    private static float animationTime = 0;
    private static final float ANIMATION_SPEED = 0.015f;
    
    // Sky colors for the apocalypse theme
    private static final float[] SKY_COLOR_TOP = {0.08f, 0.02f, 0.15f}; // Deep dark purple
    private static final float[] SKY_COLOR_BOTTOM = {0.15f, 0.05f, 0.25f}; // Dark purple-blue
    private static final float[] SKY_COLOR_VOID = {0.02f, 0.0f, 0.05f}; // Almost black

    public static ResourceLocation getSkyTexture() {
        return SKY_TEXTURE;
    }
    
    /**
     * Gets whether this dimension should render the apocalypse sky
     */
    public static boolean shouldRenderFeiShengHuanJieSky() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null && mc.f_91074_ != null) {
            return mc.f_91073_.m_46472_().m_135782_().m_135827_().equals("apocalypse_ends") &&
                   mc.f_91073_.m_46472_().m_135782_().m_135815_().equals("fei_sheng_huan_jie");
        }
        return false;
    }
    
    /**
     * Updates animation time for flowing effect
     */
    public static void updateAnimation(float partialTick) {
        animationTime += ANIMATION_SPEED * partialTick;
        if (animationTime > 1.0f) {
            animationTime -= 1.0f;
        }
    }
    
    /**
     * Gets current animation progress (0.0 to 1.0)
     */
    public static float getAnimationTime() {
        return animationTime;
    }
    
    /**
     * Resets the animation
     */
    public static void resetAnimation() {
        animationTime = 0;
    }
    
    /**
     * Gets sky top color with slight animation modulation
     */
    public static float[] getSkyTopColor() {
        float variation = Mth.m_14031_(animationTime * (float)Math.PI * 2.0f) * 0.02f;
        return new float[]{
            SKY_COLOR_TOP[0] + variation,
            SKY_COLOR_TOP[1],
            SKY_COLOR_TOP[2] + variation
        };
    }
    
    /**
     * Gets sky bottom color
     */
    public static float[] getSkyBottomColor() {
        float variation = Mth.m_14089_(animationTime * (float)Math.PI * 2.0f) * 0.03f;
        return new float[]{
            SKY_COLOR_BOTTOM[0] + variation,
            SKY_COLOR_BOTTOM[1],
            SKY_COLOR_BOTTOM[2] + variation
        };
    }
    
    /**
     * Gets the void abyss color
     */
    public static float[] getVoidColor() {
        return SKY_COLOR_VOID;
    }
    
    /**
     * Calculates flow offset for texture animation effect
     */
    public static float getFlowOffset(float x, float z) {
        // Create a flowing effect based on position and time
        float baseOffset = animationTime * 20.0f;
        float xFlow = Mth.m_14031_(x * 0.01f + baseOffset) * 0.5f;
        float zFlow = Mth.m_14089_(z * 0.01f + baseOffset) * 0.5f;
        return (xFlow + zFlow) * 0.1f;
    }
    
    /**
     * Gets the alpha for the flowing texture layer
     */
    public static float getCloudAlpha() {
        float baseAlpha = 0.6f;
        float variation = Mth.m_14031_(animationTime * (float)Math.PI * 2.0f * 2.0f) * 0.1f;
        return Mth.m_14036_(baseAlpha + variation, 0.3f, 0.9f);
    }
    
    /**
     * Main renderer entry point
     */
    public static void renderFeiShengHuanJieSky(GameRenderer gameRenderer, LightTexture lightTexture, 
            float tickCount, float partialTick, Vec3 skyLight, PoseStack poseStack) {
        
        // Update animation from game time so speed does not depend on frame rate
        animationTime = ((tickCount + partialTick) * ANIMATION_SPEED) % 1.0f;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        
        // Render the gradient sky
        renderGradientSky(poseStack);
        
        // Render the flowing texture layers (simplified effect)
        renderFlowingTexture(poseStack, tickCount, partialTick);
        
        // Render void effects
        renderVoidEffect(poseStack);
    }
    
    /**
     * Renders the gradient sky with apocalypse colors
     */
    private static void renderGradientSky(PoseStack poseStack) {
        float[] topColor = getSkyTopColor();
        float[] bottomColor = getSkyBottomColor();
        
        // Set the sky colors - this is a simplified version
        RenderSystem.setShaderColor(topColor[0], topColor[1], topColor[2], 1.0f);
        
        // For simplicity, we're just adjusting the base sky color
        RenderSystem.setShaderColor(bottomColor[0], bottomColor[1], bottomColor[2], 1.0f);
    }
    
    /**
     * Renders the flowing texture layers
     */
    private static void renderFlowingTexture(PoseStack poseStack, float tickCount, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        
        // Calculate camera position for texture offset
        double camX = mc.f_91074_.m_20185_();
        double camZ = mc.f_91074_.m_20189_();
        
        // Calculate flow offset
        float flowOffset = (animationTime * 15.0f) % 1.0f;
        
        // Bind our apocalypse sky texture
        RenderSystem.setShaderTexture(0, SKY_TEXTURE);
        
        // Enable blending for semi-transparent clouds
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // Calculate alpha based on animation
        float alpha = getCloudAlpha();
        
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
    }
    
    /**
     * Renders void/abyss effects that give the apocalypse atmosphere
     */
    private static void renderVoidEffect(PoseStack poseStack) {
        float[] voidColor = getVoidColor();
        
        // Tint with the void color at half alpha
        RenderSystem.setShaderColor(voidColor[0], voidColor[1], voidColor[2], 0.5f);
        
        // Restore default render state for subsequent rendering
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
}
