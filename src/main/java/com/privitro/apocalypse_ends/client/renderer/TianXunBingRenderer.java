/*
 * Client renderer that draws TianXunBingEntity through GeckoLib's GeoEntityRenderer with its own
 * TianXunBingModel, setting f_114477_ to 0.5 and leaving both GeckoLib scale factors at 1.0, so
 * the model is drawn at its authored size.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.TianXunBingModel;
import com.privitro.apocalypse_ends.entities.TianXunBingEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 天巡兵模型渲染器
 */
public class TianXunBingRenderer extends GeoEntityRenderer<TianXunBingEntity> {
    
    public TianXunBingRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TianXunBingModel());
        this.f_114477_ = 0.5f;
        this.scaleWidth = 1.0f;
        this.scaleHeight = 1.0f;
    }
}
