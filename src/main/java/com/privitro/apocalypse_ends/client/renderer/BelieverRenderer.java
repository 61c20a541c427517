/*
 * Renders believer entities with the illager model baked from model layer f_171146_ and a 0.5
 * shadow radius, taking each entity's texture path from getTexturePath.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.AbstractBelieverEntity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BelieverRenderer<T extends AbstractBelieverEntity> extends MobRenderer<T, IllagerModel<T>> {
    public BelieverRenderer(EntityRendererProvider.Context context) {
        // 使用掠夺者模型层
        super(context, new IllagerModel<>(context.m_174023_(ModelLayers.f_171146_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // A new location is built on every call, so getTexturePath must return a path valid inside
        // the apocalypse_ends namespace.
        return new ResourceLocation("apocalypse_ends", entity.getTexturePath());
    }
}
