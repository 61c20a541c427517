/*
 * Draws HolySpiritEntity with a HolySpiritModel baked from HolySpiritModel.LAYER_LOCATION and a
 * single fixed texture, passing 0.3 as the shadow radius MobRenderer takes.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.HolySpiritModel;
import com.privitro.apocalypse_ends.entities.HolySpiritEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class HolySpiritRenderer extends MobRenderer<HolySpiritEntity, HolySpiritModel> {
    /**
     * Single-string form: the namespace comes before the colon.
     */
    private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("apocalypse_ends:textures/entity/holy_spirit.png");

    public HolySpiritRenderer(EntityRendererProvider.Context context) {
        super(context, new HolySpiritModel(context.m_174023_(HolySpiritModel.LAYER_LOCATION)), 0.3F);
    }

    /**
     * Every entity gets the same texture regardless of its state.
     */
    @Override
    public ResourceLocation m_5478_(HolySpiritEntity entity) {
        return TEXTURE_LOCATION;
    }
}
