/*
 * Draws the SilentRitemasterNetherEnvoy humanoid model three times per call, each pass with a
 * different set of part flags on and a different texture. The texture lookup returns the
 * currentTexture field, so bindTextureSafe changes that field before each later pass. The render
 * method sets currentTexture back to BODY_TEXTURE at the end. Part flags and the texture field
 * belong to this one renderer, and each call restores them before returning.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.SilentRitemasterNetherEnvoyModel;
import com.privitro.apocalypse_ends.entities.SilentRitemasterNetherEnvoyEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class SilentRitemasterNetherEnvoyRenderer extends HumanoidMobRenderer<SilentRitemasterNetherEnvoyEntity, SilentRitemasterNetherEnvoyModel> {

	public static final ResourceLocation BODY_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/silent_ritemaster_nether_envoy1.png");
	public static final ResourceLocation BONE_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/silent_ritemaster_nether_envoy2.png");
	public static final ResourceLocation HEAD_RING_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/hole/6.png");
	private final TextureManager textureManager;
	/**
	 * Shared by every entity drawn with this renderer; holds BODY_TEXTURE between calls.
	 */
	private ResourceLocation currentTexture = BODY_TEXTURE;

	public SilentRitemasterNetherEnvoyRenderer(EntityRendererProvider.Context context) {
		super(context, new SilentRitemasterNetherEnvoyModel(context.m_174023_(SilentRitemasterNetherEnvoyModel.LAYER_LOCATION)), 0.5f);
		this.textureManager = Minecraft.m_91087_().m_91097_();
	}

	@Override
	public ResourceLocation m_5478_(SilentRitemasterNetherEnvoyEntity entity) {
		return this.currentTexture;
	}

	/**
	 * Sets the field first, so the texture lookup changes even when the texture manager call is
	 * skipped for a null manager or location.
	 */
	private void bindTextureSafe(ResourceLocation textureLocation) {
		this.currentTexture = textureLocation;
		if (this.textureManager != null && textureLocation != null) {
			this.textureManager.m_174784_(textureLocation);
		}
	}

	/**
	 * Passes: first with bone false and hat true, other parts as the previous call left them (all
	 * true); second with only bone true and BONE_TEXTURE; third with only hat true and
	 * HEAD_RING_TEXTURE. Each texture change must come before its super call, because the lookup
	 * reads currentTexture.
	 */
	@Override
	public void m_7392_(SilentRitemasterNetherEnvoyEntity pEntity, float pEntityYaw, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBufferSource, int pPackedLight) {
		SilentRitemasterNetherEnvoyModel model = this.m_7200_();
		model.bone.f_104207_ = false;
		model.hat.f_104207_ = true;
		super.m_7392_(pEntity, pEntityYaw, pPartialTick, pPoseStack, pBufferSource, pPackedLight);
		model.bone.f_104207_ = true;
		model.hat.f_104207_ = true;
		model.head.f_104207_ = false;
		model.hat.f_104207_ = false;
		model.body.f_104207_ = false;
		model.left_arm.f_104207_ = false;
		model.right_arm.f_104207_ = false;
		model.left_leg.f_104207_ = false;
		model.right_leg.f_104207_ = false;
		bindTextureSafe(BONE_TEXTURE);
		super.m_7392_(pEntity, pEntityYaw, pPartialTick, pPoseStack, pBufferSource, pPackedLight);
		model.head.f_104207_ = true;
		model.hat.f_104207_ = true;
		model.body.f_104207_ = true;
		model.left_arm.f_104207_ = true;
		model.right_arm.f_104207_ = true;
		model.left_leg.f_104207_ = true;
		model.right_leg.f_104207_ = true;
		model.bone.f_104207_ = false;
		model.head.f_104207_ = false;
		model.hat.f_104207_ = false;
		model.body.f_104207_ = false;
		model.left_arm.f_104207_ = false;
		model.right_arm.f_104207_ = false;
		model.left_leg.f_104207_ = false;
		model.right_leg.f_104207_ = false;
		model.hat.f_104207_ = true;
		bindTextureSafe(HEAD_RING_TEXTURE);
		super.m_7392_(pEntity, pEntityYaw, pPartialTick, pPoseStack, pBufferSource, pPackedLight);
		model.head.f_104207_ = true;
		model.hat.f_104207_ = true;
		model.body.f_104207_ = true;
		model.left_arm.f_104207_ = true;
		model.right_arm.f_104207_ = true;
		model.left_leg.f_104207_ = true;
		model.right_leg.f_104207_ = true;
		model.bone.f_104207_ = true;
		model.hat.f_104207_ = true;
		// Leaves all flags true and BODY_TEXTURE in place, so the next call starts its first pass
		// from the same state.
		bindTextureSafe(BODY_TEXTURE);
	}

	protected float getFlipTick(SilentRitemasterNetherEnvoyEntity entity, float partialTick) {
		return Mth.m_14177_(entity.m_213816_() - entity.f_20885_);
	}

	/**
	 * Takes the rotation offset from the entity itself for the given partialTick.
	 */
	@Override
	public float m_6930_(SilentRitemasterNetherEnvoyEntity entity, float partialTick) {
		return entity.getVisualRotationalOffset(partialTick);
	}
}
