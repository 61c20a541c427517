// Stand-in for GeckoLib 4 (1.20.1) software.bernie.geckolib.renderer.GeoEntityRenderer (no registry serves the host).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Unlike GeckoLib, this stub draws no model. Its render call scales and rotates the pose, runs the
 * animation controllers and pops the pose again without writing to the buffer it fetched, then
 * hands over to the plain entity renderer.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return this.model.getTextureResource(animatable);
    }

    public float getDeathMaxRotation(T animatable) {
        return 90f;
    }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85841_(this.scaleWidth, this.scaleHeight, this.scaleWidth);
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        poseStack.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(180f - rotationYaw));
        if (animatable instanceof net.minecraft.world.entity.LivingEntity living && living.f_20919_ > 0) {
            float death = (living.f_20919_ + partialTick - 1f) / 20f * 1.6f;
            poseStack.m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(Math.min((float) Math.sqrt(Math.max(death, 0f)), 1f) * getDeathMaxRotation(animatable)));
        }
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        this.animatable = entity;
        poseStack.m_85836_();
        try {
            BakedGeoModel baked = this.model.getBakedModel(this.model.getModelResource(entity));
            net.minecraft.client.renderer.RenderType type = this.model.getRenderType(entity, m_5478_(entity));
            VertexConsumer buffer = type == null ? VertexConsumer.NOOP : bufferSource.m_6299_(type);
            preRender(poseStack, entity, baked, bufferSource, buffer, false, partialTick, packedLight, 0, 1f, 1f, 1f, 1f);
            applyRotations(entity, poseStack, entity.f_19797_ + partialTick, entityYaw, partialTick);
            boolean moving = entity.m_20184_().m_165925_() > 1.0E-6;
            this.model.handleAnimations(entity, entity.m_19879_(), new AnimationState<>(entity, 0f, 0f, partialTick, moving));
        } finally {
            poseStack.m_85849_();
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
