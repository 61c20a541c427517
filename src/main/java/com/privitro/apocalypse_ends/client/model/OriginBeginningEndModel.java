/*
 * Builds a legless robed figure whose head, body, arms and a ring of FRAGMENTS cubes all hang
 * directly from the root, so each part that should bob must be offset separately. The constructor
 * fetches fragments by the same "fragment"+i names the layer builder creates, so both follow
 * FRAGMENTS together. Each frame it runs a pass over all parts, applies look, a shared bob, a body
 * lean and an arm sway, then uses getPhase() to set the ring's spin speed and how many fragments
 * are visible.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.OriginBeginningEndEntity;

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
 * 起源终始模型：悬浮的长袍人形（无腿，下摆渐细），身后七块碎片环绕，每进入一个相位点亮一块
 */
public class OriginBeginningEndModel extends HierarchicalModel<OriginBeginningEndEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "origin_beginning_end"), "main");
    /**
     * This count is used both to build fragments and to look them up; it is also the phase at
     * which every fragment shows.
     */
    public static final int FRAGMENTS = 7;

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart ring;
    private final ModelPart[] fragments = new ModelPart[FRAGMENTS];

    public OriginBeginningEndModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.ring = root.m_171324_("ring");
        for (int i = 0; i < FRAGMENTS; i++) this.fragments[i] = this.ring.m_171324_("fragment" + i);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, CubeDeformation.f_171458_)
                .m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, -4.0F, 0.0F));
        // The body stacks three cubes that narrow downward, 10 wide, then 8, then 5, spanning y 0
        // to 28 below its pivot.
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-5.0F, 0.0F, -3.0F, 10.0F, 14.0F, 6.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 36).m_171488_(-4.0F, 14.0F, -2.5F, 8.0F, 8.0F, 5.0F, CubeDeformation.f_171458_)
                .m_171514_(26, 36).m_171488_(-2.5F, 22.0F, -1.5F, 5.0F, 6.0F, 3.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -4.0F, 0.0F));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(-3.0F, -2.0F, -2.0F, 3.0F, 14.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-5.0F, -2.0F, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_()
                .m_171488_(0.0F, -2.0F, -2.0F, 3.0F, 14.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(5.0F, -2.0F, 0.0F));
        PartDefinition ring = root.m_171599_("ring", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 2.0F, 6.0F));
        for (int i = 0; i < FRAGMENTS; i++) {
            // Fragments are spaced 2π/7 apart on a circle of radius 12 in the x-y plane, each
            // rolled by its own angle; fragment 0 sits at (12, 0).
            float angle = i * (float) Math.PI * 2.0F / FRAGMENTS;
            ring.m_171599_("fragment" + i, CubeListBuilder.m_171558_().m_171514_(0, 50)
                    .m_171488_(-1.5F, -3.0F, -0.5F, 3.0F, 6.0F, 1.0F, CubeDeformation.f_171458_),
                    PartPose.m_171423_(Mth.m_14089_(angle) * 12.0F, Mth.m_14031_(angle) * 12.0F, 0.0F, 0.0F, 0.0F, angle));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(OriginBeginningEndEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.root.m_171331_().forEach(ModelPart::m_233575_);
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        // The same bob is added to every top-level part because none of them is a child of another
        // here; leaving one out would make it drift apart from the rest.
        float bob = Mth.m_14031_(ageInTicks * 0.07F) * 1.5F;
        this.head.f_104201_ += bob;
        this.body.f_104201_ += bob;
        this.rightArm.f_104201_ += bob;
        this.leftArm.f_104201_ += bob;
        this.ring.f_104201_ += bob;
        // The lean runs from 0.1 when still to 0.4 at a limbSwingAmount of 1.
        this.body.f_104203_ = 0.1F + limbSwingAmount * 0.3F;
        this.rightArm.f_104205_ = 0.2F + Mth.m_14089_(ageInTicks * 0.05F) * 0.08F;
        this.leftArm.f_104205_ = -this.rightArm.f_104205_;
        // 已经历的相位对应的碎片显现，环随相位加速旋转
        int phase = Math.max(1, entity.getPhase());
        // Ring spin speed is 0.02 + 0.01 per phase, per unit of age: phase 1 gives 0.03 and phase
        // 7 gives 0.09.
        this.ring.f_104205_ = ageInTicks * (0.02F + phase * 0.01F);
        // Fragments with an index below phase are visible: phase 3 shows fragments 0, 1 and 2, and
        // any phase of 7 or more shows all seven.
        for (int i = 0; i < FRAGMENTS; i++) this.fragments[i].f_104207_ = i < phase;
    }
}
