/*
 * Maps the ShouYing entity to its GeckoLib geometry, animation and texture files and exposes six
 * public clip constants. idle and animationstay repeat, while dead, animationwoo, animationrush
 * and animationxiaza each run a single time. Every getter ignores the entity and returns the same
 * static location.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.ShouYingEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class ShouYingModel extends GeoModel<ShouYingEntity> {
    /**
     * Geometry and animation come from separate files, so a clip can only move bones whose names
     * exist in ys.geo.json.
     */
    private static final ResourceLocation MODEL_RESOURCE = new ResourceLocation("apocalypse_ends",
            "geo/ys.geo.json");
    private static final ResourceLocation ANIMATION_RESOURCE = new ResourceLocation("apocalypse_ends",
            "animations/sy.animation.json");
    private static final ResourceLocation TEXTURE_RESOURCE = new ResourceLocation("apocalypse_ends",
            "textures/entity/texture.png");

    /**
     * Each string is the clip key looked up in sy.animation.json; a name missing there means that
     * clip cannot be found when requested.
     */
    public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin()
            .then("idle", Animation.LoopType.LOOP);

    public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin()
            .then("dead", Animation.LoopType.PLAY_ONCE);

    public static final RawAnimation ANIMATION_WOO = RawAnimation.begin()
            .then("animationwoo", Animation.LoopType.PLAY_ONCE);

    public static final RawAnimation ANIMATION_STAY = RawAnimation.begin()
            .then("animationstay", Animation.LoopType.LOOP);

    public static final RawAnimation ANIMATION_RUSH = RawAnimation.begin()
            .then("animationrush", Animation.LoopType.PLAY_ONCE);

    public static final RawAnimation ANIMATION_XIAZA = RawAnimation.begin()
            .then("animationxiaza", Animation.LoopType.PLAY_ONCE);

    @Override
    public ResourceLocation getModelResource(ShouYingEntity animatable) {
        // Static constants mean no allocation per call, and every ShouYing instance shares the
        // same resources.
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(ShouYingEntity animatable) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(ShouYingEntity animatable) {
        return ANIMATION_RESOURCE;
    }
}
