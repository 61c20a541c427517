/*
 * Renders PilgrimNecromancerEntity through GeckoLib's GeoEntityRenderer with a new
 * PilgrimNecromancerModel per renderer; all other behaviour, shadow included, is left to the
 * superclass.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.PilgrimNecromancerModel;
import com.privitro.apocalypse_ends.entities.PilgrimNecromancerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PilgrimNecromancerRenderer extends GeoEntityRenderer<PilgrimNecromancerEntity> {
    public PilgrimNecromancerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PilgrimNecromancerModel());
    }
}
