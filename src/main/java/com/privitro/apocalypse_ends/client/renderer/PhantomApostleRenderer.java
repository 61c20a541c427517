/*
 * Renders PhantomApostleEntity with MobRenderer over an STModel baked from
 * ClientSetup.PHANTOM_APOSTLE_LAYER, with 0.5 as the shadow radius. The constructor adds an
 * ItemInHandLayer, and every entity gets one fixed texture.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.STModel;
import com.privitro.apocalypse_ends.entities.PhantomApostleEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class PhantomApostleRenderer extends MobRenderer<PhantomApostleEntity, STModel<PhantomApostleEntity>> {
    /**
     * PhantomCloneRenderer declares the same path in its own constant, so the two entities look
     * alike only while both constants match.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/st/shaderapostle.png");

    public PhantomApostleRenderer(EntityRendererProvider.Context context) {
        super(context, new STModel<PhantomApostleEntity>(context.m_174023_(ClientSetup.PHANTOM_APOSTLE_LAYER)), 0.5F);
        m_115326_(new ItemInHandLayer(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(PhantomApostleEntity entity) {
        return TEXTURE;
    }
}
