/*
 * Supplies GeckoLib with the geometry, texture and animation files for the fallen knight,
 * returning the same three resource locations for every entity instance. It also publishes named
 * RawAnimation constants whose strings must match animation names inside the animation JSON, with
 * looping ones for idle, walk and none and one-shot ones for attacks, standing up and death.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.FallenKnightEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/**
 * 堕落骑士模型 - 使用 GeckoLib 动画系统
 * 提供多种动画：待机、行走、横斩、下劈斩、跳跃攻击、起身、死亡
 */
public class FallenKnightModel extends GeoModel<FallenKnightEntity> {
    
    /**
     * All three paths sit in the apocalypse_ends namespace and are built once per class load, then
     * shared by every model instance.
     */
    private static final ResourceLocation MODEL_RESOURCE = 
        new ResourceLocation("apocalypse_ends", "geo/fallen_knight.geo.json");
    private static final ResourceLocation ANIMATION_RESOURCE = 
        new ResourceLocation("apocalypse_ends", "animations/fallen_knight.animation.json");
    private static final ResourceLocation TEXTURE_RESOURCE = 
        new ResourceLocation("apocalypse_ends", "textures/entity/fallen_knight.png");
    
    // 动画名称常量（对应JSON文件中的动画）
    /** 待机动画 1 - 基础待机 */
    public static final RawAnimation ANIMATION_IDLE_1 = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    /** 待机动画 2 - 备用待机 */
    public static final RawAnimation ANIMATION_IDLE_2 = RawAnimation.begin().then("idle2", Animation.LoopType.LOOP);
    /** 行走动画 */
    public static final RawAnimation ANIMATION_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
    /** 横斩动画 (Horizontal Slash) */
    public static final RawAnimation ANIMATION_HORIZONTAL_SLASH = RawAnimation.begin().then("horizontal_slash", Animation.LoopType.PLAY_ONCE);
    /** 下劈斩动画 (Downward Slash) */
    public static final RawAnimation ANIMATION_DOWNWARD_SLASH = RawAnimation.begin().then("downward_strike", Animation.LoopType.PLAY_ONCE);
    /** 跳跃攻击动画 */
    public static final RawAnimation ANIMATION_JUMP_ATTACK = RawAnimation.begin().then("jump_slam", Animation.LoopType.PLAY_ONCE);
    /** 起身动画 */
    public static final RawAnimation ANIMATION_STAND_UP = RawAnimation.begin().then("stand_up", Animation.LoopType.PLAY_ONCE);
    /** 死亡动画 */
    public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);
    /** 空动画 */
    public static final RawAnimation ANIMATION_NONE = RawAnimation.begin().then("none", Animation.LoopType.LOOP);

    /**
     * One-shot animation named "hengkan"; like the others, the string must exist in
     * fallen_knight.animation.json.
     */
    public static final RawAnimation ANIMATION_HENGKAN = RawAnimation.begin().then("hengkan", Animation.LoopType.PLAY_ONCE);
    
    /**
     * The entity argument is ignored; every knight uses the same geometry, and likewise the same
     * texture and animation file below.
     */
    @Override
    public ResourceLocation getModelResource(FallenKnightEntity animatable) {
        return MODEL_RESOURCE;
    }
    
    @Override
    public ResourceLocation getTextureResource(FallenKnightEntity animatable) {
        return TEXTURE_RESOURCE;
    }
    
    @Override
    public ResourceLocation getAnimationResource(FallenKnightEntity animatable) {
        return ANIMATION_RESOURCE;
    }
    
    /**
     * 创建模型实例
     */
    public static FallenKnightModel createModel() {
        // Plain factory with no setup beyond the constructor, equivalent to new
        // FallenKnightModel().
        return new FallenKnightModel();
    }
}
