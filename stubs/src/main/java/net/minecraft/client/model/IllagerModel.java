// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.IllagerModel (no registry serves the host): keeps the baked root tree; the pose stays as baked.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class IllagerModel<T extends net.minecraft.world.entity.monster.AbstractIllager> extends HierarchicalModel<T> implements ArmedModel, HeadedModel {
    private final ModelPart root;
    public IllagerModel(ModelPart root) { this.root = root; }
    @Override public ModelPart m_142109_() { return root; }
    @Override public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
    @Override public ModelPart m_5585_() { return root.m_233562_("head") ? root.m_171324_("head") : root; }
    @Override public void m_6002_(net.minecraft.world.entity.HumanoidArm arm, com.mojang.blaze3d.vertex.PoseStack pose) { root.m_104299_(pose); }
}
