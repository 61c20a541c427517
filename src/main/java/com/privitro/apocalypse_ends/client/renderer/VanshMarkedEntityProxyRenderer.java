/*
 * Draws every marked living entity near the camera a second time after the entity stage. Each draw
 * goes to VanshMarkedEntityShaderCompatRenderer.collect, and renderAll flushes them together once
 * the loop ends. The method also keeps VanshMarkedEntityProxyCache in step: it is cleared when no
 * level exists, pruned every frame, and updated for each entity redrawn. updateShaderUniforms
 * feeds the overlay shader its Time and MarkColor values.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.cosmic.ShaderDetector;
import com.privitro.apocalypse_ends.client.particle.VanshParticleShaders;
import com.privitro.apocalypse_ends.client.targeting.VanshMarkedTargetClientState;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;

/**
 * 被 Vansh 标记的实体：实体渲染阶段结束后，为视野范围内每个被标记的实体取得代理实体，
 * 以标记覆盖着色器在原位置再绘制一遍（经 VanshMarkedEntityShaderCompatRenderer 采集并回放）。
 */
@OnlyIn(Dist.CLIENT)
public final class VanshMarkedEntityProxyRenderer {
    private static final double RENDER_RANGE = 128.0D;

    private VanshMarkedEntityProxyRenderer() {
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Runs only at the AFTER_ENTITIES stage, and not during a shadow pass as reported by
        // ShaderDetector.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (ShaderDetector.isShadowPass()) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        VanshMarkedEntityProxyCache cache = VanshMarkedEntityProxyCache.getInstance();
        if (level == null) {
            if (cache.getCacheSize() > 0) cache.clearAll();
            return;
        }
        VanshMarkedTargetClientState marks = VanshMarkedTargetClientState.getInstance();
        // Pruning comes before the marked check, so stale proxies are dropped even when nothing is
        // marked.
        cache.cleanInvalidProxies(level);
        if (!marks.hasMarkedEntities()) return;

        float partialTick = event.getPartialTick();
        Vec3 camera = event.getCamera().m_90583_();
        // The box extends 128 blocks from the camera along each axis, making a cube rather than a
        // sphere. Only entities that pass m_6084_ and are marked are kept.
        List<LivingEntity> marked = level.m_6443_(LivingEntity.class, new AABB(camera, camera).m_82400_(RENDER_RANGE),
                entity -> entity.m_6084_() && marks.isMarked(entity));
        for (LivingEntity entity : marked) {
            EntityRenderer<? super LivingEntity> renderer = mc.m_91290_().m_114382_(entity);
            // An entity whose renderer is not a LivingEntityRenderer is skipped, and its proxy
            // position is not updated.
            if (!(renderer instanceof LivingEntityRenderer<?, ?> livingRenderer)) continue;
            cache.updateProxyPosition(entity);
            Vec3 pos = entity.m_20318_(partialTick).m_82546_(camera);
            // A fresh stack is seeded with the event's current matrices, so the collected draw
            // carries the camera transform without touching the event's own stack. It is then
            // moved to the entity's interpolated position relative to the camera.
            PoseStack poseStack = new PoseStack();
            poseStack.m_85850_().m_252922_().set(event.getPoseStack().m_85850_().m_252922_());
            poseStack.m_85850_().m_252943_().set(event.getPoseStack().m_85850_().m_252943_());
            poseStack.m_85837_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
            VanshMarkedEntityShaderCompatRenderer.collect(livingRenderer, entity, yaw, partialTick, poseStack, LightTexture.f_173040_);
        }
        VanshMarkedEntityShaderCompatRenderer.renderAll();
    }

    /** 刷新标记覆盖着色器的时间与颜色 uniform */
    public static void updateShaderUniforms(float partialTick) {
        ShaderInstance shader = VanshParticleShaders.markedEntityOverlayShader;
        if (shader == null) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // The level's tick counter wraps at 24000 and is converted to seconds. For example, 24010
        // with partialTick 0.5 gives (10 + 0.5) / 20 = 0.525, and no level gives 0. The MarkColor
        // alpha then pulses between 0.3 and 0.8, with a period of about 1.57 seconds.
        float time = level == null ? 0.0F : (level.m_46467_() % 24000L + partialTick) / 20.0F;
        shader.m_173356_("Time").m_5985_(time);
        // 红色覆盖，随时间脉动
        shader.m_173356_("MarkColor").m_5805_(1.0F, 0.15F, 0.15F, 0.55F + 0.25F * Mth.m_14031_(time * 4.0F));
    }
}
