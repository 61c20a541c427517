/*
 * Extends STModel with two wings attached to the body part, and hides the model while
 * isTrueInvisible is true. m_6973_ runs the parent animation, then sets visibility and the wings'
 * yaw from the entity's phase. Phase two gives a wider spread and a faster flap.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * 使徒·终结者模型：人形 + 长袍 + 背后双翼，二阶段双翼展开扇动；真隐身时整体隐藏
 */
public class ApostleTerminatorModel extends STModel<ApostleTerminatorEntity> {
    private final ModelPart rightWing;
    private final ModelPart leftWing;

    public ApostleTerminatorModel(ModelPart root) {
        super(root);
        this.rightWing = this.f_102810_.m_171324_("right_wing");
        this.leftWing = this.f_102810_.m_171324_("left_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        addRobe(root);
        PartDefinition body = root.m_171597_("body");
        // The wings sit 1 unit either side of centre and 2 units behind. The right cube extends
        // toward −x and the left toward +x, so both grow outward from the spine.
        body.m_171599_("right_wing", CubeListBuilder.m_171558_().m_171514_(40, 32)
                .m_171488_(-12.0F, -2.0F, 0.0F, 12.0F, 16.0F, 1.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-1.0F, 2.0F, 2.0F));
        body.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171480_()
                .m_171488_(0.0F, -2.0F, 0.0F, 12.0F, 16.0F, 1.0F, CubeDeformation.f_171458_), PartPose.m_171419_(1.0F, 2.0F, 2.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(ApostleTerminatorEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Passes the inverse of isTrueInvisible to m_8009_ on every call, so visibility follows
        // that flag as it changes.
        m_8009_(!entity.isTrueInvisible());
        float spread = entity.isSecondPhase() ? 0.9F : 0.3F;
        float flap = Mth.m_14089_(ageInTicks * (entity.isSecondPhase() ? 0.4F : 0.15F)) * 0.2F;
        // The two wings get opposite yaw so they open symmetrically. In phase two, with a flap of
        // 0.2, the right wing is at −1.1 and the left at 1.1. In phase one the spread is 0.3 and
        // the wave rate is the slower 0.15.
        this.rightWing.f_104204_ = -(spread + flap);
        this.leftWing.f_104204_ = spread + flap;
    }
}
