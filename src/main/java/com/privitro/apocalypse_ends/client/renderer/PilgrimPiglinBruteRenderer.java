/*
 * Renders PilgrimPiglinBruteEntity with the standard PiglinModel baked from ModelLayers.f_171207_
 * and one fixed texture, with guards around the drawing. The constructor sets hasModelError when
 * f_115290_ is null or its check throws. m_7392_ returns early on a null f_114476_, entity, pose
 * stack or buffer. It sends the call to renderFallback when hasModelError is set or when the
 * superclass call throws an Exception. renderFallback only writes a debug log, so each of these
 * paths draws nothing for that call.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.PilgrimPiglinBruteEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PiglinModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * 朝圣猪灵蛮兵渲染器
 * 使用原版 PiglinModel 渲染
 * 
 * 错误防护：
 * - entityRenderDispatcher、实体、poseStack 或 buffer 为 null 时跳过渲染
 * - 渲染过程中的异常被捕获并改用备用渲染
 * - 模型初始化失败
 */
public class PilgrimPiglinBruteRenderer extends MobRenderer<PilgrimPiglinBruteEntity, PiglinModel<PilgrimPiglinBruteEntity>> {

    // 使用自定义纹理
    private static final ResourceLocation PILGRIM_PIGLIN_BRUTE_TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/pilgrim_piglin_brute.png");
    
    // 模型初始化是否失败
    private boolean hasModelError = false;

    /**
     * The superclass constructor call runs before the try block, so the catch covers only the null
     * check and its logging.
     */
    public PilgrimPiglinBruteRenderer(EntityRendererProvider.Context context) {
        // 直接使用原版 Piglin 模型层
        super(context, new PiglinModel<>(context.m_174023_(ModelLayers.f_171207_)), 0.5f);
        
        // 检查模型是否成功初始化
        try {
            // f_115290_ 是 protected 字段，如果为 null 说明模型初始化失败
            if (this.f_115290_ == null) {
                CalleRixMod.LOGGER.error("PilgrimPiglinBruteRenderer: 模型初始化失败");
                // Never reset after construction, so once this is set, every m_7392_ call goes to
                // renderFallback.
                hasModelError = true;
            } else {
                CalleRixMod.LOGGER.debug("PilgrimPiglinBruteRenderer: 模型初始化成功");
            }
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("PilgrimPiglinBruteRenderer: 构造函数异常: {}", e.getMessage(), e);
            hasModelError = true;
        }
    }

    @Override
    public ResourceLocation m_5478_(PilgrimPiglinBruteEntity entity) {
        // Every path, the null check and the catch included, returns the same constant; the null
        // check only adds a warning log.
        try {
            if (entity == null) {
                CalleRixMod.LOGGER.warn("PilgrimPiglinBruteRenderer: 实体为空，使用默认纹理");
                return PILGRIM_PIGLIN_BRUTE_TEXTURE;
            }
            // 直接返回纹理
            return PILGRIM_PIGLIN_BRUTE_TEXTURE;
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("PilgrimPiglinBruteRenderer: 纹理获取失败: {}", e.getMessage());
            return PILGRIM_PIGLIN_BRUTE_TEXTURE;
        }
    }

    /**
     * 重写 render 方法，添加空值检查防止 entityRenderDispatcher NPE
     */
    @Override
    public void m_7392_(PilgrimPiglinBruteEntity entity, float entityYaw, float partialTicks, 
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 检查 entityRenderDispatcher 是否可用
        if (this.f_114476_ == null) {
            // Each guard logs and returns before anything is drawn, on every call where it
            // applies. The f_114476_ case logs at error level; the others log as warnings.
            CalleRixMod.LOGGER.error("PilgrimPiglinBruteRenderer: entityRenderDispatcher is null");
            return;
        }
        
        // 检查实体是否有效
        if (entity == null) {
            CalleRixMod.LOGGER.warn("PilgrimPiglinBruteRenderer: entity is null, skipping render");
            return;
        }
        
        // 检查 poseStack 是否有效
        if (poseStack == null) {
            CalleRixMod.LOGGER.warn("PilgrimPiglinBruteRenderer: poseStack is null, skipping render");
            return;
        }
        
        // 检查 buffer 是否有效
        if (buffer == null) {
            CalleRixMod.LOGGER.warn("PilgrimPiglinBruteRenderer: buffer is null, skipping render");
            return;
        }
        
        // 检查模型是否可用
        if (hasModelError) {
            // renderFallback draws nothing, so with a model error the entity is never drawn, and
            // this warning is logged on every render call.
            CalleRixMod.LOGGER.warn("PilgrimPiglinBruteRenderer: model error, using fallback render");
            // 使用备用渲染方式（或跳过渲染）
            renderFallback(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
            return;
        }
        
        // 调用父类渲染，并捕获可能的 NPE
        try {
            // NullPointerException is caught first and logged with its message only; other
            // Exceptions are logged with their stack trace. Both go to renderFallback, and Errors
            // are not caught here.
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        } catch (NullPointerException e) {
            CalleRixMod.LOGGER.error("PilgrimPiglinBruteRenderer: NPE in render: {}", e.getMessage());
            // 尝试使用备用渲染
            renderFallback(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("PilgrimPiglinBruteRenderer: render error: {}", e.getMessage(), e);
            // 尝试使用备用渲染
            renderFallback(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }
    }
    
    /**
     * 备用渲染方式：当主渲染失败时使用
     */
    private void renderFallback(PilgrimPiglinBruteEntity entity, float entityYaw, float partialTicks,
                                 PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 跳过渲染，防止崩溃
        try {
            // 这里暂时不做任何渲染
            CalleRixMod.LOGGER.debug("PilgrimPiglinBruteRenderer: executing fallback render");
        } catch (Exception e) {
            // The try block holds only the debug log call, so this catch is reached only if
            // logging throws an Exception.
            CalleRixMod.LOGGER.error("PilgrimPiglinBruteRenderer: fallback render failed: {}", e.getMessage());
        }
    }
    
    /**
     * 检查渲染器是否有模型错误
     */
    public boolean hasModelError() {
        return hasModelError;
    }
    
    /**
     * 重写 shouldShowName 方法，防止某些情况下的 NPE
     */
    @Override
    public boolean m_6512_(PilgrimPiglinBruteEntity entity) {
        try {
            return super.m_6512_(entity);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("PilgrimPiglinBruteRenderer: shouldShowName check failed: {}", e.getMessage());
            // If the superclass check throws, the name is hidden instead of the exception reaching
            // the caller.
            return false; // 默认不显示名字，防止更多错误
        }
    }
}
