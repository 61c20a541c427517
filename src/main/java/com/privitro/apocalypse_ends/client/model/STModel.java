/*
 * Provides a humanoid model with a robe cube attached to the body; the other robed models build on
 * it through addRobe and poseArms. The animation runs the HumanoidModel pass first, then
 * overwrites arm angles from getArmPose() for entities that are ApocalypseCreature. poseArms reads
 * head angles as that pass left them, so it must run after the superclass animation, as every
 * caller shown does.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.ApocalypseCreature;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * 使徒类（ST 贴图）通用人形模型：人形骨架 + 长袍，按 ApocalypseCreature 的手臂姿态摆动手臂
 */
public class STModel<T extends LivingEntity> extends HumanoidModel<T> {

    public STModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        addRobe(mesh.m_171576_());
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    // 长袍：挂在身体上，随身体转动
    protected static PartDefinition addRobe(PartDefinition root) {
        // The robe is attached to body rather than to root so it follows the body's rotation, and
        // an inflation of 0.25 keeps it outside the body cube; root must already hold a part named
        // body.
        return root.m_171597_("body").m_171599_("robe", CubeListBuilder.m_171558_().m_171514_(16, 32)
                .m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 20.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.f_171404_);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (entity instanceof ApocalypseCreature creature) {
            poseArms(creature.getArmPose(), ageInTicks);
        }
    }

    /** 按手臂姿态摆放双臂（参考灾厄村民的姿态） */
    protected void poseArms(ApocalypseCreature.ApocalypseCreatureArmPose pose, float ageInTicks) {
        // A null pose leaves the superclass arm angles untouched.
        if (pose == null) return;
        ModelPart right = this.f_102811_, left = this.f_102812_, head = this.f_102808_;
        switch (pose) {
            case CROSSED -> {
                right.f_104203_ = left.f_104203_ = -0.75F;
                right.f_104204_ = 0.6F;
                left.f_104204_ = -0.6F;
            }
            case ATTACKING -> {
                // swing follows f_102608_ as a half sine: 0 at 0 and at 1, with a peak of 1 at
                // 0.5. The right arm thus moves from -π/2 by up to 1.2 and the left by up to 0.4.
                float swing = Mth.m_14031_(this.f_102608_ * (float) Math.PI);
                right.f_104203_ = -((float) Math.PI / 2F) + swing * 1.2F;
                left.f_104203_ = -((float) Math.PI / 2F) + swing * 0.4F;
                right.f_104205_ = left.f_104205_ = 0.0F;
            }
            case SPELLCASTING -> castPose(right, ageInTicks, true);
            case SPELL_AND_WEAPON -> {
                // The right arm holds a fixed angle while only the left arm casts.
                right.f_104203_ = -0.3F;
                castPose(left, ageInTicks, false);
            }
            case BOW_AND_ARROW -> {
                // Bow aim follows the head: with head angles of 0, both arms sit at -π/2, with the
                // right turned -0.1 and the left 0.5.
                right.f_104204_ = -0.1F + head.f_104204_;
                left.f_104204_ = 0.1F + head.f_104204_ + 0.4F;
                right.f_104203_ = left.f_104203_ = -((float) Math.PI / 2F) + head.f_104203_;
            }
            case CROSSBOW_HOLD, CROSSBOW_CHARGE, CROSSBOW_FIRE -> {
                right.f_104204_ = -0.3F + head.f_104204_;
                left.f_104204_ = 0.6F + head.f_104204_;
                right.f_104203_ = -((float) Math.PI / 2F) + head.f_104203_ + 0.1F;
                left.f_104203_ = -1.5F + head.f_104203_;
                // Charging adds 0.4 to the left arm, moving it from -1.5 to -1.1 relative to the
                // head.
                if (pose == ApocalypseCreature.ApocalypseCreatureArmPose.CROSSBOW_CHARGE) left.f_104203_ += 0.4F;
            }
            case DYING -> {
                right.f_104203_ = left.f_104203_ = 0.0F;
                right.f_104205_ = 0.3F;
                left.f_104205_ = -0.3F;
                head.f_104203_ = 0.4F;
                this.f_102809_.m_104315_(head);
            }
        }
    }

    // 施法：手臂高举并左右摇摆；both 为 true 时双臂同举
    private void castPose(ModelPart arm, float ageInTicks, boolean both) {
        // wave swings ±0.25 with age. 2.3561945 is 3π/4 and is negated for the left arm; in the
        // both case the other arm mirrors the first.
        float wave = Mth.m_14089_(ageInTicks * 0.6662F) * 0.25F;
        arm.f_104203_ = wave;
        arm.f_104205_ = arm == this.f_102811_ ? 2.3561945F : -2.3561945F;
        arm.f_104204_ = 0.0F;
        if (both) {
            ModelPart other = arm == this.f_102811_ ? this.f_102812_ : this.f_102811_;
            other.f_104203_ = wave;
            other.f_104205_ = -arm.f_104205_;
            other.f_104204_ = 0.0F;
        }
    }
}
