/*
 * Renders BloodApostleEntity with the mod's STModel and one fixed texture. It adds an
 * ItemInHandLayer whose drawing depends on combat state. The held item shows while the entity has
 * an aggro target, or an m_5448_() target whose m_6084_() is true. After both are gone it keeps
 * showing for a short countdown, tracked per entity in a map owned by this renderer instance.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.STModel;
import com.privitro.apocalypse_ends.entities.BloodApostleEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

import java.util.Map;
import java.util.WeakHashMap;

public class BloodApostleRenderer extends MobRenderer<BloodApostleEntity, STModel<BloodApostleEntity>> {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "apocalypse_ends", "textures/entity/st/blood_apostle.png");
    
    private int displayCounter = 0;
    /**
     * Weak keys let an entity's countdown entry drop out once nothing else refers to that entity.
     * One map serves every apostle drawn by this renderer.
     */
    private final Map<BloodApostleEntity, Integer> displayCounters = new WeakHashMap<>();

    public BloodApostleRenderer(EntityRendererProvider.Context context) {
        super(context, new STModel<>(context.m_174023_(ClientSetup.BLOOD_APOSTLE_LAYER)), 0.5F);
        this.m_115326_(new ItemInHandLayer<BloodApostleEntity, STModel<BloodApostleEntity>>(this, context.m_234598_()) {
            @Override
            public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                    BloodApostleEntity entity, float limbSwing, float limbSwingAmount,
                    float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                boolean hasTarget = entity.m_5448_() != null && entity.m_5448_().m_6084_();
                boolean shouldRender = entity.hasAggroTarget() || hasTarget;
                
                if (shouldRender) {
                    // The item itself is drawn only when m_41619_() on m_21205_() is false. The
                    // countdown is refilled or decremented either way.
                    if (!entity.m_21205_().m_41619_()) {
                        super.m_6494_(poseStack, buffer, packedLight, entity, limbSwing,
                                limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
                    }
                    // Each engaged call refills the countdown to 10. Once engagement ends, the
                    // next calls write 9, 8 and so on down to 0, drawing each time. The item
                    // therefore stays for ten more calls to this method, then stops until the
                    // entity engages again.
                    displayCounters.put(entity, 10);
                } else if (displayCounters.getOrDefault(entity, 0) > 0) {
                    displayCounters.put(entity, displayCounters.get(entity) - 1);
                    if (!entity.m_21205_().m_41619_()) {
                        super.m_6494_(poseStack, buffer, packedLight, entity, limbSwing,
                                limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
                    }
                }
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(BloodApostleEntity entity) {
        return TEXTURE;
    }
}
