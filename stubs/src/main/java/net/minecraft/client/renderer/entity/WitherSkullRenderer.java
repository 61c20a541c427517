// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.WitherSkullRenderer (no registry serves the host).
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.WitherSkull;

public class WitherSkullRenderer extends EntityRenderer<WitherSkull> {
    private static final ResourceLocation WITHER = new ResourceLocation("textures/entity/wither/wither.png");
    public WitherSkullRenderer(EntityRendererProvider.Context context) { super(context); }
    /**
     * One texture for every skull; the game uses a separate one for dangerous skulls.
     */
    @Override public ResourceLocation m_5478_(WitherSkull entity) { return WITHER; }
}
