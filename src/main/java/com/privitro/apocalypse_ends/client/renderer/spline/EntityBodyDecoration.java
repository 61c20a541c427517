/*
 * Draws a model part tree as a decoration on a spline body node. The tree is scaled uniformly by
 * resolveScale and drawn with the render type that the supplied function builds from getTexture.
 * Subclasses supply the texture and can override the scale.
 */
package com.privitro.apocalypse_ends.client.renderer.spline;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * 以模型部件树作为装饰：按 resolveScale 缩放后用自身贴图绘制整棵部件树
 */
public abstract class EntityBodyDecoration<T extends Entity> implements BodyDecoration<T> {
    protected final ModelPart root;
    private final Function<ResourceLocation, RenderType> renderType;

    protected EntityBodyDecoration(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        this.root = root;
        this.renderType = renderType;
    }

    public abstract ResourceLocation getTexture();

    // 默认与节点处的身体同宽
    protected float resolveScale(BodyDecoration.Context context) {
        return context.width();
    }

    @Override
    public void render(BodyDecoration.Context context, PoseStack poseStack, MultiBufferSource buffer, int packedOverlay, int packedLight, float partialTicks) {
        // The scale is applied inside its own push/pop, so the caller's pose at the node stays
        // intact for other decorations on the same node.
        float scale = resolveScale(context);
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        VertexConsumer consumer = buffer.m_6299_(this.renderType.apply(getTexture()));
        // The tree is drawn with a white tint at full alpha, using the light and overlay handed in
        // by the spline renderer.
        this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
