// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.ShulkerRenderer (no registry serves the host).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ShulkerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Shulker;

public class ShulkerRenderer extends MobRenderer<Shulker, ShulkerModel<Shulker>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/shulker/shulker.png");
    public ShulkerRenderer(EntityRendererProvider.Context context) { super(context, new ShulkerModel<>(context.m_174023_(ModelLayers.f_171180_)), 0.0F); }
    /**
     * One texture for every shulker; the game picks it by the shulker's colour.
     */
    @Override public ResourceLocation m_5478_(Shulker entity) { return TEXTURE; }
}
