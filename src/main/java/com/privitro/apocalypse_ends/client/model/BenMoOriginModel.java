/*
 * Builds and animates a floating humanoid that takes the shared robed STModel mesh and adds a
 * crown cube on the head, then layers a slow leg drift and an open-arm pose over the superclass
 * animation. The robe is added before the crown, and the animation runs the superclass pass first
 * so that the assignments here override its leg and arm values.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;

import net.minecraft.client.model.HumanoidModel;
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
 * 本末·起源模型：悬浮的人形，降临倒计时（ssGetTick 为负）时双臂张开，双腿随漂浮轻摆
 */
public class BenMoOriginModel extends STModel<BenMoOriginEntityBase> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "ben_mo_origin"), "main");

    public BenMoOriginModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        addRobe(root);
        root.m_171597_("head").m_171599_("crown", CubeListBuilder.m_171558_().m_171514_(0, 52)
                .m_171488_(-4.5F, -11.0F, -4.5F, 9.0F, 3.0F, 9.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(BenMoOriginEntityBase entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // drift ranges from -0.1 to 0.1 and the legs take it with opposite signs, so one rises as
        // the other falls: at drift 0.1 the values are 0.25 and 0.0.
        float drift = Mth.m_14031_(ageInTicks * 0.08F) * 0.1F;
        this.f_102813_.f_104203_ = 0.15F + drift;
        this.f_102814_.f_104203_ = 0.1F - drift;
        // The arms are forced open only while ssGetTick() is below zero; at zero or above, the
        // superclass arm pose, including poseArms, is kept.
        if (entity.ssGetTick() < 0) {
            this.f_102811_.f_104205_ = 1.2F;
            this.f_102812_.f_104205_ = -1.2F;
            this.f_102811_.f_104203_ = this.f_102812_.f_104203_ = drift;
        }
    }
}
