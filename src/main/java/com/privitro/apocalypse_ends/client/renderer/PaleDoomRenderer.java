/*
 * Renders PaleDoomEntity through GeckoLib's GeoEntityRenderer with a new PaleDoomModel per
 * renderer, then sets the inherited field f_114477_ to 0.5 after the superclass constructor has
 * run.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.PaleDoomModel;
import com.privitro.apocalypse_ends.entities.PaleDoomEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PaleDoomRenderer extends GeoEntityRenderer<PaleDoomEntity> {
    public PaleDoomRenderer(EntityRendererProvider.Context renderContext) {
        super(renderContext, new PaleDoomModel());

        // 设置阴影半径
        this.f_114477_ = 0.5F;
    }
}
