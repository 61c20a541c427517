// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer (no registry serves the host): copies the parent pose to the armour models; drawing is dropped.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel, outerModel;
    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel, ModelManager models) { super(parent); this.innerModel = innerModel; this.outerModel = outerModel; }
    /**
     * Copies the pose to both armour models and draws nothing; the game renders each worn armour
     * piece by slot.
     */
    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        this.m_117386_().m_102872_(innerModel);
        this.m_117386_().m_102872_(outerModel);
    }
}
