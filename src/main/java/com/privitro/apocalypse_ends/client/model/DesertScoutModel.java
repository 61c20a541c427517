/*
 * GeckoLib model for DesertScoutEntity with one fixed geometry, texture and animation file for
 * every entity. It also has two looping RawAnimation constants, idle and walk, whose names refer
 * to keys in desert_scout.animation.json.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.DesertScoutEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class DesertScoutModel extends GeoModel<DesertScoutEntity> {

    /**
     * Created once when the class loads and reused by each getter, whichever entity is passed.
     */
    private static final ResourceLocation MODEL_RESOURCE = new ResourceLocation("apocalypse_ends", "geo/desert_scout.geo.json");
    private static final ResourceLocation TEXTURE_RESOURCE = new ResourceLocation("apocalypse_ends", "textures/entity/desert_scout.png");
    private static final ResourceLocation ANIMATION_RESOURCE = new ResourceLocation("apocalypse_ends", "animations/desert_scout.animation.json");

    // 预定义动画实例
    public static final RawAnimation ANIM_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    /**
     * Both constants use LOOP, so whichever one plays keeps repeating until a different animation
     * replaces it.
     */
    public static final RawAnimation ANIM_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);

    @Override
    public ResourceLocation getModelResource(DesertScoutEntity animatable) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(DesertScoutEntity animatable) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(DesertScoutEntity animatable) {
        return ANIMATION_RESOURCE;
    }
}
