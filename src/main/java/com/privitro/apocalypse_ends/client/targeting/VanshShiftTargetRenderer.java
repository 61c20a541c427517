package com.privitro.apocalypse_ends.client.targeting;

import com.privitro.apocalypse_ends.client.cosmic.ShaderDetector;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

/**
 * Vansh_Shift 目标渲染器（客户端）。
 *
 * 对 VanshShiftTargetState 中锁定的当前目标实体进行世界空间轮廓渲染，
 * 用户可通过视觉反馈识别正在索敌的目标。
 * 仅检查 targetingActive 状态与当前目标是否有效。
 *
 * 实现说明：委托 LevelRenderer.m_109646_() 绘制线框包围盒。
 */
public final class VanshShiftTargetRenderer {

    private VanshShiftTargetRenderer() {}

    /**
     * 监听关卡渲染事件，在世界空间中将锁定目标以轮廓线形式渲染。
     *
     * 仅在透明方块渲染阶段、游戏运行时有效。
     * 渲染条件：targetingActive=true 且 currentTarget 有效。
     *
     * @param event RenderLevelStageEvent 事件
     */
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        // 阴影Pass中禁用渲染（光影模组环境）
        if (ShaderDetector.isShadowPass()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        VanshShiftTargetState state = VanshShiftTargetState.getInstance();
        if (!state.isTargetingActive()) return;

        Entity target = state.getCurrentTarget();
        if (target == null) return;

        // 内层红色轮廓 + 外层黄色轮廓
        renderEntityOutline(event.getPoseStack(), event, target,
                1.0f, 0.15f, 0.15f, 1.0f,
                1.0f, 0.85f, 0.25f, 1.0f);
    }

    /**
     * 在世界空间中渲染实体轮廓（委托 LevelRenderer.m_109646_()）。
     *
     * @param poseStack PoseStack
     * @param event RenderLevelStageEvent（提供相机位置）
     * @param target 目标实体
     * @param r1 内层轮廓红色通道
     * @param g1 内层轮廓绿色通道
     * @param b1 内层轮廓蓝色通道
     * @param a1 内层轮廓透明度
     * @param r2 外层轮廓红色通道
     * @param g2 外层轮廓绿色通道
     * @param b2 外层轮廓蓝色通道
     * @param a2 外层轮廓透明度
     */
    private static void renderEntityOutline(PoseStack poseStack,
                                             RenderLevelStageEvent event,
                                             Entity target,
                                             float r1, float g1, float b1, float a1,
                                             float r2, float g2, float b2, float a2) {
        // 相机位置，用于转换为相机相对坐标
        Vec3 cameraPos = event.getCamera().m_90583_();

        // 以实体 AABB 轻微扩边，作为轮廓包围盒
        AABB shifted = target.m_20191_()
                .m_82400_(0.10)
                .m_82386_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        VertexConsumer builder = bufferSource.m_6299_(RenderType.m_110504_());

        // 内层轮廓
        LevelRenderer.m_109646_(poseStack, builder, shifted, r1, g1, b1, a1);
        // 外层轮廓（再扩边 0.04）
        LevelRenderer.m_109646_(poseStack, builder, shifted.m_82400_(0.04), r2, g2, b2, a2);

        bufferSource.m_109912_(RenderType.m_110504_());
    }
}
