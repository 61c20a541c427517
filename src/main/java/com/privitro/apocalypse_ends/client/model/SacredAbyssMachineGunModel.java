/*
 * Defines how GeckoLib draws the machine gun entity: three fixed resource locations, returned
 * unchanged whatever entity is passed, plus four named animation clips. idle and idle2 repeat,
 * while attack and death play a single time. The clip strings must match the keys in
 * sacred_abyss_machine_gun.animation.json for GeckoLib to find them.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.SacredAbyssMachineGunEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/**
 * 圣嶂机关炮的GeckoLib模型定义
 */
public class SacredAbyssMachineGunModel extends GeoModel<SacredAbyssMachineGunEntity> {

    /** 模型资源路径 */
    private static final ResourceLocation MODEL_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "geo/sacred_abyss_machine_gun.geo.json");
    
    /** 动画资源路径 */
    private static final ResourceLocation ANIMATION_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "animations/sacred_abyss_machine_gun.animation.json");
    
    /** 贴图资源路径 */
    private static final ResourceLocation TEXTURE_RESOURCE = 
            new ResourceLocation("apocalypse_ends", "textures/entity/sacred_abyss_machine_gun.png");

    /** 待机动画 */
    public static final RawAnimation ANIMATION_IDLE = 
            RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    
    /** 待机2动画 */
    public static final RawAnimation ANIMATION_IDLE2 = 
            RawAnimation.begin().then("idle2", Animation.LoopType.LOOP);
    
    /** 攻击动画 */
    public static final RawAnimation ANIMATION_ATTACK = 
            RawAnimation.begin().then("attack", Animation.LoopType.PLAY_ONCE);
    
    /** 死亡动画 */
    public static final RawAnimation ANIMATION_DEATH = 
            RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);

    @Override
    public ResourceLocation getModelResource(SacredAbyssMachineGunEntity animatable) {
        // The locations are built once at class load and the same instances are returned for every
        // entity, so all machine guns share one model, texture and animation set.
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(SacredAbyssMachineGunEntity animatable) {
        return TEXTURE_RESOURCE;
    }

    /**
     * The returned file is where GeckoLib looks up the names given to the RawAnimation constants
     * above.
     */
    @Override
    public ResourceLocation getAnimationResource(SacredAbyssMachineGunEntity animatable) {
        return ANIMATION_RESOURCE;
    }

    /**
     * 创建模型实例的工厂方法
     * @return 模型实例
     */
    public static SacredAbyssMachineGunModel createModel() {
        // Returns a new instance on every call with nothing cached, so a caller that wants one
        // shared model must keep the result itself.
        return new SacredAbyssMachineGunModel();
    }
}
