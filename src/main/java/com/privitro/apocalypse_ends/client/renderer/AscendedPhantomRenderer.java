/*
 * Renders the ascended phantom with the vanilla phantom model, a 0.5 shadow and one fixed texture,
 * which both getDefaultTexture and getCustomTextureLocation return. safeRender skips a null entity
 * with a warning, otherwise draws through renderBase, and for a stealthed entity only writes a
 * debug log line. m_5478_ hands the default texture to getSafeTextureLocation as the fallback.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.AscendedPhantomEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PhantomModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class AscendedPhantomRenderer extends BaseSafeMobRenderer<AscendedPhantomEntity, PhantomModel<AscendedPhantomEntity>> {

    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/ascended_phantom.png");

    public AscendedPhantomRenderer(EntityRendererProvider.Context context) {
        super(context, new PhantomModel<>(context.m_174023_(ModelLayers.f_171204_)), 0.5f, "AscendedPhantom");
    }

    @Override
    public ResourceLocation getDefaultTexture() {
        return DEFAULT_TEXTURE;
    }
    
    @Override
    public ResourceLocation getCustomTextureLocation(AscendedPhantomEntity entity) {
        return DEFAULT_TEXTURE;
    }

    @Override
    public void safeRender(AscendedPhantomEntity entity, float entityYaw, float partialTick,
                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Any exception from rendering is logged with its stack trace and then rethrown, so the
        // caller still sees the failure.
        try {
            if (entity == null) {
                CalleRixMod.LOGGER.warn("AscendedPhantom: 实体为空，跳过渲染");
                return;
            }

            // 使用父类的渲染方法
            this.renderBase(entity, entityYaw, partialTick, poseStack, buffer, packedLight);

            // 隐身状态的特殊处理
            if (entity.isStealthed()) {
                // Stealth changes nothing that is drawn here; this inner catch guards only the
                // debug log call, keeping a logging failure away from the outer catch and its
                // rethrow.
                try {
                    CalleRixMod.LOGGER.debug("AscendedPhantom: 渲染隐身状态实体");
                } catch (Exception e) {
                    // 隐身效果渲染失败，但不影响主要渲染
                    CalleRixMod.LOGGER.error("AscendedPhantom: 隐身效果渲染失败: {}", e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("AscendedPhantom: 安全渲染失败: {}", e.getMessage(), e);
            throw e;
        }
    }
    
    @Override
    public ResourceLocation m_5478_(AscendedPhantomEntity entity) {
        return getSafeTextureLocation(entity, DEFAULT_TEXTURE);
    }
}
