/*
 * Renders DisasterPotionWitchKingEntity with WitchKingConvertedModel, baked from that model's
 * LAYER_LOCATION, a 0.5 shadow argument, and one fixed texture returned for every entity.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.WitchKingConvertedModel;
import com.privitro.apocalypse_ends.entities.DisasterPotionWitchKingEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class WitchKingConvertedRenderer extends MobRenderer<DisasterPotionWitchKingEntity, WitchKingConvertedModel<DisasterPotionWitchKingEntity>> {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/witch_king.png");
    
    public WitchKingConvertedRenderer(EntityRendererProvider.Context context) {
        super(context, new WitchKingConvertedModel<>(context.m_174023_(WitchKingConvertedModel.LAYER_LOCATION)), 0.5F);
    }
    
    @Override
    public ResourceLocation m_5478_(DisasterPotionWitchKingEntity entity) {
        // TEXTURE_LOCATION is declared below this method, but as a static final it is initialised
        // when the class loads, so it is set before any render call.
        return TEXTURE_LOCATION;
    }
    
    private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("apocalypse_ends", "textures/entity/witch_king.png");
}
