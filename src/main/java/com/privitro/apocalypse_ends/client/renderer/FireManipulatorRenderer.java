/*
 * Draws the fire manipulator with the vanilla blaze model baked from its model layer, a shadow of
 * 0.5 and a texture under the mod's namespace. Rendering passes through null checks, then either
 * the parent render or a fallback that only logs. Two flags record model and texture errors;
 * getters expose them, and resetErrors is the only shown code that clears them. Once the model
 * flag is set, every later render goes to the fallback until resetErrors is called.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.FireManipulatorEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.BlazeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * 火焰操控者渲染器（使用烈焰人模型）
 * 包含错误处理和调试信息
 */
public class FireManipulatorRenderer extends MobRenderer<FireManipulatorEntity, BlazeModel<FireManipulatorEntity>> {
    
    /**
     * While true, the render override skips the model and calls renderFallback on every frame.
     */
    private boolean hasModelError = false;
    private boolean hasTextureError = false;
    
    public FireManipulatorRenderer(EntityRendererProvider.Context context) {
        super(context, new BlazeModel<>(context.m_174023_(ModelLayers.f_171270_)), 0.5F);
        
        // 验证模型是否正确初始化
        try {
            // Reads the model field the parent constructor filled, so this check runs only after
            // super returns.
            if (this.f_115290_ == null) {
                CalleRixMod.LOGGER.error("FireManipulatorRenderer: 模型初始化失败");
                this.hasModelError = true;
            } else {
                CalleRixMod.LOGGER.debug("FireManipulatorRenderer: 模型初始化成功");
            }
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("FireManipulatorRenderer: 构造函数异常: {}", e.getMessage(), e);
            this.hasModelError = true;
        }
    }
    
    @Override
    public ResourceLocation m_5478_(FireManipulatorEntity entity) {
        try {
            // A null entity yields the blaze texture from getDefaultTexture and sets the
            // texture-error flag.
            if (entity == null) {
                CalleRixMod.LOGGER.warn("FireManipulatorRenderer: 实体为空，使用默认纹理");
                this.hasTextureError = true;
                return getDefaultTexture();
            }
            
            // 使用自定义纹理路径
            ResourceLocation customTexture = new ResourceLocation("apocalypse_ends", 
                    "textures/entity/fire_manipulator.png");
            
            CalleRixMod.LOGGER.debug("FireManipulatorRenderer: 尝试加载纹理: {}", customTexture);
            return customTexture;
            
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("FireManipulatorRenderer: 纹理获取失败: {}", e.getMessage(), e);
            this.hasTextureError = true;
            return getDefaultTexture();
        }
    }
    
    @Override
    public void m_7392_(FireManipulatorEntity entity, float entityYaw, float partialTick, 
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        try {
            // Both null checks return without drawing anything or touching the error flags.
            if (entity == null) {
                CalleRixMod.LOGGER.warn("FireManipulatorRenderer: 实体为空，跳过渲染");
                return;
            }
            
            if (poseStack == null) {
                CalleRixMod.LOGGER.warn("FireManipulatorRenderer: PoseStack为空，跳过渲染");
                return;
            }
            
            // 如果模型有错误，使用备用渲染
            if (hasModelError) {
                CalleRixMod.LOGGER.warn("FireManipulatorRenderer: 模型错误，使用备用渲染");
                renderFallback(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
                return;
            }
            
            // 执行正常渲染
            try {
                // 检查模型状态
                if (this.f_115290_ != null) {
                    super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
                } else {
                    CalleRixMod.LOGGER.warn("FireManipulatorRenderer: 模型为空，跳过渲染");
                }
            } catch (Exception renderEx) {
                CalleRixMod.LOGGER.error("FireManipulatorRenderer: 渲染失败: {}", renderEx.getMessage());
                renderFallback(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            }
            
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("FireManipulatorRenderer: 渲染失败: {}", e.getMessage(), e);
            // 尝试备用渲染
            renderFallback(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        }
    }
    
    /**
     * 备用渲染方法（目前仅记录日志）
     */
    private void renderFallback(FireManipulatorEntity entity, float entityYaw, float partialTick,
                               PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Only writes a debug line and draws nothing, so a fallback frame shows no model.
        try {
            CalleRixMod.LOGGER.debug("FireManipulatorRenderer: 执行备用渲染");
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("FireManipulatorRenderer: 备用渲染也失败: {}", e.getMessage(), e);
        }
    }
    
    /**
     * 获取默认纹理
     */
    private ResourceLocation getDefaultTexture() {
        // Used for the null-entity and exception paths in the texture lookup; the catch branch
        // returns the steve path instead.
        try {
            // 尝试使用烈焰人纹理作为默认
            return new ResourceLocation("minecraft", "textures/entity/blaze.png");
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("默认纹理加载失败: {}", e.getMessage());
            // 如果烈焰人纹理加载失败，使用史蒂夫纹理
            return new ResourceLocation("minecraft", "textures/entity/steve.png");
        }
    }
    
    /**
     * 检查是否有模型错误
     */
    public boolean hasModelError() {
        return hasModelError;
    }
    
    /**
     * 检查是否有纹理错误
     */
    public boolean hasTextureError() {
        return hasTextureError;
    }
    
    /**
     * 重置错误状态
     */
    public void resetErrors() {
        // After clearing, the next render tries the parent again; if the model field is null it is
        // skipped by the check in the render override rather than throwing.
        this.hasModelError = false;
        this.hasTextureError = false;
    }
    
    @Override
    public boolean m_6512_(FireManipulatorEntity entity) {
        // Any exception from the parent check becomes false, so no name is shown for that frame.
        try {
            // 安全的名称显示检查
            return super.m_6512_(entity);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("FireManipulatorRenderer: 名称显示检查失败: {}", e.getMessage());
            return false;
        }
    }
}
