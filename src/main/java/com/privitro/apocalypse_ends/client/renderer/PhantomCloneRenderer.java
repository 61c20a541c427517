/*
 * Renders PhantomCloneEntity with the same setup as PhantomApostleRenderer: an STModel baked from
 * PHANTOM_APOSTLE_LAYER, shadow radius 0.5, an ItemInHandLayer and a fixed texture. Its m_7392_
 * override passes every argument unchanged to the superclass.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.STModel;
import com.privitro.apocalypse_ends.entities.PhantomCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class PhantomCloneRenderer extends MobRenderer<PhantomCloneEntity, STModel<PhantomCloneEntity>> {
    /**
     * Same path as PhantomApostleRenderer's TEXTURE but a separate constant; change both to keep
     * the clone and the apostle alike.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/st/shaderapostle.png");

    public PhantomCloneRenderer(EntityRendererProvider.Context context) {
        // Baked from the apostle's layer rather than one of its own, so any change to that layer
        // definition reaches both renderers.
        super(context, new STModel<PhantomCloneEntity>(context.m_174023_(ClientSetup.PHANTOM_APOSTLE_LAYER)), 0.5F);
        m_115326_(new ItemInHandLayer(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(PhantomCloneEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(PhantomCloneEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 克隆体与本体使用完全相同的渲染方式，不做任何透明处理
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
