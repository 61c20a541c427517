/*
 * Draws the machine gun entity through GeckoLib's GeoEntityRenderer, using
 * SacredAbyssMachineGunModel and a fixed texture, with 0.5 stored in the inherited f_114477_. Both
 * preRender and m_7392_ wrap the inherited logic in try/catch. A failure in either is logged by
 * its message only and never reaches the caller.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.client.model.SacredAbyssMachineGunModel;
import com.privitro.apocalypse_ends.entities.SacredAbyssMachineGunEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Sacred Abyss Machine Gun GeckoLib Renderer
 */
public class SacredAbyssMachineGunRenderer extends GeoEntityRenderer<SacredAbyssMachineGunEntity> {
    
    private static final float SHADOW_RADIUS = 0.5f;
    private static final boolean DEBUG_MODE = false;
    
    public SacredAbyssMachineGunRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SacredAbyssMachineGunModel());
        // Assigned after super returns, so it replaces whatever value the superclass constructor
        // left in f_114477_.
        this.f_114477_ = SHADOW_RADIUS;
    }
    
    @Override
    public ResourceLocation m_5478_(SacredAbyssMachineGunEntity instance) {
        return new ResourceLocation("apocalypse_ends", "textures/entity/sacred_abyss_machine_gun.png");
    }
    
    @Override
    public void preRender(PoseStack poseStack, SacredAbyssMachineGunEntity animatable, 
                         BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, 
                         boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        try {
            // If super.preRender throws, the catch logs only the message without a stack trace,
            // and the baseScale step below is skipped for that frame.
            super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            
            float baseScale = 1.0f;
            
            // Runs after super.preRender, so it acts on poseStack as the superclass left it.
            poseStack.m_85841_(baseScale, baseScale, baseScale);
            
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("SacredAbyssMachineGunRenderer.preRender错误: {}", e.getMessage());
        }
    }
    
    @Override
    public void m_7392_(SacredAbyssMachineGunEntity entity, float entityYaw, float partialTicks, 
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (entity == null) {
            return;
        }
        
        try {
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("SacredAbyssMachineGun渲染失败: {}", e.getMessage());
        }
    }
    
    @Override
    public float getDeathMaxRotation(SacredAbyssMachineGunEntity entityLivingBaseIn) {
        // Returning 0 for GeckoLib's death rotation keeps the model from tipping over while the
        // entity dies.
        return 0.0f;
    }
    
    /**
     * Takes the constructor's single Context argument, so it can be passed as a method reference
     * wherever an EntityRendererProvider is expected.
     */
    public static SacredAbyssMachineGunRenderer createRenderer(EntityRendererProvider.Context context) {
        return new SacredAbyssMachineGunRenderer(context);
    }
    
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast throws ClassCastException for any animatable that is not a
        // SacredAbyssMachineGunEntity. For valid input the result is the same fixed path that
        // m_5478_ returns.
        return m_5478_((SacredAbyssMachineGunEntity) animatable);
    }
}
