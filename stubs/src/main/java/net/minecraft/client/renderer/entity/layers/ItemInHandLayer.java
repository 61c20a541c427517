// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.layers.ItemInHandLayer (no registry serves the host): positions each held item at its arm, drawing is dropped.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;
    public ItemInHandLayer(RenderLayerParent<T, M> parent, ItemInHandRenderer itemInHandRenderer) { super(parent); this.itemInHandRenderer = itemInHandRenderer; }
    /**
     * Main hand always takes the right arm; the game swaps hands for left-handed entities.
     */
    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        m_117184_(entity, entity.m_21205_(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, pose, buffers, light);
        m_117184_(entity, entity.m_21206_(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, pose, buffers, light);
    }
    protected void m_117184_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, HumanoidArm arm, PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        pose.m_85836_();
        // Skips the game's rotation and offset from arm to hand.
        this.m_117386_().m_6002_(arm, pose);
        itemInHandRenderer.m_269530_(entity, stack, context, arm == HumanoidArm.LEFT, pose, buffers, light);
        pose.m_85849_();
    }
}
