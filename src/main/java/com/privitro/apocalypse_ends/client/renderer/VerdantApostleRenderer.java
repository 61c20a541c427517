/*
 * Draws VerdantApostleEntity with the vanilla MobRenderer, an STModel baked from
 * ClientSetup.VERDANT_APOSTLE_LAYER and one fixed texture. An added ItemInHandLayer shows the held
 * item only while the entity has an aggro target or a living target, and keeps showing it for ten
 * more layer render calls after both are gone.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.STModel;
import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

import java.util.Map;
import java.util.WeakHashMap;

public class VerdantApostleRenderer extends MobRenderer<VerdantApostleEntity, STModel<VerdantApostleEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/st/green_apollyon.png");
    private int displayCounter = 0;  // 失去目标后继续显示手持物品的计数器
    /**
     * Counts layer render calls, not game ticks, so how long the item lingers depends on frame
     * rate; weak keys let entries for entities no longer referenced elsewhere be collected.
     */
    private final Map<VerdantApostleEntity, Integer> displayCounters = new WeakHashMap<>();  // 每个实体各自的计数器
    
    public VerdantApostleRenderer(EntityRendererProvider.Context context) {
        // 0.5F is the shadow size passed to MobRenderer.
        super(context, new STModel<VerdantApostleEntity>(context.m_174023_(ClientSetup.VERDANT_APOSTLE_LAYER)), 0.5F);
        
        // 添加物品渲染层
        this.m_115326_(new ItemInHandLayer<VerdantApostleEntity, STModel<VerdantApostleEntity>>(this, context.m_234598_()) {
            @Override
            public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, 
                             VerdantApostleEntity entity, float limbSwing, float limbSwingAmount, 
                             float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                
                // 检查实体是否有目标
                boolean hasTarget = entity.m_5448_() != null && entity.m_5448_().m_6084_();
                // Either source of aggression is enough, and each call made while it holds resets
                // the linger counter to 10.
                boolean shouldRender = entity.hasAggroTarget() || hasTarget;
                
                if (shouldRender) {
                    // 只在手中有物品时才渲染
                    if (!entity.m_21205_().m_41619_()) {
                        super.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, 
                                   partialTicks, ageInTicks, netHeadYaw, headPitch);
                    }
                    // 如果有目标，设置计数器
                    displayCounters.put(entity, 10);  // 再持续10次渲染
                } else {
                    // 检查是否有计数器需要消耗
                    int counter = displayCounters.getOrDefault(entity, 0);
                    // Trace after the target is lost: calls see 10 down to 1, each storing one
                    // less and drawing, so exactly ten more draws happen and at 0 nothing is
                    // drawn; the counter still decreases when the hand is empty.
                    if (counter > 0) {
                        displayCounters.put(entity, counter - 1);
                        if (!entity.m_21205_().m_41619_()) {
                            super.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, 
                                       partialTicks, ageInTicks, netHeadYaw, headPitch);
                        }
                    }
                }
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(VerdantApostleEntity entity) {
        return TEXTURE;
    }
}
