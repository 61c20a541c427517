/*
 * GeckoLib model for BrokenWillEntity that serves one fixed geometry, texture and animation file
 * for every entity. It also publishes RawAnimation constants for the entity's states. Each
 * constant refers by name to one animation key in broken_will.animation.json. LOOP entries (idle,
 * walk, seated) repeat; PLAY_ONCE entries (windup, attack, sit down, stand up, death) run a single
 * time.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class BrokenWillModel extends GeoModel<BrokenWillEntity> {

    /**
     * These three locations are built once and returned by every getter, so all BrokenWill
     * entities share them whatever animatable is passed.
     */
    private static final ResourceLocation MODEL_RESOURCE = new ResourceLocation("apocalypse_ends", "geo/broken_will.geo.json");
    private static final ResourceLocation ANIMATION_RESOURCE = new ResourceLocation("apocalypse_ends", "animations/broken_will.animation.json");
    private static final ResourceLocation TEXTURE_RESOURCE = new ResourceLocation("apocalypse_ends", "textures/entity/broken_will.png");

    // 待机动画 - 漂浮静止
    public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin().then("float_idle", Animation.LoopType.LOOP);

    // 施法准备动画 - 漂浮准备
    public static final RawAnimation ANIMATION_CAST_PREPARE = RawAnimation.begin().then("float_windup", Animation.LoopType.PLAY_ONCE);

    // 施法动画 - 漂浮攻击
    public static final RawAnimation ANIMATION_CAST_ATTACK = RawAnimation.begin().then("float_attack", Animation.LoopType.PLAY_ONCE);

    // 行走动画
    public static final RawAnimation ANIMATION_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);

    // 跪坐待机动画 - 循环播放
    public static final RawAnimation ANIMATION_SEATED = RawAnimation.begin().then("sit_idle", Animation.LoopType.LOOP);

    // 坐下过渡动画
    public static final RawAnimation ANIMATION_SIT_DOWN = RawAnimation.begin().then("sit_down", Animation.LoopType.PLAY_ONCE);

    // 起身过渡动画
    public static final RawAnimation ANIMATION_STAND_UP = RawAnimation.begin().then("stand_up", Animation.LoopType.PLAY_ONCE);

    /**
     * Death uses PLAY_ONCE like the transition clips, so it runs a single time instead of
     * repeating.
     */
    public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);

    @Override
    public ResourceLocation getModelResource(BrokenWillEntity animatable) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(BrokenWillEntity animatable) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(BrokenWillEntity animatable) {
        return ANIMATION_RESOURCE;
    }

    /**
     * Returns a new instance on every call; the model holds no per-instance state, because all its
     * resources and animations are static.
     */
    public static BrokenWillModel createModel() {
        return new BrokenWillModel();
    }
}
