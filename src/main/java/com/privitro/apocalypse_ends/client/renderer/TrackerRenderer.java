/*
 * Client renderer that draws TrackerEntity through GeckoLib's GeoEntityRenderer with a
 * TrackerModel, setting f_114477_ to 0.6 and leaving GeckoLib's scale fields at their inherited
 * values.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.TrackerModel;
import com.privitro.apocalypse_ends.entities.TrackerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TrackerRenderer extends GeoEntityRenderer<TrackerEntity> {

    public TrackerRenderer(EntityRendererProvider.Context renderContext) {
        super(renderContext, new TrackerModel());
        this.f_114477_ = 0.6f;
    }
}
