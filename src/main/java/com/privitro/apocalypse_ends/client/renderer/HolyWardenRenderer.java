/*
 * Draws HolyWardenEntity with a HolyWardenModel baked from the layer ModelLayers.f_233548_, a
 * fixed texture and a 0.5 shadow radius; @OnlyIn(Dist.CLIENT) keeps the class to the client
 * distribution.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.HolyWardenModel;
import com.privitro.apocalypse_ends.entities.HolyWardenEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HolyWardenRenderer extends MobRenderer<HolyWardenEntity, HolyWardenModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "apocalypse_ends", "textures/entity/holy_warden.png");

    public HolyWardenRenderer(EntityRendererProvider.Context context) {
        super(context, new HolyWardenModel(context.m_174023_(ModelLayers.f_233548_)), 0.5f);
    }

    /**
     * The same TEXTURE is returned for every entity.
     */
    @Override
    public ResourceLocation m_5478_(HolyWardenEntity entity) {
        return TEXTURE;
    }

    /**
     * m_5936_ answers false for every entity, whatever its state.
     */
    @Override
    public boolean m_5936_(HolyWardenEntity entity) {
        return false;
    }
}
