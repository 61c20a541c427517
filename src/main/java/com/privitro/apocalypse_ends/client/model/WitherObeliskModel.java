/*
 * Builds and animates a stone obelisk: a stepped column, a larger head on top that follows the
 * entity's head yaw and pitch, and a ring of three small heads that spins and bobs.
 * createBodyLayer defines the part tree, and the constructor pulls the crown and center_head parts
 * out of the baked tree. m_6973_ then rewrites only those two parts each frame. The part names
 * used in the constructor must match the names created in createBodyLayer.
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
 * 凋灵方尖碑模型：黑石碑身，顶端三颗凋灵头颅环绕旋转，中间头颅注视目标
 */
public class WitherObeliskModel<T extends Entity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "wither_obelisk"), "main");

    private final ModelPart root;
    private final ModelPart crown;
    private final ModelPart centerHead;

    public WitherObeliskModel(ModelPart root) {
        this.root = root;
        // crown and center_head are built as children of obelisk, not of the root, so they must be
        // looked up through obelisk.
        ModelPart obelisk = root.m_171324_("obelisk");
        this.crown = obelisk.m_171324_("crown");
        this.centerHead = obelisk.m_171324_("center_head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Y grows downward, so every child reaches into negative y, which is upward: the base
        // spans 0 to -3, the shaft -3 to -30 and the cap -30 to -38.
        PartDefinition obelisk = mesh.m_171576_().m_171599_("obelisk", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        obelisk.m_171599_("base", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-7.0F, -3.0F, -7.0F, 14.0F, 3.0F, 14.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        obelisk.m_171599_("shaft", CubeListBuilder.m_171558_().m_171514_(0, 17)
                .m_171488_(-4.0F, -30.0F, -4.0F, 8.0F, 27.0F, 8.0F, CubeDeformation.f_171458_)
                .m_171514_(32, 17).m_171488_(-2.5F, -38.0F, -2.5F, 5.0F, 8.0F, 5.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        obelisk.m_171599_("center_head", CubeListBuilder.m_171558_().m_171514_(0, 52)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -38.0F, 0.0F));
        PartDefinition crown = obelisk.m_171599_("crown", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -26.0F, 0.0F));
        for (int i = 0; i < 3; i++) {
            // The heads sit a third of a turn apart, at angles 0, 2.09 and 4.19 rad, which puts
            // them at (9, 0, 0), (-4.5, 0, 7.79) and (-4.5, 0, -7.79) on a radius-9 circle.
            float angle = i * (float) Math.PI * 2.0F / 3.0F;
            crown.m_171599_("head" + i, CubeListBuilder.m_171558_().m_171514_(32, 52)
                    .m_171488_(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, CubeDeformation.f_171458_),
                    PartPose.m_171423_(Mth.m_14089_(angle) * 9.0F, 0.0F, Mth.m_14031_(angle) * 9.0F, 0.0F, -angle, 0.0F));
        }
        return LayerDefinition.m_171565_(mesh, 64, 128);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // This grows by 0.04 per tick of age, so it completes a full 2π cycle about every 157
        // ticks.
        this.crown.f_104204_ = ageInTicks * 0.04F;
        // This overwrites the crown offset every frame. The -26 repeats the pivot from
        // createBodyLayer, so the two must change together, and the sine adds a ±1 unit bob with a
        // period of about 78.5 ticks.
        this.crown.f_104201_ = -26.0F + Mth.m_14031_(ageInTicks * 0.08F) * 1.0F;
        this.centerHead.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.centerHead.f_104203_ = headPitch * ((float) Math.PI / 180F);
    }
}
