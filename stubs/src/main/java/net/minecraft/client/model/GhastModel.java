// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.GhastModel (no registry serves the host): keeps the baked root tree; the pose stays as baked.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class GhastModel<T extends net.minecraft.world.entity.Entity> extends HierarchicalModel<T> {
    private final ModelPart root;
    public GhastModel(ModelPart root) { this.root = root; }
    @Override public ModelPart m_142109_() { return root; }
    @Override public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
}
