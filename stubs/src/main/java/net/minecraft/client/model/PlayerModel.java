// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.PlayerModel (no registry serves the host).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Reads no sleeve, jacket, pants, ear or cloak parts, unlike Minecraft.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final boolean slim;
    public PlayerModel(ModelPart root, boolean slim) { super(root, RenderType::m_110473_); this.slim = slim; }
    public boolean slim() { return slim; }
}
