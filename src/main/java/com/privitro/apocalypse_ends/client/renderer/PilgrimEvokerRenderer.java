/*
 * Draws the Pilgrim mob with a HumanoidModel baked from ModelLayers.f_171162_ and a 0.5 shadow
 * radius.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.Pilgrim;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class PilgrimEvokerRenderer extends MobRenderer<Pilgrim, HumanoidModel<Pilgrim>> {
    
    public PilgrimEvokerRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
    }
    
    @Override
    public ResourceLocation m_5478_(Pilgrim entity) {
        // The texture path is the same on every call, but a new ResourceLocation object is built
        // each time rather than kept in a field.
        return new ResourceLocation("apocalypse_ends", "textures/entity/pilgrim.png");
    }
}
