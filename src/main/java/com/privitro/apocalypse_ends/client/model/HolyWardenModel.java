/*
 * Animates a layered model whose parts it looks up by name from the supplied root: bone, body,
 * head, tendrils, arms and legs. The mesh is not built here, so these names must match whatever
 * layer is baked for it. Each frame it runs a pass over all parts, sets the head look from yaw and
 * pitch, then drives a walk cycle and a tendril tremble.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * 圣光监守者模型：沿用原版监守者的模型层（bone / body / head / 触须 / 手臂 / 腿），
 * 行走摆臂摆腿、触须随时间颤动。
 */
public class HolyWardenModel extends HierarchicalModel<HolyWardenEntity> {
    private final ModelPart root;
    private final ModelPart bone;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightTendril;
    private final ModelPart leftTendril;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public HolyWardenModel(ModelPart root) {
        this.root = root;
        this.bone = root.m_171324_("bone");
        this.body = this.bone.m_171324_("body");
        this.head = this.body.m_171324_("head");
        this.rightTendril = this.head.m_171324_("right_tendril");
        this.leftTendril = this.head.m_171324_("left_tendril");
        this.rightArm = this.body.m_171324_("right_arm");
        this.leftArm = this.body.m_171324_("left_arm");
        this.rightLeg = this.bone.m_171324_("right_leg");
        this.leftLeg = this.bone.m_171324_("left_leg");
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(HolyWardenEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.root.m_171331_().forEach(ModelPart::m_233575_);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        // walk caps the head, body and arm motion at 0.5, which is reached once limbSwingAmount
        // hits about 0.167; the legs use limbSwingAmount directly, so their swing keeps growing
        // past that point.
        float walk = Math.min(0.5F, 3.0F * limbSwingAmount);
        float cos = Mth.m_14089_(limbSwing * 0.8F);
        float sin = Mth.m_14031_(limbSwing * 0.8F);
        this.head.f_104205_ = 0.06F * cos * walk;
        this.body.f_104205_ = 0.1F * sin * walk;
        // The arms swing opposite each other, with a peak of 0.8 × 0.5 = 0.4 rad.
        this.rightArm.f_104203_ = -(0.8F * cos * walk);
        this.leftArm.f_104203_ = 0.8F * cos * walk;
        this.rightLeg.f_104203_ = cos * limbSwingAmount;
        this.leftLeg.f_104203_ = -cos * limbSwingAmount;
        // Tremble amplitude is 0.03π, about 0.094 rad, at a fast 2.25 rate; the two tendrils move
        // in opposite directions.
        float tremble = Mth.m_14089_(ageInTicks * 2.25F) * (float) Math.PI * 0.1F * 0.3F;
        this.rightTendril.f_104203_ = tremble;
        this.leftTendril.f_104203_ = -tremble;
    }
}
