/*
 * Draws the flame sun pillar as a mob with a MonolithModel baked from ClientSetup.SUN_PILLAR_LAYER
 * and a shadow radius of 0.5. Every instance uses the single texture held in TEXTURE, built once
 * when the class loads, and nothing about the entity changes which texture is chosen.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.MonolithModel;
import com.privitro.apocalypse_ends.entities.FlameSunPillarEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class FlameSunPillarRenderer extends MobRenderer<FlameSunPillarEntity, MonolithModel<FlameSunPillarEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/sunapostle/sunbzhu.png");

    public FlameSunPillarRenderer(EntityRendererProvider.Context context) {
        super(context, new MonolithModel<>(context.m_174023_(ClientSetup.SUN_PILLAR_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(FlameSunPillarEntity entity) { return TEXTURE; }
}
