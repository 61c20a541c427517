// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderer (no registry serves the host): renders nothing; name tags and shadows are accepted and dropped.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;
    public float f_114477_;
    protected float f_114478_ = 1.0F;
    protected EntityRenderer(EntityRendererProvider.Context context) { f_114476_ = context.m_174022_(); font = context.m_174028_(); }
    public abstract ResourceLocation m_5478_(T entity);
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (m_6512_(entity)) m_7649_(entity, entity.m_5446_(), pose, buffers, light);
    }
    protected boolean m_6512_(T entity) { return entity.m_6052_() && entity.m_8077_(); }
    /**
     * Empty body: no name tag is drawn, unlike the game.
     */
    protected void m_7649_(T entity, Component name, PoseStack pose, MultiBufferSource buffers, int light) {}
    public Vec3 m_7860_(T entity, float partialTick) { return Vec3.f_82478_; }
    public Font m_114481_() { return font; }
    /**
     * Fixed at 15 here; the game reads the block light at the entity's position.
     */
    protected int m_6086_(T entity, net.minecraft.core.BlockPos pos) { return 15; }
}
