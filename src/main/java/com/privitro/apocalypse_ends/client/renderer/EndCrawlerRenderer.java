/*
 * Renders EndCrawlerEntity on a CreeperModel baked from ModelLayers.f_171285_, with the mod's end
 * crawler texture, and wraps each inherited step in guards. The constructor records a model
 * failure in hasModelError. m_7392_ checks the dispatcher, each argument and that flag before
 * delegating, and swallows any exception from the base render, so a bad frame logs instead of
 * propagating. m_6512_ likewise falls back to false when the base check throws.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.EndCrawlerEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class EndCrawlerRenderer extends MobRenderer<EndCrawlerEntity, CreeperModel<EndCrawlerEntity>> {
    private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation(
            "apocalypse_ends", "textures/entity/end_crawler.png");

    /**
     * Set only in the constructor. Once true, every m_7392_ call returns before drawing, for the
     * renderer's whole lifetime.
     */
    private boolean hasModelError = false;

    public EndCrawlerRenderer(EntityRendererProvider.Context context) {
        super(context, new CreeperModel<>(context.m_174023_(ModelLayers.f_171285_)), 0.5F);
        // Any exception raised during this check is treated like a null model and disables
        // rendering through hasModelError.
        try {
            if (this.f_115290_ == null) {
                CalleRixMod.LOGGER.error("EndCrawlerRenderer: 模型初始化失败");
                this.hasModelError = true;
            } else {
                CalleRixMod.LOGGER.debug("EndCrawlerRenderer: 模型初始化成功");
            }
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("EndCrawlerRenderer: 构造函数异常: {}", e.getMessage(), e);
            this.hasModelError = true;
        }
    }

    @Override
    public ResourceLocation m_5478_(EndCrawlerEntity pEntity) {
        try {
            // Every branch yields TEXTURE_LOCATION, including a null entity or an exception; the
            // null check only adds a warning.
            if (pEntity == null) {
                CalleRixMod.LOGGER.warn("EndCrawlerRenderer: 实体为空，使用默认纹理");
                return TEXTURE_LOCATION;
            }
            return TEXTURE_LOCATION;
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("EndCrawlerRenderer: 纹理获取失败: {}", e.getMessage());
            return TEXTURE_LOCATION;
        }
    }

    /**
     * Checks run in order: missing f_114476_, then a null entity, pose stack or buffer, then
     * hasModelError. Each failing check logs and returns without drawing. The base render runs
     * only when all of them pass. Any exception from it is logged and dropped, leaving the entity
     * undrawn for that call.
     */
    @Override
    public void m_7392_(EndCrawlerEntity pEntity, float pEntityYaw, float pPartialTicks,
                        PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight) {
        // 添加详细的检查
        if (this.f_114476_ == null) {
            CalleRixMod.LOGGER.error("EndCrawlerRenderer: entityRenderDispatcher is null");
            return;
        }
        if (pEntity == null) {
            CalleRixMod.LOGGER.warn("EndCrawlerRenderer: entity is null, skipping render");
            return;
        }
        if (pPoseStack == null) {
            CalleRixMod.LOGGER.warn("EndCrawlerRenderer: poseStack is null, skipping render");
            return;
        }
        if (pBuffer == null) {
            CalleRixMod.LOGGER.warn("EndCrawlerRenderer: buffer is null, skipping render");
            return;
        }
        if (this.hasModelError) {
            CalleRixMod.LOGGER.warn("EndCrawlerRenderer: model error, using fallback render");
            return;
        }
        
        try {
            super.m_7392_(pEntity, pEntityYaw, pPartialTicks, pPoseStack, pBuffer, pPackedLight);
        } catch (NullPointerException e) {
            CalleRixMod.LOGGER.error("EndCrawlerRenderer: NPE in render: {}", e.getMessage());
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("EndCrawlerRenderer: render error: {}", e.getMessage(), e);
        }
    }

    /**
     * Returns false when the base check throws, so a failure hides the name instead of
     * interrupting the frame.
     */
    @Override
    public boolean m_6512_(EndCrawlerEntity pEntity) {
        try {
            return super.m_6512_(pEntity);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("EndCrawlerRenderer: shouldShowName check failed: {}", e.getMessage());
            return false;
        }
    }
}
