/*
 * Renders BlockZombieEntity with a HumanoidModel baked from ModelLayers.f_171223_, a shadow radius
 * of 0.5 and the vanilla zombie texture for every instance. The constructor also passes a
 * HumanoidArmorLayer to m_115326_, so armour is drawn over the body. That layer is built from two
 * more humanoid models, baked from f_171226_ and f_171227_, and from context.m_266367_().
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.BlockZombieEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

public class BlockZombieRenderer extends HumanoidMobRenderer<BlockZombieEntity, HumanoidModel<BlockZombieEntity>> {
    /**
     * Uses the base game's namespace, so this mob draws with a texture the mod does not ship
     * itself.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");

    public BlockZombieRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F);
        this.m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171226_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171227_)),
                context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(BlockZombieEntity entity) {
        return TEXTURE;
    }
}
