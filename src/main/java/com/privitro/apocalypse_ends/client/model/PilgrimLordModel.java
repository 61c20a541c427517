/*
 * Builds the shared robed humanoid layer plus a slightly inflated hood over the head, and animates
 * through the STModel pass. After that pass it re-poses the arms for drawing a bow or, failing
 * that, for casting, so the bow pose wins when both flags are set.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.ApocalypseCreature;
import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;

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

/**
 * 朝圣之主模型：兜帽 + 长袍的人形，拉弓与施法时摆出对应姿态
 */
public class PilgrimLordModel extends STModel<PilgrimLordEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "pilgrim_lord"), "main");

    public PilgrimLordModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        addRobe(root);
        // The hood uses an inflation of 0.6 so it sits just outside the 8×8×8 head cube it
        // matches.
        root.m_171597_("head").m_171599_("hood", CubeListBuilder.m_171558_().m_171514_(32, 48)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.6F)), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(PilgrimLordEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The superclass already applies getArmPose() through poseArms; the calls below override
        // it with the bow or spell pose, and when neither flag is set the superclass result
        // stands.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (entity.isDrawingBow()) {
            poseArms(ApocalypseCreature.ApocalypseCreatureArmPose.BOW_AND_ARROW, ageInTicks);
        } else if (entity.isCasting()) {
            poseArms(ApocalypseCreature.ApocalypseCreatureArmPose.SPELLCASTING, ageInTicks);
        }
    }
}
