/*
 * Supplies GeckoLib with fixed geometry, animation and texture locations for the pilgrim fanatic
 * and exposes named RawAnimation constants. Idle and walk loop; death and the three attacks play
 * once, and each name must match an entry in pilgrim_fanatic.animation.json. Every getter ignores
 * its entity argument and returns the shared constant.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.PilgrimFanaticEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class PilgrimFanaticModel extends GeoModel<PilgrimFanaticEntity> {
    private static final ResourceLocation MODEL_RESOURCE = 
        new ResourceLocation("apocalypse_ends", "geo/pilgrim_fanatic.geo.json");
    private static final ResourceLocation ANIMATION_RESOURCE = 
        new ResourceLocation("apocalypse_ends", "animations/pilgrim_fanatic.animation.json");
    private static final ResourceLocation TEXTURE_RESOURCE = 
        new ResourceLocation("apocalypse_ends", "textures/entity/pilgrim_fanatic.png");

    // 动画常量
    public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    /**
     * LOOP keeps restarting the walk cycle for as long as it is the active animation.
     */
    public static final RawAnimation ANIMATION_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
    /**
     * PLAY_ONCE runs the named animation a single time rather than repeating it.
     */
    public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);
    public static final RawAnimation ANIMATION_HORIZONTAL_SLASH = RawAnimation.begin().then("horizontal_slash", Animation.LoopType.PLAY_ONCE);
    /**
     * A separate one-shot from horizontal_slash; the two names select two different animations.
     */
    public static final RawAnimation ANIMATION_HORIZONTAL_SLASH_STAB = RawAnimation.begin().then("horizontal_slash_stab", Animation.LoopType.PLAY_ONCE);
    public static final RawAnimation ANIMATION_RUSH_UPPERCUT = RawAnimation.begin().then("rush_uppercut", Animation.LoopType.PLAY_ONCE);
    
    @Override
    public ResourceLocation getModelResource(PilgrimFanaticEntity animatable) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(PilgrimFanaticEntity animatable) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(PilgrimFanaticEntity animatable) {
        return ANIMATION_RESOURCE;
    }
    
    /**
     * Factory with no extra setup; each call returns a new instance that shares the same static
     * resource locations.
     */
    public static PilgrimFanaticModel createModel() {
        return new PilgrimFanaticModel();
    }
}
