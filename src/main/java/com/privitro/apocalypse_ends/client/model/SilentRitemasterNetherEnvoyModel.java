/*
 * Builds a humanoid with two extra groups on the root: a flat square named hat, and a bone shell
 * made of a spine, ribs and two shoulder pieces. Public fields alias the superclass parts plus
 * bone so outside code can reach each one. The m_5608_ list includes hat and bone and leaves out
 * head. Each frame the humanoid animation runs first, then the hat spin, an optional casting arm
 * pose, and finally bone is matched to body.
 */
package com.privitro.apocalypse_ends.client.model;

import com.google.common.collect.ImmutableList;
import com.privitro.apocalypse_ends.entities.SilentRitemasterNetherEnvoyEntity;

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
 * 寂礼司·下界使者模型：人形身体（贴图1）、骨架外壳 bone（贴图2）、头顶光环 hat（光环贴图）。
 * 渲染器分三次绘制，每次只显示其中一部分。
 */
public class SilentRitemasterNetherEnvoyModel extends HumanoidModel<SilentRitemasterNetherEnvoyEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "silent_ritemaster_nether_envoy"), "main");

    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart right_arm;
    public final ModelPart left_arm;
    public final ModelPart right_leg;
    public final ModelPart left_leg;
    public final ModelPart bone;

    public SilentRitemasterNetherEnvoyModel(ModelPart root) {
        super(root);
        this.head = this.f_102808_;
        this.hat = this.f_102809_;
        this.body = this.f_102810_;
        this.right_arm = this.f_102811_;
        this.left_arm = this.f_102812_;
        this.right_leg = this.f_102813_;
        this.left_leg = this.f_102814_;
        // bone is looked up from the root, not from body, so it inherits none of body's rotation
        // and is synced with body at the end of each animation pass.
        this.bone = root.m_171324_("bone");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        // 头顶光环：一片水平的方环
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-8.0F, -12.0F, -8.0F, 16.0F, 0.0F, 16.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        // 骨架外壳：肋骨、脊柱与肩甲
        PartDefinition bone = root.m_171599_("bone", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // Children of bone use offsets from bone's zero pose: the spine sits behind at z 2 to 4,
        // the ribs are inflated by 0.2, and the pauldrons sit at x ±5, y 2.
        bone.m_171599_("spine", CubeListBuilder.m_171558_().m_171514_(0, 48)
                .m_171488_(-1.0F, 0.0F, 2.0F, 2.0F, 12.0F, 2.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        bone.m_171599_("ribs", CubeListBuilder.m_171558_().m_171514_(8, 48)
                .m_171488_(-4.5F, 1.0F, -2.5F, 9.0F, 7.0F, 5.0F, new CubeDeformation(0.2F)), PartPose.f_171404_);
        bone.m_171599_("right_pauldron", CubeListBuilder.m_171558_().m_171514_(36, 48)
                .m_171488_(-4.0F, -3.0F, -3.0F, 5.0F, 4.0F, 6.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        bone.m_171599_("left_pauldron", CubeListBuilder.m_171558_().m_171514_(36, 48).m_171480_()
                .m_171488_(-1.0F, -3.0F, -3.0F, 5.0F, 4.0F, 6.0F, CubeDeformation.f_171458_), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        // Returns the body, the four limbs, hat and bone; head is not in this list.
        return ImmutableList.of(this.body, this.right_arm, this.left_arm, this.right_leg, this.left_leg, this.hat, this.bone);
    }

    @Override
    public void m_6973_(SilentRitemasterNetherEnvoyEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // 光环不随头部俯仰，只绕竖轴缓慢旋转
        this.hat.f_104203_ = 0.0F;
        // The angle grows by 0.05 rad per unit of age, so a full turn takes about 126 ticks.
        this.hat.f_104204_ = ageInTicks * 0.05F;
        // Casting overwrites both arms with a wave of ±0.25 and a 3π/4 raise mirrored for the left
        // arm, the same values as STModel's spell pose.
        if (entity.isCasting()) {
            float wave = Mth.m_14089_(ageInTicks * 0.6662F) * 0.25F;
            this.right_arm.f_104203_ = this.left_arm.f_104203_ = wave;
            this.right_arm.f_104205_ = 2.3561945F;
            this.left_arm.f_104205_ = -2.3561945F;
        }
        // This runs last so that m_104315_ sees body's final state for this frame; moving it
        // earlier would miss any later change to body.
        this.bone.m_104315_(this.body);
    }
}
