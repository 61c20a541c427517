/*
 * Maps the tian ling entity to its GeckoLib geometry, texture and animation files and publishes
 * three reusable clips: idle and walk loop, and attack plays a single time. All three resource
 * getters ignore the entity and return the same static locations, so every instance renders with
 * identical resources.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.TianLingEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/**
 * 天灵的GeckoLib模型定义
 */
public class TianLingModel extends GeoModel<TianLingEntity> {

    /** 模型资源路径 */
    private static final ResourceLocation MODEL_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "geo/tian_ling.geo.json");
    
    /** 动画资源路径 */
    private static final ResourceLocation ANIMATION_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "animations/tian_ling.animation.json");
    
    /** 贴图资源路径 */
    private static final ResourceLocation TEXTURE_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "textures/entity/tian_ling.png");

    /** 待机动画 */
    public static final RawAnimation ANIMATION_IDLE = 
            RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    /** 行走动画 */
    public static final RawAnimation ANIMATION_WALK = 
            RawAnimation.begin().then("walk", Animation.LoopType.LOOP);

    /** 攻击动画 */
    public static final RawAnimation ANIMATION_ATTACK = 
            RawAnimation.begin().then("attack", Animation.LoopType.PLAY_ONCE);

    @Override
    public ResourceLocation getModelResource(TianLingEntity animatable) {
        // The animatable argument is unused; returning a constant avoids building a new
        // ResourceLocation on each call.
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(TianLingEntity animatable) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(TianLingEntity animatable) {
        // The clip names idle, walk and attack must exist as keys in this animation file.
        return ANIMATION_RESOURCE;
    }

    /**
     * 创建模型实例的工厂方法
     * @return 模型实例
     */
    public static TianLingModel createModel() {
        // Each call makes a separate model object; keep the returned instance if one model should
        // serve several renderers.
        return new TianLingModel();
    }
}
