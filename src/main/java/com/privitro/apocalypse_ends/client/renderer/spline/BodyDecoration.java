package com.privitro.apocalypse_ends.client.renderer.spline;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * 挂在样条身体某个节点上的装饰（头部、鳍等）。渲染前姿态矩阵已移到节点处并朝向身体前进方向。
 */
public interface BodyDecoration<T extends Entity> {

    void render(Context context, PoseStack poseStack, MultiBufferSource buffer, int packedOverlay, int packedLight, float partialTicks);

    /**
     * 装饰所在节点的信息
     * @param entity 所属实体
     * @param index 节点序号（0 为头部）
     * @param position 节点的世界坐标
     * @param direction 节点处朝前的单位方向
     * @param tween 节点在身体上的位置（0 头部 → 1 尾部）
     * @param width 节点处的身体宽度
     */
    record Context(Entity entity, int index, Vec3 position, Vec3 direction, float tween, float width) {
    }
}
