/*
 * Registers a renderer for CrystalRingEntity that adds no custom drawing. Its texture method hands
 * back TextureAtlas.f_118259_ for every entity, the same constant the blood orb renderer uses.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.projectiles.CrystalRingEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class CrystalRingRenderer extends EntityRenderer<CrystalRingEntity> {

    public CrystalRingRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
    }

    @Override
    public ResourceLocation m_5478_(CrystalRingEntity pEntity) {
        return TextureAtlas.f_118259_;
    }
}
