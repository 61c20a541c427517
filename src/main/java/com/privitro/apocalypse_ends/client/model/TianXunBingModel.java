/*
 * Provides GeckoLib with the tian xun bing's geometry, animation and texture locations and eight
 * named clips held as public constants. idle, idle2 and walk loop, while death, headbutt,
 * chest_cannon, chest_cannon2 and spinning_blade each run a single time. The clip strings must
 * match keys in tian_xun_bing.animation.json exactly; for example, the second cannon clip is
 * chest_cannon2, with no underscore before the 2, even though its constant is
 * ANIMATION_CHEST_CANNON_2.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.TianXunBingEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/**
 * 天巡兵的GeckoLib模型定义
 */
public class TianXunBingModel extends GeoModel<TianXunBingEntity> {

    /** 模型资源路径 */
    private static final ResourceLocation MODEL_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "geo/tian_xun_bing.geo.json");
    
    /** 动画资源路径 */
    private static final ResourceLocation ANIMATION_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "animations/tian_xun_bing.animation.json");
    
    /** 贴图资源路径 */
    private static final ResourceLocation TEXTURE_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "textures/entity/tian_xun_bing.png");

    /** 待机动画 */
    public static final RawAnimation ANIMATION_IDLE = 
            RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    
    /** 待机2动画 */
    public static final RawAnimation ANIMATION_IDLE2 = 
            RawAnimation.begin().then("idle2", Animation.LoopType.LOOP);
    
    /** 走路动画 */
    public static final RawAnimation ANIMATION_WALK = 
            RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
    
    /** 死亡动画 */
    public static final RawAnimation ANIMATION_DEATH = 
            RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);
    
    /** 头部撞击动画 */
    public static final RawAnimation ANIMATION_HEADBUTT = 
            RawAnimation.begin().then("headbutt", Animation.LoopType.PLAY_ONCE);
    
    /** 胸炮攻击动画 */
    public static final RawAnimation ANIMATION_CHEST_CANNON = 
            RawAnimation.begin().then("chest_cannon", Animation.LoopType.PLAY_ONCE);
    
    /** 胸炮攻击2动画 */
    public static final RawAnimation ANIMATION_CHEST_CANNON_2 = 
            RawAnimation.begin().then("chest_cannon2", Animation.LoopType.PLAY_ONCE);
    
    /** 旋转刀刃动画 */
    public static final RawAnimation ANIMATION_SPINNING_BLADE = 
            RawAnimation.begin().then("spinning_blade", Animation.LoopType.PLAY_ONCE);

    @Override
    public ResourceLocation getModelResource(TianXunBingEntity animatable) {
        // The same static instance is returned for every entity, so all instances share geometry,
        // texture and animations, and the argument is never read.
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(TianXunBingEntity animatable) {
        return TEXTURE_RESOURCE;
    }

    @Override
    public ResourceLocation getAnimationResource(TianXunBingEntity animatable) {
        // This is the file in which GeckoLib resolves all eight clip names declared above.
        return ANIMATION_RESOURCE;
    }

    /**
     * 创建模型实例的工厂方法
     * @return 模型实例
     */
    public static TianXunBingModel createModel() {
        // A new model is built on every call with nothing cached; a caller wanting a single shared
        // model must hold on to the result.
        return new TianXunBingModel();
    }
}
