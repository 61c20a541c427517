/*
 * Registers the renderer for the BEN_MO_ORIGIN entity type. It is a mob renderer with a
 * BenMoOriginModel baked from that model's layer location and a shadow radius of 0.5. It adds a
 * BenMoOriginHaloLayer on top and uses one fixed texture.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.client.model.BenMoOriginModel;
import com.privitro.apocalypse_ends.client.renderer.BenMoOriginHaloLayer;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.init.BMModEntities;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * 本末·起源（第三版）渲染器：人形模型加头顶晕圈。
 */
public final class BenMoOriginV3Renderers {
    private BenMoOriginV3Renderers() {
    }

    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer bakes BenMoOriginModel.LAYER_LOCATION, so that layer needs a registered
        // definition, which ClientSetup.registerLayerDefinitions provides.
        event.registerEntityRenderer(BMModEntities.BEN_MO_ORIGIN.get(), BenMoOriginRenderer::new);
    }

    public static class BenMoOriginRenderer extends MobRenderer<BenMoOriginEntityBase, BenMoOriginModel> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/ben_mo_origin.png");

        public BenMoOriginRenderer(EntityRendererProvider.Context context) {
            super(context, new BenMoOriginModel(context.m_174023_(BenMoOriginModel.LAYER_LOCATION)), 0.5F);
            this.m_115326_(new BenMoOriginHaloLayer(this));
        }

        @Override
        public ResourceLocation m_5478_(BenMoOriginEntityBase entity) {
            // The same texture is used for every entity of this type, whatever its state.
            return TEXTURE;
        }
    }
}
