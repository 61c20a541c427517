/*
 * Client renderer that draws TianLingEntity through GeckoLib's GeoEntityRenderer with its own
 * TianLingModel, setting f_114477_ to 0.5 and leaving both GeckoLib scale factors at 1.0, so the
 * model is drawn at its authored size.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.TianLingModel;
import com.privitro.apocalypse_ends.entities.TianLingEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 天灵模型渲染器
 */
public class TianLingRenderer extends GeoEntityRenderer<TianLingEntity> {
    
    public TianLingRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TianLingModel());
        this.f_114477_ = 0.5f;
        this.scaleWidth = 1.0f;
        this.scaleHeight = 1.0f;
    }
}
