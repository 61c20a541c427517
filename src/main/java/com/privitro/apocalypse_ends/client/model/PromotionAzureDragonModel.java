/*
 * Tells GeckoLib where the azure dragon's geometry, texture and animation files live in the
 * apocalypse_ends namespace; the texture is dragon.png rather than a file named after the model.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.PromotionAzureDragonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PromotionAzureDragonModel extends GeoModel<PromotionAzureDragonEntity> {
    @Override
    public ResourceLocation getModelResource(PromotionAzureDragonEntity animatable) {
        // Each getter builds a fresh ResourceLocation per call and ignores the entity passed in.
        return new ResourceLocation("apocalypse_ends", "geo/promotion_azure_dragon.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PromotionAzureDragonEntity animatable) {
        return new ResourceLocation("apocalypse_ends", "textures/entity/dragon.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PromotionAzureDragonEntity animatable) {
        return new ResourceLocation("apocalypse_ends", "animations/promotion_azure_dragon.animation.json");
    }

}
