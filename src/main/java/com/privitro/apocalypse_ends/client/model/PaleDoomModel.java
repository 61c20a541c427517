/*
 * Points GeckoLib at the fixed geometry, texture and animation files for the pale doom entity,
 * returning the same three resource locations for every instance regardless of its state.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.PaleDoomEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PaleDoomModel extends GeoModel<PaleDoomEntity> {

    /**
     * Built once and shared; the texture sits under textures/entity/shangjie rather than directly
     * in textures/entity.
     */
    private static final ResourceLocation MODEL_RESOURCE = new ResourceLocation("apocalypse_ends", "geo/cangbaieyun.geo.json");
    private static final ResourceLocation TEXTURE_RESOURCE = new ResourceLocation("apocalypse_ends", "textures/entity/shangjie/cangbaieyun.png");
    private static final ResourceLocation ANIMATION_RESOURCE = new ResourceLocation("apocalypse_ends", "animations/cangbaieyun.animation.json");

    /**
     * The entity argument is unused in all three getters.
     */
    @Override
    public ResourceLocation getModelResource(PaleDoomEntity animatable) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(PaleDoomEntity animatable) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(PaleDoomEntity animatable) {
        return ANIMATION_RESOURCE;
    }
}
