/*
 * Renders BrokenWillEntity through GeckoLib's GeoEntityRenderer with BrokenWillModel, adding
 * diagnostic logging and failure containment around the inherited steps. The constructor logs the
 * model's resource paths. m_7392_ reads phase and animation state and skips drawing when
 * coordinates are NaN during the sit or stand transition; otherwise it delegates to the base
 * render. Exceptions in preRender and m_7392_ are logged and swallowed. On failure m_7392_ hands
 * the pose stack to restorePoseStack, together with the pose captured on entry.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.client.model.BrokenWillModel;
import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * BrokenWill的Geckolib渲染器
 * 
 * Geckolib渲染系统：
 * - GeoEntityRenderer自动加载模型、纹理、动画
 * - 通过GeoModel获取资源路径
 * - BrokenWillRenderer继承GeoEntityRenderer并使用BrokenWillModel提供模型
 */
public class BrokenWillRenderer extends GeoEntityRenderer<BrokenWillEntity> {

    private static final float SHADOW_RADIUS = 0.6f;
    private static final boolean DEBUG_MODE = true; // 调试模式

    /**
     * 构造函数
     * 
     * 在此处初始化Geckolib渲染器和模型，并记录资源路径
     * 
     * @param renderManager 渲染管理器
     */
    public BrokenWillRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BrokenWillModel());
        // Stores SHADOW_RADIUS (0.6) into the inherited f_114477_ after super has run, so this
        // value replaces whatever the base constructor left there.
        this.f_114477_ = SHADOW_RADIUS;

        // 验证资源路径是否可访问
        try {
            // Three separate BrokenWillModel instances are built only to read paths, each getter
            // called with a null entity. If any getter cannot handle null, the exception lands in
            // the catch below and construction still completes, just without these log lines.
            ResourceLocation modelResource = new BrokenWillModel().getModelResource(null);
            ResourceLocation textureResource = new BrokenWillModel().getTextureResource(null);
            ResourceLocation animationResource = new BrokenWillModel().getAnimationResource(null);

            CalleRixMod.LOGGER.info("BrokenWillRenderer: 资源路径验证");
            CalleRixMod.LOGGER.info("  - 模型: {}", modelResource);
            CalleRixMod.LOGGER.info("  - 纹理: {}", textureResource);
            CalleRixMod.LOGGER.info("  - 动画: {}", animationResource);
            CalleRixMod.LOGGER.info("BrokenWillRenderer: Geckolib渲染器已成功初始化");
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("BrokenWillRenderer: Geckolib初始化失败: {}", e.getMessage(), e);
        }
    }

    /**
     * 获取纹理位置
     * 
     * Geckolib通过GeoModel自动处理纹理加载，但可以重写此方法进行自定义
     * 
     * @param instance BrokenWill实例
     * @return 纹理资源位置
     */
    @Override
    public ResourceLocation m_5478_(BrokenWillEntity instance) {
        // A new ResourceLocation is built and a debug line is logged on every call. The path is
        // the same for every entity, regardless of state.
        ResourceLocation textureLocation = new ResourceLocation(
                "apocalypse_ends", "textures/entity/broken_will.png");
        CalleRixMod.LOGGER.debug("BrokenWillRenderer.getTextureLocation: 纹理路径 = {}", textureLocation);
        return textureLocation;
    }

    /**
     * 预渲染
     * 
     * 此方法在渲染开始时调用，应该用来执行：
     * - 渲染前的准备工作
     * - 缩放、变换等
     * - 状态检查
     *
     * @param poseStack     姿态堆栈
     * @param animatable    实体实例
     * @param model         Geckolib模型
     * @param bufferSource  缓冲源
     * @param buffer        顶点消费者
     * @param isReRender    是否重新渲染
     * @param partialTick   部分刻
     * @param packedLight   光照
     * @param packedOverlay 覆盖纹理
     * @param red           红色分量
     * @param green         绿色分量
     * @param blue          蓝色分量
     * @param alpha         透明度
     */
    @Override
    public void preRender(PoseStack poseStack, BrokenWillEntity animatable, BakedGeoModel model,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, 
            float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        
        // 基本参数检查
        if (animatable == null) {
            CalleRixMod.LOGGER.warn("BrokenWillRenderer.preRender: animatable为null");
            return;
        }

        // Both early returns skip super.preRender entirely, so neither the base preparation nor
        // the scale below happens for that call.
        if (model == null) {
            CalleRixMod.LOGGER.warn("BrokenWillRenderer.preRender: BakedGeoModel为null，跳过渲染 (实体: {}, 位置: {}, {})", 
                    animatable.m_19879_(), animatable.m_20185_(), animatable.m_20189_());
            return;
        }
        
        try {
            // 安全获取实体状态信息（用于日志，但不影响渲染）
            String animState = "UNKNOWN";
            // Each getter is read in its own try, so a throw in one keeps its fallback label
            // ('UNKNOWN' for animation, 'PHASE_1' for phase) and the other read still runs. These
            // labels feed only the debug logs.
            try {
                if (animatable.getAnimationState() != null) {
                    animState = animatable.getAnimationState().name();
                }
            } catch (Exception ignored) {
                // 忽略状态获取异常
            }
            
            String phaseInfo = "PHASE_1";
            try {
                if (animatable.getCurrentPhase() != null) {
                    phaseInfo = animatable.getCurrentPhase().name();
                }
            } catch (Exception ignored) {
                // 忽略阶段获取异常
            }
            
            // Runs before the logs and the scale, so if the base preRender throws, the catches
            // below skip both and the render carries on without them.
            super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, 
                           partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            
            CalleRixMod.LOGGER.debug("BrokenWillRenderer.preRender: 开始渲染实体");
            CalleRixMod.LOGGER.debug("  - 实体ID: {}, 位置: ({}, {}, {})", 
                    animatable.m_19879_(), animatable.m_20185_(), animatable.m_20186_(), animatable.m_20189_());
            CalleRixMod.LOGGER.debug("  - 阶段: {}, 动画状态: {}", phaseInfo, animState);
            CalleRixMod.LOGGER.debug("  - 模型: {}", model != null ? "已加载" : "null");
            
            // 设置基础缩放（100%，即1.0f）
            float baseScale = 1.0f;
            poseStack.m_85841_(baseScale, baseScale, baseScale);
            
            CalleRixMod.LOGGER.debug("BrokenWillRenderer.preRender: 缩放比例 = {}", baseScale);
            
        } catch (NullPointerException e) {
            // NPEs get their own branch that logs only the message, while other exceptions also
            // log the stack trace. Neither is rethrown.
            CalleRixMod.LOGGER.error("BrokenWillRenderer.preRender遇到NPE: {}", e.getMessage());
            // 不抛出异常，让Geckolib继续处理
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("BrokenWillRenderer.preRender错误: {}", e.getMessage(), e);
            // 不抛出异常，让Geckolib继续处理
        }
    }

    /**
     * 重写渲染方法
     * 
     * Geckolib会自动处理模型和动画渲染
     *
     * @param entity 实体
     * @param entityYaw 实体偏航
     * @param partialTicks 部分刻
     * @param poseStack 姿态堆栈
     * @param bufferSource 缓冲源
     * @param packedLight 光照
     */
    @Override
    public void m_7392_(BrokenWillEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        
        if (entity == null) {
            CalleRixMod.LOGGER.warn("BrokenWillRenderer.render: entity为null，跳过渲染");
            return;
        }

        // 获取阶段和动画状态用于诊断
        String phaseInfo = "UNKNOWN";
        String animState = "UNKNOWN";
        boolean inPhaseTransition = false;
        // Captured before any work, as the reference restorePoseStack compares against after a
        // failure.
        PoseStack.Pose startPose = poseStack.m_85850_();

        // Unlike in preRender, both state reads share this one try, so a throw from either aborts
        // the whole render into the catch blocks.
        try {
            // 安全获取阶段和动画状态
            if (entity.getCurrentPhase() != null) {
                phaseInfo = entity.getCurrentPhase().name();
            }
            if (entity.getAnimationState() != null) {
                animState = entity.getAnimationState().name();
            }

            // 检查是否在阶段转换期间（SIT_DOWN/SEATED/STAND_UP 动画）
            inPhaseTransition = animState.equals("SIT_DOWN") || animState.equals("SEATED") || animState.equals("STAND_UP");

            CalleRixMod.LOGGER.debug("BrokenWillRenderer.render: 实体位置 = ({}, {}, {})",
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            CalleRixMod.LOGGER.debug("BrokenWillRenderer.render: 阶段 = {}, 动画状态 = {}, 转阶中 = {}",
                    phaseInfo, animState, inPhaseTransition);

            // 在阶段转换期间，检查实体位置是否有效
            if (inPhaseTransition) {
                // Coordinates are checked only during a transition. The test compares enum names
                // as strings, so 'SEATED' counts while 'UNKNOWN' from a null state does not. If
                // m_20185_, m_20186_ or m_20189_ returns NaN, e.g. while SEATED, drawing is
                // skipped for that call. Outside a transition, NaN coordinates go straight to the
                // base render.
                if (Double.isNaN(entity.m_20185_()) || Double.isNaN(entity.m_20186_()) || Double.isNaN(entity.m_20189_())) {
                    CalleRixMod.LOGGER.warn("BrokenWillRenderer.render: 阶段转换期间坐标无效，跳过渲染");
                    return;
                }
            }

            super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
            CalleRixMod.LOGGER.debug("BrokenWillRenderer.render: 渲染完成");
        } catch (NullPointerException e) {
            // Both catch branches restore the pose stack to startPose first and then log. The
            // exception is not rethrown, so the entity is simply not drawn on that call.
            restorePoseStack(poseStack, startPose);
            CalleRixMod.LOGGER.error("BrokenWill渲染遇到NPE: {}", e.getMessage());
            CalleRixMod.LOGGER.error("  - 实体阶段: {}", phaseInfo);
            CalleRixMod.LOGGER.error("  - 实体动画状态: {}", animState);
            CalleRixMod.LOGGER.error("  - 是否在转阶: {}", inPhaseTransition);
            CalleRixMod.LOGGER.error("可能原因：模型资源或动画资源未正确加载，或阶段转换期间资源未初始化");
        } catch (Exception e) {
            restorePoseStack(poseStack, startPose);
            CalleRixMod.LOGGER.error("BrokenWill渲染失败: {}", e.getMessage(), e);
        }
    }

    /**
     * Calls m_85849_ repeatedly until m_85850_() returns the very object captured as startPose,
     * compared by reference, or m_85851_() returns true. If the stack already shows startPose, it
     * does nothing.
     */
    private static void restorePoseStack(PoseStack poseStack, PoseStack.Pose startPose) {
        while (poseStack.m_85850_() != startPose && !poseStack.m_85851_()) {
            poseStack.m_85849_();
        }
    }

    /**
     * 获取死亡旋转
     * BrokenWill不需要死亡旋转
     */
    @Override
    public float getDeathMaxRotation(BrokenWillEntity entityLivingBaseIn) {
        return 0.0f;
    }

    /**
     * 静态工厂方法 - 创建渲染器实例
     * 
     * @param context 渲染上下文
     * @return 初始化好的渲染器
     */
    public static BrokenWillRenderer createRenderer(EntityRendererProvider.Context context) {
        // Both factories build the same renderer and differ only in declared return type; this one
        // is typed as the subclass.
        return new BrokenWillRenderer(context);
    }

    /**
     * 以EntityRenderer类型返回新的渲染器实例
     * 
     * @param context 渲染上下文
     * @return 渲染器
     */
    public static EntityRenderer<BrokenWillEntity> createSafeRenderer(EntityRendererProvider.Context context) {
        // Typed as EntityRenderer for callers that need the base type; the behaviour is identical
        // to createRenderer.
        return new BrokenWillRenderer(context);
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // Lets a GeoAnimatable-typed caller reach m_5478_. The cast throws ClassCastException for
        // any animatable that is not a BrokenWillEntity.
        return m_5478_((BrokenWillEntity) animatable);
    }
}
