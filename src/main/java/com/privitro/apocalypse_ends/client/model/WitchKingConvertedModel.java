/*
 * Builds a witch-shaped figure. It has a tall head with a nose and a hat of three tapering tiers
 * topped by a crown cube, a body with an outer robe layer, a single arms part folded in front, and
 * two legs. Because hat, hat2, hat3 and crown each hang from the one before, any rotation of hat
 * carries the upper tiers and the crown with it. The animation needs only a generic Entity: it
 * sets the head look, an alternating leg swing, a nose twitch driven by the entity's m_19879_()
 * and f_19797_, and a slow hat sway. No pass over all parts runs first, so every animated value is
 * assigned outright rather than added.
 */
package com.privitro.apocalypse_ends.client.model;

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
import net.minecraft.world.entity.Entity;

/**
 * 灾药女巫王模型：女巫体型（长鼻、尖顶帽、长袍、交叉双臂），帽顶的王冠随时间轻摆
 */
public class WitchKingConvertedModel<T extends Entity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "witch_king_converted"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart nose;
    private final ModelPart hat;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public WitchKingConvertedModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        this.nose = this.head.m_171324_("nose");
        this.hat = this.head.m_171324_("hat");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        head.m_171599_("nose", CubeListBuilder.m_171558_().m_171514_(24, 0)
                .m_171488_(-1.0F, -1.0F, -6.0F, 2.0F, 4.0F, 2.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -2.0F, 0.0F));
        PartDefinition hat = head.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(0, 64)
                .m_171488_(-5.0F, 0.0F, -5.0F, 10.0F, 2.0F, 10.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -10.03125F, 0.0F));
        // Each tier is offset 1.75 and 2 sideways from its parent and tilted further than the one
        // below: hat2 by -0.0524 and 0.0262, hat3 by twice that, and crown by twice again. hat2
        // and hat3 rise 4 above their parents and crown rises 2, so the stack bends more with each
        // tier.
        PartDefinition hat2 = hat.m_171599_("hat2", CubeListBuilder.m_171558_().m_171514_(0, 76)
                .m_171488_(0.0F, 0.0F, 0.0F, 7.0F, 4.0F, 7.0F, CubeDeformation.f_171458_), PartPose.m_171423_(1.75F, -4.0F, 2.0F, -0.05235988F, 0.0F, 0.02617994F));
        PartDefinition hat3 = hat2.m_171599_("hat3", CubeListBuilder.m_171558_().m_171514_(0, 87)
                .m_171488_(0.0F, 0.0F, 0.0F, 4.0F, 4.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171423_(1.75F, -4.0F, 2.0F, -0.10471976F, 0.0F, 0.05235988F));
        hat3.m_171599_("crown", CubeListBuilder.m_171558_().m_171514_(0, 95)
                .m_171488_(0.0F, 0.0F, 0.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.25F)), PartPose.m_171423_(1.75F, -2.0F, 2.0F, -0.20943952F, 0.0F, 0.10471976F));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 20)
                .m_171488_(-4.0F, 0.0F, -3.0F, 8.0F, 12.0F, 6.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 38).m_171488_(-4.0F, 0.0F, -3.0F, 8.0F, 18.0F, 6.0F, new CubeDeformation(0.5F)), PartPose.f_171404_);
        // One arms part carries both arm cubes and a crossbar between them, tilted -0.75 as a
        // unit, so the arms always move together.
        root.m_171599_("arms", CubeListBuilder.m_171558_().m_171514_(44, 22)
                .m_171488_(-8.0F, -2.0F, -2.0F, 4.0F, 8.0F, 4.0F, CubeDeformation.f_171458_)
                .m_171514_(44, 22).m_171480_().m_171488_(4.0F, -2.0F, -2.0F, 4.0F, 8.0F, 4.0F, CubeDeformation.f_171458_)
                .m_171514_(40, 38).m_171488_(-4.0F, 2.0F, -2.0F, 8.0F, 4.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171423_(0.0F, 3.0F, -1.0F, -0.75F, 0.0F, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 22)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-2.0F, 12.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171480_()
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(2.0F, 12.0F, 0.0F));
        // The texture is 64 by 128 because the hat tiers and crown use v offsets from 64 to 95.
        return LayerDefinition.m_171565_(mesh, 64, 128);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        // The legs swing in opposite phase, with π added for the left leg, and peak at 0.7 ×
        // limbSwingAmount; at a limbSwingAmount of 1 that is ±0.7 rad.
        this.rightLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount * 0.5F;
        this.leftLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount * 0.5F;
        // 女巫的鼻子随时间轻轻抖动，帽子轻摆
        this.nose.m_104227_(0.0F, -2.0F, 0.0F);
        // twitch depends on m_19879_() mod 10, giving 0 to 0.09, so different entities twitch at
        // different rates. A remainder of 0 gives a twitch of 0, leaving the nose still, and a
        // negative value gives a negative remainder.
        float twitch = 0.01F * (entity.m_19879_() % 10);
        // The nose angles peak at 4.5° and 2.5°, converted to radians.
        this.nose.f_104203_ = Mth.m_14031_(entity.f_19797_ * twitch) * 4.5F * ((float) Math.PI / 180F);
        this.nose.f_104205_ = Mth.m_14089_(entity.f_19797_ * twitch) * 2.5F * ((float) Math.PI / 180F);
        // The hat sways by ±0.05 rad slowly, and the upper tiers and crown move with it as its
        // children.
        this.hat.f_104205_ = Mth.m_14031_(ageInTicks * 0.05F) * 0.05F;
    }
}
