/*
 * Points GeckoLib at the tracker's geometry, its texture under textures/entity/shangjie, and its
 * animation file. Each getter builds a new ResourceLocation on every call and ignores the entity.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.TrackerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TrackerModel extends GeoModel<TrackerEntity> {
    @Override
    public ResourceLocation getModelResource(TrackerEntity animatable) {
        return new ResourceLocation("apocalypse_ends","geo/zhuizongzhe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TrackerEntity animatable) {
        return new ResourceLocation("apocalypse_ends","textures/entity/shangjie/zhuizongzhe.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TrackerEntity animatable) {
        // Animation names requested for the tracker are resolved against this file.
        return new ResourceLocation("apocalypse_ends","animations/zhuizongzhr.animation.json");
    }


}
