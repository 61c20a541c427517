/*
 * Renders VerdantMonolithEntity as a MobRenderer built on MonolithModel, baked from
 * ClientSetup.VERDANT_MONOLITH_LAYER, with a 0.5 shadow argument and one fixed texture for every
 * entity.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.MonolithModel;
import com.privitro.apocalypse_ends.entities.VerdantMonolithEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class VerdantMonolithRenderer extends MobRenderer<VerdantMonolithEntity, MonolithModel<VerdantMonolithEntity>> {

    /**
     * Every VerdantMonolithEntity shares this obsidian_monolith texture path, because m_5478_
     * ignores its entity argument and returns it.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/st/obsidian_monolith.png");

    public VerdantMonolithRenderer(EntityRendererProvider.Context context) {
        super(context,
                new MonolithModel<>(context.m_174023_(ClientSetup.VERDANT_MONOLITH_LAYER)),
                0.5f);
    }

    @Override
    public ResourceLocation m_5478_(VerdantMonolithEntity entity) {
        return TEXTURE;
    }
}
