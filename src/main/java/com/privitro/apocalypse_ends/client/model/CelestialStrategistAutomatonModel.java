/*
 * GeckoLib model for CelestialStrategistAutomatonEntity that points every entity at the same
 * geometry, texture and animation files under the apocalypse_ends namespace.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CelestialStrategistAutomatonModel extends GeoModel<CelestialStrategistAutomatonEntity> {

    @Override
    public ResourceLocation getModelResource(CelestialStrategistAutomatonEntity animatable) {
        // Each getter constructs a new ResourceLocation per call with constant arguments, so the
        // animatable parameter never changes the result.
        return new ResourceLocation("apocalypse_ends", "geo/celestial_strategist_automaton.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CelestialStrategistAutomatonEntity animatable) {
        return new ResourceLocation("apocalypse_ends", "textures/entity/celestial_strategist_automaton.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CelestialStrategistAutomatonEntity animatable) {
        return new ResourceLocation("apocalypse_ends", "animations/celestial_strategist_automaton.animation.json");
    }

}
