/*
 * Renders SoulReaperArrow with the standard arrow drawing and one fixed texture, then reads a
 * persistent flag without drawing anything more.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.SoulReaperArrow;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class SoulReaperArrowRenderer extends ArrowRenderer<SoulReaperArrow> {

	public static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/soul_reaper_arrow.png");

	public SoulReaperArrowRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(SoulReaperArrow entity) {
		return TEXTURE;
	}

	/**
	 * The default arrow drawing always runs first; afterwards the method ends with nothing further
	 * drawn, whether the flag is set, unset or the read throws.
	 */
	@Override
	public void m_7392_(SoulReaperArrow entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		// 使用默认箭矢渲染
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
		// 检查持久化的 syq_covenant_trace 标记，目前无额外渲染
		try {
			// Catching Throwable keeps any failure in the persistent-data lookup from escaping the
			// render call.
			if (!entity.getPersistentData().m_128471_("syq_covenant_trace"))
				return;
		} catch (Throwable ignored) {
			return;
		}
	}
}
