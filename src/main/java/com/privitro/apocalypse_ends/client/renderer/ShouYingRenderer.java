/*
 * GeckoLib renderer for ShouYingEntity that uses ShouYingModel, sets the shadow size to 0.5 and
 * returns one fixed texture for every entity.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.ShouYingModel;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 兽影实体渲染器
 */
public class ShouYingRenderer extends GeoEntityRenderer<ShouYingEntity> {
    
    public ShouYingRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShouYingModel());
        this.f_114477_ = 0.5f; // 设置阴影大小
    }

    @Override
    public ResourceLocation m_5478_(ShouYingEntity entity) {
        return new ResourceLocation("apocalypse_ends", "textures/entity/texture.png");
    }

    /**
     * Accepts any GeoAnimatable but casts it to ShouYingEntity, so passing any other type throws
     * ClassCastException.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((ShouYingEntity) animatable);
    }
}
