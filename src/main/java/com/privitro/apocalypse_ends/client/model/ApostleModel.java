/*
 * Extends STModel with a cape hung from the body part. createBodyLayer starts from the humanoid
 * mesh, adds the robe through addRobe and then adds the cape. m_6973_ runs the parent animation
 * first, then replaces the arm pose while casting and swings the cape.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.ApocalypseCreature;
import com.privitro.apocalypse_ends.entities.ApostleEntity;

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
 * 使徒模型：人形 + 长袍 + 披风，施法时双臂高举，二阶段披风飘动
 */
public class ApostleModel extends STModel<ApostleEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "apostle"), "main");

    private final ModelPart cape;

    public ApostleModel(ModelPart root) {
        super(root);
        // The cape is a child of the body part, so it follows the torso's pose.
        this.cape = this.f_102810_.m_171324_("cape");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        addRobe(root);
        root.m_171597_("body").m_171599_("cape", CubeListBuilder.m_171558_().m_171514_(40, 32)
                .m_171488_(-5.0F, 0.0F, 0.0F, 10.0F, 22.0F, 1.0F, CubeDeformation.f_171458_), PartPose.m_171423_(0.0F, 0.0F, 2.5F, 0.1F, 0.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(ApostleEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Runs after super, so the spellcasting pose replaces whatever arm pose the parent set.
        if (entity.isCasting()) {
            poseArms(ApocalypseCreature.ApocalypseCreatureArmPose.SPELLCASTING, ageInTicks);
        }
        float flutter = entity.isSecondPhase() ? 0.15F : 0.05F;
        // The 0.1 base matches the cape's rest pitch in createBodyLayer. At limbSwingAmount 0.5,
        // the pitch is 0.4 plus the wave times 0.15 in phase two, or times 0.05 before it.
        this.cape.f_104203_ = 0.1F + limbSwingAmount * 0.6F + Mth.m_14031_(ageInTicks * 0.1F) * flutter;
    }
}
