/*
 * Draws BloodZombieEntity with the base ZombieModel baked from ModelLayers.f_171223_, a 0.5 shadow
 * radius and the mod's blood zombie texture, returned unchanged for every instance. Unlike the
 * block zombie renderer it adds no layers on top of the body.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.BloodZombieEntity;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BloodZombieRenderer extends MobRenderer<BloodZombieEntity, ZombieModel<BloodZombieEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/blood_zombie.png");

    public BloodZombieRenderer(EntityRendererProvider.Context context) {
        super(context, new ZombieModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(BloodZombieEntity entity) {
        return TEXTURE;
    }
}
