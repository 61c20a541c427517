/*
 * Client-only renderer that draws a SpikedRingEntity with a VillagerModel baked from
 * ModelLayers.f_171210_, a 0.5 shadow radius and one fixed texture.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.SpikedRingEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SpikedRingRenderer extends MobRenderer<SpikedRingEntity, VillagerModel<SpikedRingEntity>> {
    private static final ResourceLocation SPIKED_RING_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/spiked_ring.png");

    public SpikedRingRenderer(EntityRendererProvider.Context context) {
        super(context, new VillagerModel<>(context.m_174023_(ModelLayers.f_171210_)), 0.5F);
    }
    
    @Override    public ResourceLocation m_5478_(SpikedRingEntity entity) {
        // The same static ResourceLocation is returned for every entity, so all spiked rings share
        // one texture.
        return SPIKED_RING_TEXTURE;
    }
}
