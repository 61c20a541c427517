/*
 * Renders WitherObeliskEntity with WitherObeliskModel from its LAYER_LOCATION and one fixed
 * texture for every instance.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.WitherObeliskModel;
import com.privitro.apocalypse_ends.entities.WitherObeliskEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class WitherObeliskRenderer extends MobRenderer<WitherObeliskEntity, WitherObeliskModel<WitherObeliskEntity>> {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/wither_obelisk.png");
    
    public WitherObeliskRenderer(EntityRendererProvider.Context renderContext) {
        super(renderContext, 
              new WitherObeliskModel<>(renderContext.m_174023_(WitherObeliskModel.LAYER_LOCATION)), 
              1.0F);
        // Assigned after the super call, which Java requires to come first, so f_114477_ holds 0.5
        // whatever the constructor chain stored there.
        f_114477_ = 0.5F;
    }
    
    @Override
    public ResourceLocation m_5478_(WitherObeliskEntity entity) {
        return TEXTURE;
    }

}
