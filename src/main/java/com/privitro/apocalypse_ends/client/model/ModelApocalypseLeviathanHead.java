/*
 * Builds and draws the leviathan's head as a body decoration: createBodyLayer defines a central
 * "bone" holding a rotated core block and four jaws set around it, each jaw carrying a sub-part of
 * stacked cubes on a 128 by 128 texture. The constructor reads "bone" and the four jaw parts back
 * from the baked root by the same names, so the names in both places must agree. At render time it
 * rotates 180 about Axis.f_252436_, shifts by -18 on y, then hands drawing to the superclass with
 * a fixed scale of 13 and a fixed texture.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.client.renderer.spline.BodyDecoration;
import com.privitro.apocalypse_ends.client.renderer.spline.EntityBodyDecoration;
import com.privitro.apocalypse_ends.entities.ApocalypseLeviathanEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class ModelApocalypseLeviathanHead extends EntityBodyDecoration<ApocalypseLeviathanEntity> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/apocalypse_leviathan_head.png");

	private final ModelPart jaw1;
	private final ModelPart jaw2;
	private final ModelPart jaw3;
	private final ModelPart jaw4;

	public ModelApocalypseLeviathanHead(ModelPart root) {
		// The superclass receives the root and RenderType::m_110458_ as a method reference; the
		// jaws are looked up under "bone", not directly under root.
		super(root, RenderType::m_110458_);
		var bone = root.m_171324_("bone");
		this.jaw1 = bone.m_171324_("jaw1");
		this.jaw2 = bone.m_171324_("jaw2");
		this.jaw3 = bone.m_171324_("jaw3");
		this.jaw4 = bone.m_171324_("jaw4");
	}

	public static LayerDefinition createBodyLayer() {
		var mesh = new MeshDefinition();
		var part = mesh.m_171576_();

		// Every other part hangs from this bone, so its pose offsets the whole head.
		var bone = part.m_171599_("bone", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// bone2 holds the core: a 22 by 22 by 11 block with a 14 by 14 by 6 block behind it,
		// turned by -0.7854 about z.
		bone.m_171599_("bone2", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-11.0F, -11.0F, -1.0F, 22.0F, 22.0F, 11.0F, new CubeDeformation(0.0F)).m_171514_(0, 33).m_171488_(-7.0F, -7.0F, 10.0F, 14.0F, 14.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.7854F));

		// Each jaw sits at its own offset from the centre (above, right, below, left) and is
		// tilted by its own pose; the cubes live in child parts so the jaw pivot stays separate
		// from the cube layout.
		var jaw1 = bone.m_171599_("jaw1", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, -8.0F, 0.0F, 0.7854F, 0.0F, 0.0F));

		// The upper jaw lists its cubes inline instead of using jawCube, with an x of -7 and -6
		// where jawCube uses -6 and -5.
		jaw1.m_171599_("bone3", CubeListBuilder.m_171558_().m_171514_(66, 0).m_171488_(-7.0F, -5.0F, 0.0F, 12.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)).m_171514_(66, 18).m_171488_(-6.0F, -4.0F, -7.75F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)).m_171514_(66, 18).m_171488_(-6.0F, -4.0F, -6.75F, 10.0F, 10.0F, 8.0F, new CubeDeformation(-1.0F)).m_171514_(0, 53).m_171488_(-6.0F, -4.0F, 6.0F, 10.0F, 10.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -6.0F, -2.0F, 0.0F, 0.0F, -0.7854F));

		var jaw2 = bone.m_171599_("jaw2", CubeListBuilder.m_171558_(), PartPose.m_171423_(8.55F, 0.0F, 0.0F, 0.0F, 0.7854F, 0.0F));

		var bone4 = jaw2.m_171599_("bone4", CubeListBuilder.m_171558_(), PartPose.m_171423_(-3.0F, 0.0F, -2.0F, 0.0F, 0.0F, -0.7854F));

		bone4.m_171599_("bone7", jawCube(-6.0F, -6.0F), PartPose.m_171423_(5.0F, 5.0F, 0.0F, 0.0F, 0.0F, 1.5708F));

		var jaw3 = bone.m_171599_("jaw3", CubeListBuilder.m_171558_(), PartPose.m_171423_(-0.4F, 8.05F, 0.0F, -0.7854F, 0.0F, 0.0F));

		var bone5 = jaw3.m_171599_("bone5", CubeListBuilder.m_171558_(), PartPose.m_171423_(-1.0F, -4.0F, -2.0F, 0.0F, 0.0F, -0.7854F));

		bone5.m_171599_("bone9", jawCube(-6.0F, -6.0F), PartPose.m_171423_(-5.0F, 7.0F, 0.0F, 0.0F, 0.0F, -3.1416F));

		var jaw4 = bone.m_171599_("jaw4", CubeListBuilder.m_171558_(), PartPose.m_171423_(-8.65F, 0.0F, 1.0F, 0.0F, -0.7854F, 0.0F));

		var bone6 = jaw4.m_171599_("bone6", CubeListBuilder.m_171558_(), PartPose.m_171423_(-11.0F, 0.0F, -3.0F, 0.0F, 0.0F, -0.7854F));

		bone6.m_171599_("bone8", jawCube(-6.0F, -6.0F), PartPose.m_171423_(5.0F, 5.0F, 0.0F, 0.0F, 0.0F, -1.5708F));

		return LayerDefinition.m_171565_(mesh, 128, 128);
	}

	/**
	 * Only the first cube's x and y come from the arguments; the other three cubes are fixed, and
	 * every call in this class passes -6, -6.
	 */
	private static CubeListBuilder jawCube(float x, float y) {
		return CubeListBuilder.m_171558_().m_171514_(66, 0).m_171488_(x, y, 0.0F, 12.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)).m_171514_(0, 53).m_171488_(-5.0F, -5.0F, 6.0F, 10.0F, 10.0F, 7.0F, new CubeDeformation(0.0F)).m_171514_(66, 18).m_171488_(-5.0F, -5.0F, -7.75F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)).m_171514_(66, 18).m_171488_(-5.0F, -5.0F, -6.75F, 10.0F, 10.0F, 8.0F, new CubeDeformation(-1.0F));
	}

	@Override
	public void render(BodyDecoration.Context context, PoseStack poseStack, MultiBufferSource buffer, int packedOverlay, int packedLight, float partialTicks) {
		// The 180 rotation and -18 shift are applied between m_85836_ and m_85849_, around
		// super.render.
		poseStack.m_85836_();
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
		poseStack.m_252880_(0.0F, -18.0F, 0.0F);
		super.render(context, poseStack, buffer, packedOverlay, packedLight, partialTicks);
		poseStack.m_85849_();
	}

	@Override
	public ResourceLocation getTexture() {
		return TEXTURE;
	}

	/**
	 * Names the layer "leviathan_head" in apocalypse_ends with layer name "main".
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "leviathan_head"), "main");

	/**
	 * Returns 13 for every context, so the head's size does not vary with the entity.
	 */
	@Override
	protected float resolveScale(BodyDecoration.Context context) {
		return 13.0f;
	}
}
