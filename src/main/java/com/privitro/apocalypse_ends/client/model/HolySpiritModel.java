/*
 * Defines a small flying figure whose head and body both hang from the root at the same pivot,
 * with the arms and wings attached to the body so they follow its tilt and bob. The constructor
 * looks up parts by the exact names createBodyLayer gives them, so a part renamed in one place
 * must be renamed in the other. Each frame the animation first runs a pass over all parts. It then
 * applies head look, a shared bob, a wing flap whose speed depends on isCharging(), a body lean
 * from movement, and either a raised-arm charge pose or an idle sway.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.HolySpiritEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * 圣灵模型：小型飞行灵体（头、躯干、双臂、双翼），蓄力冲锋时双臂前举、翅膀快速扇动
 */
public class HolySpiritModel extends HierarchicalModel<HolySpiritEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "holy_spirit"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightWing;
    private final ModelPart leftWing;

    public HolySpiritModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.rightArm = this.body.m_171324_("right_arm");
        this.leftArm = this.body.m_171324_("left_arm");
        this.rightWing = this.body.m_171324_("right_wing");
        this.leftWing = this.body.m_171324_("left_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-2.5F, -5.0F, -2.5F, 5.0F, 5.0F, 5.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, 16.0F, 0.0F));
        // The body carries two cubes: a base cube and a second cube shrunk by 0.2 that overlaps it
        // lower down, each taken from its own texture offset.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 10)
                .m_171488_(-1.5F, 0.0F, -1.0F, 3.0F, 4.0F, 2.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 16).m_171488_(-1.5F, 1.0F, -1.0F, 3.0F, 5.0F, 2.0F, new CubeDeformation(-0.2F)), PartPose.m_171419_(0.0F, 16.0F, 0.0F));
        body.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(23, 0)
                .m_171488_(-1.25F, -0.5F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(-0.1F)), PartPose.m_171419_(-1.75F, 0.25F, 0.0F));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(23, 6)
                .m_171488_(-0.75F, -0.5F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(-0.1F)), PartPose.m_171419_(1.75F, 0.25F, 0.0F));
        // Wings have zero width, which makes them flat 5 by 8 planes; both wings use the same
        // texture region at 16,14.
        body.m_171599_("right_wing", CubeListBuilder.m_171558_().m_171514_(16, 14).m_171480_()
                .m_171488_(0.0F, 0.0F, 0.0F, 0.0F, 5.0F, 8.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-0.5F, 1.0F, 1.0F));
        body.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171514_(16, 14)
                .m_171488_(0.0F, 0.0F, 0.0F, 0.0F, 5.0F, 8.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.5F, 1.0F, 1.0F));
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(HolySpiritEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The += offsets below depend on this pass over every part running first each frame;
        // without it the bob would pile up from frame to frame.
        this.root.m_171331_().forEach(ModelPart::m_233575_);
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        // 悬浮上下起伏
        float bob = Mth.m_14089_(ageInTicks * 0.09F) * 0.5F;
        // The bob ranges from -0.5 to 0.5 and is added to both head and body so they rise
        // together; the arms and wings follow because they are children of the body.
        this.head.f_104201_ += bob;
        this.body.f_104201_ += bob;
        boolean charging = entity.isCharging();
        // Flap amplitude is 0.15π, about 0.47 rad, either way; charging raises the rate from 1.2
        // to 2.5 per unit of age, so the wings beat roughly twice as fast.
        float flap = Mth.m_14089_(ageInTicks * (charging ? 2.5F : 1.2F)) * (float) Math.PI * 0.15F;
        // 0.7853982 is π/4, so at rest the wings splay 45° to each side and flap symmetrically
        // around that angle.
        this.rightWing.f_104204_ = -0.7853982F - flap;
        this.leftWing.f_104204_ = 0.7853982F + flap;
        // The lean grows with limbSwingAmount: 0.2 when still and 0.6 at a value of 1.
        this.body.f_104203_ = 0.2F + limbSwingAmount * 0.4F;
        if (charging) {
            this.rightArm.f_104203_ = this.leftArm.f_104203_ = -1.2F;
            this.rightArm.f_104204_ = -0.2F;
            this.leftArm.f_104204_ = 0.2F;
        } else {
            // Idle arms sway by 0.15 ± 0.1 and the left arm mirrors the right; their other angles
            // stay as the per-part pass left them.
            this.rightArm.f_104205_ = 0.15F + Mth.m_14089_(ageInTicks * 0.06F) * 0.1F;
            this.leftArm.f_104205_ = -this.rightArm.f_104205_;
        }
    }
}
