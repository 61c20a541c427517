// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.LivingEntityRenderer (no registry serves the host): poses the model (setupAnim with real angles) and runs its layers; emits no vertices.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { super(context); f_115290_ = model; f_114477_ = shadowRadius; }
    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }
    @Override public M m_7200_() { return f_115290_; }
    @Override public abstract ResourceLocation m_5478_(T entity);
    @Override public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        f_115290_.f_102608_ = m_6930_(entity, partialTick);
        f_115290_.f_102610_ = entity.m_6162_();
        float bodyRot = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float headRot = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
        float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        float age = entity.f_19797_ + partialTick;
        float swingAmount = entity.m_6084_() ? Math.min(entity.f_267362_.m_267711_(partialTick), 1.0F) : 0.0F, swing = entity.m_6084_() ? entity.f_267362_.m_267590_(partialTick) : 0.0F;
        m_7523_(entity, pose, age, bodyRot, partialTick);
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, pose, partialTick);
        pose.m_252880_(0.0F, -1.501F, 0.0F);
        f_115290_.m_6839_(entity, swing, swingAmount, partialTick);
        f_115290_.m_6973_(entity, swing, swingAmount, age, headRot - bodyRot, pitch);
        RenderType type = m_7225_(entity, !entity.m_20145_(), false, false);
        if (type != null) f_115290_.m_7695_(pose, buffers.m_6299_(type), light, m_115338_(entity, m_6931_(entity, partialTick)), 1, 1, 1, 1);
        if (!entity.m_5833_()) for (RenderLayer<T, M> layer : f_115291_) layer.m_6494_(pose, buffers, light, entity, swing, swingAmount, partialTick, age, headRot - bodyRot, pitch);
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, light);
    }
    /**
     * Ignores the translucent and glowing flags; the game picks translucent or outline render
     * types from them.
     */
    protected RenderType m_7225_(T entity, boolean visible, boolean translucent, boolean glowing) {
        return visible ? f_115290_.m_103119_(m_5478_(entity)) : null;
    }
    public static int m_115338_(LivingEntity entity, float whiteOverlay) { return OverlayTexture.m_118093_(OverlayTexture.m_118088_(whiteOverlay), OverlayTexture.m_118096_(entity.f_20916_ > 0 || entity.f_20919_ > 0)); }
    protected float m_6931_(T entity, float partialTick) { return 0.0F; }
    /**
     * Always false here; the game shakes fully frozen entities.
     */
    protected boolean m_5936_(T entity) { return false; }
    /**
     * Only applies the yaw, plus shaking; the game also turns the pose for death, spin attack,
     * sleeping and upside-down names.
     */
    protected void m_7523_(T entity, PoseStack pose, float ageInTicks, float rotationYaw, float partialTick) {
        if (m_5936_(entity)) rotationYaw += (float) (Math.cos(entity.f_19797_ * 3.25) * Math.PI * 0.4);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
    }
    /**
     * Fixed at 0 here; the game returns the entity's attack animation for this tick.
     */
    protected float m_6930_(T entity, float partialTick) { return 0.0F; }
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}
    @Override protected boolean m_6512_(T entity) { return super.m_6512_(entity); }
}
