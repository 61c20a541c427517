// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.layers.RenderLayer (no registry serves the host).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    private final RenderLayerParent<T, M> renderer;
    public RenderLayer(RenderLayerParent<T, M> renderer) { this.renderer = renderer; }
    public M m_117386_() { return renderer.m_7200_(); }
    protected ResourceLocation m_117347_(T entity) { return renderer.m_5478_(entity); }
    public abstract void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);
    protected static <T extends LivingEntity> void m_117376_(EntityModel<T> model, ResourceLocation texture, PoseStack pose, MultiBufferSource buffers, int light, T entity, float r, float g, float b) {
        // Overlay fixed at 0 here; the game passes the entity's hurt overlay coordinates.
        model.m_7695_(pose, buffers.m_6299_(RenderType.m_110452_(texture)), light, 0, r, g, b, 1.0F);
    }
}
