/*
 * Renders the envoy wither skull with the wither texture. While the level's f_46443_ flag is set,
 * each frame adds three particles circling the skull, then the parent draws the skull model.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.projectiles.EnvoyWitherSkullEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WitherSkullRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * 特使凋灵头颅渲染器
 * 负责渲染新类型的凋灵特使头颅，星光主题
 */
public class EnvoyWitherSkullRenderer extends WitherSkullRenderer {
    
    /**
     * Points at the wither texture in the default namespace, not the mod's own namespace.
     */
    private static final ResourceLocation WITHER_SKULL_LOCATION = 
        new ResourceLocation("textures/entity/wither/wither.png");
    
    public EnvoyWitherSkullRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    
    public ResourceLocation getTextureLocation(EnvoyWitherSkullEntity entity) {
        return WITHER_SKULL_LOCATION;
    }
    
    public void render(EnvoyWitherSkullEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 添加星光粒子效果
        if (entity.m_9236_().f_46443_) {
            Vec3 pos = entity.m_20318_(partialTicks);
            float time = entity.f_19797_ * 0.2f;
            float alpha = Mth.m_14031_(time) * 0.5f + 0.5f;
            
            // 在头颅周围生成粒子
            for(int i = 0; i < 3; ++i) {
                // The i·2.094 offset is also multiplied by 0.1, so the three particles sit about
                // 0.21 radians apart, and the group advances 0.1 radians per tick.
                float angle = (entity.f_19797_ + partialTicks + i * 2.094f) * 0.1f;
                // The orbit radius follows alpha as 0.3 plus 0.2·alpha, and alpha's phase advances
                // 0.2 per tick.
                float radius = 0.3f + alpha * 0.2f;
                
                double offsetX = Math.cos(angle) * radius;
                double offsetY = 0.2f;
                double offsetZ = Math.sin(angle) * radius;
                
                // Each particle starts 0.2 above pos with an upward velocity of 0.02 and no
                // horizontal speed.
                entity.m_9236_().m_7106_(ParticleTypes.f_123762_,
                        pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ, // 位置
                        0, 0.02, 0); // 速度
            }
        }
        
        // The parent draws the skull model after the particle calls.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
