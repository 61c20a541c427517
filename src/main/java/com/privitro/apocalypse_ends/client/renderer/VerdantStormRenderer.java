/*
 * Supplies a bare EntityRenderer for VerdantStormEntity that adds no model or drawing of its own
 * and only overrides the texture lookup.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.VerdantStormEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class VerdantStormRenderer extends EntityRenderer<VerdantStormEntity> {

    public VerdantStormRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(VerdantStormEntity entity) {
        // Returns a shared constant from TextureAtlas instead of an entity-specific texture, the
        // same value for every instance.
        return TextureAtlas.f_118259_;
    }
}
