/*
 * Builds and animates the guardian's model: a head part carrying the body cubes, an eye, twelve
 * spikes and a three-segment tail chain. createBodyLayer places the parts using the spike tables,
 * and the constructor looks up the same child names, so a name changed in one place must also
 * change in the other. Each frame, m_6973_ turns the head to follow the view angles, pushes the
 * spikes outward from their base positions, moves the eye and swings the tail. The motion is
 * fuller and faster when m_5912_ is true.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.ApocalypseGuardianEntity;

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
 * 天启守卫模型：漂浮的方形躯体（独眼 + 十二根尖刺）与三节尾巴；激进状态尖刺伸出、尾巴摆动加快
 */
public class ApocalypseGuardianModel extends HierarchicalModel<ApocalypseGuardianEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("apocalypse_ends", "apocalypse_guardian"), "main");
    /**
     * Spike rotations are stored as multiples of π, so 1.75 becomes 1.75π radians in
     * createBodyLayer. All six tables must keep twelve entries, one per spike index.
     */
    private static final float[] SPIKE_X_ROT = {1.75F, 0.25F, 0.0F, 0.0F, 0.5F, 0.5F, 0.5F, 0.5F, 1.25F, 0.75F, 0.0F, 0.0F};
    private static final float[] SPIKE_Y_ROT = {0.0F, 0.0F, 0.0F, 0.0F, 0.25F, 1.75F, 1.25F, 0.75F, 0.0F, 0.0F, 0.0F, 0.0F};
    private static final float[] SPIKE_Z_ROT = {0.0F, 0.0F, 0.25F, 1.75F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.75F, 1.25F};
    /**
     * Base offsets of each spike from the head centre. The y value is added to 16, so -8 places a
     * spike at 8 and 8 places it at 24.
     */
    private static final float[] SPIKE_X = {0.0F, 0.0F, 8.0F, -8.0F, -8.0F, 8.0F, 8.0F, -8.0F, 0.0F, 0.0F, 8.0F, -8.0F};
    private static final float[] SPIKE_Y = {-8.0F, -8.0F, -8.0F, -8.0F, 0.0F, 0.0F, 0.0F, 0.0F, 8.0F, 8.0F, 8.0F, 8.0F};
    private static final float[] SPIKE_Z = {8.0F, -8.0F, 0.0F, 0.0F, -8.0F, -8.0F, 8.0F, 8.0F, 8.0F, -8.0F, 0.0F, 0.0F};

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart eye;
    /**
     * Filled by index from the children named spike0 to spike11, matching the order of the tables.
     */
    private final ModelPart[] spikes = new ModelPart[12];
    private final ModelPart[] tail = new ModelPart[3];

    public ApocalypseGuardianModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        this.eye = this.head.m_171324_("eye");
        for (int i = 0; i < this.spikes.length; i++) this.spikes[i] = this.head.m_171324_("spike" + i);
        // The tail parts are nested, so each segment is looked up from the previous segment rather
        // than from head.
        this.tail[0] = this.head.m_171324_("tail0");
        this.tail[1] = this.tail[0].m_171324_("tail1");
        this.tail[2] = this.tail[1].m_171324_("tail2");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition head = mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-6.0F, 10.0F, -8.0F, 12.0F, 12.0F, 16.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 28).m_171488_(-8.0F, 10.0F, -6.0F, 2.0F, 12.0F, 12.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 28).m_171506_(6.0F, 10.0F, -6.0F, 2.0F, 12.0F, 12.0F, true)
                .m_171514_(16, 40).m_171488_(-6.0F, 8.0F, -6.0F, 12.0F, 2.0F, 12.0F, CubeDeformation.f_171458_)
                .m_171514_(16, 40).m_171488_(-6.0F, 22.0F, -6.0F, 12.0F, 2.0F, 12.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        // One 2 × 9 × 2 cube list is shared by all twelve spike parts; only their poses differ.
        CubeListBuilder spike = CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-1.0F, -4.5F, -1.0F, 2.0F, 9.0F, 2.0F, CubeDeformation.f_171458_);
        for (int i = 0; i < 12; i++) {
            head.m_171599_("spike" + i, spike, PartPose.m_171423_(SPIKE_X[i], 16.0F + SPIKE_Y[i], SPIKE_Z[i],
                    SPIKE_X_ROT[i] * (float) Math.PI, SPIKE_Y_ROT[i] * (float) Math.PI, SPIKE_Z_ROT[i] * (float) Math.PI));
        }
        head.m_171599_("eye", CubeListBuilder.m_171558_().m_171514_(8, 0)
                .m_171488_(-1.0F, 15.0F, 0.0F, 2.0F, 2.0F, 1.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, 0.0F, -8.25F));
        // tail1 and tail2 each hang off the previous segment, so their yaw adds on top of the
        // parent's.
        PartDefinition tail0 = head.m_171599_("tail0", CubeListBuilder.m_171558_().m_171514_(40, 0)
                .m_171488_(-2.0F, 14.0F, 7.0F, 4.0F, 4.0F, 8.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        PartDefinition tail1 = tail0.m_171599_("tail1", CubeListBuilder.m_171558_().m_171514_(0, 54)
                .m_171488_(0.0F, 14.0F, 0.0F, 3.0F, 3.0F, 7.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-1.5F, 0.5F, 14.0F));
        tail1.m_171599_("tail2", CubeListBuilder.m_171558_().m_171514_(41, 32)
                .m_171488_(0.0F, 14.0F, 0.0F, 2.0F, 2.0F, 6.0F, CubeDeformation.f_171458_)
                .m_171514_(25, 19).m_171488_(1.0F, 10.5F, 3.0F, 1.0F, 9.0F, 9.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.5F, 0.5F, 6.0F));
        // The layer uses a 64 by 64 texture.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(ApocalypseGuardianEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        boolean aggressive = entity.m_5912_();
        // Multiplying by π / 180 converts the degree angles to radians.
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        // 激进时尖刺完全伸出，平静时随时间缓慢伸缩
        float extension = aggressive ? 1.0F : 0.5F + 0.5F * Mth.m_14031_(ageInTicks * 0.1F);
        for (int i = 0; i < 12; i++) {
            // Each spike moves along its base direction by the factor 1 + 0.3 × extension. Fully
            // out, the factor is 1.3, so spike0's z of 8 becomes 10.4 and its y becomes 16 − 10.4
            // = 5.6.
            this.spikes[i].f_104200_ = SPIKE_X[i] * (1.0F + 0.3F * extension);
            this.spikes[i].f_104201_ = 16.0F + SPIKE_Y[i] * (1.0F + 0.3F * extension);
            this.spikes[i].f_104202_ = SPIKE_Z[i] * (1.0F + 0.3F * extension);
        }
        // Reset every frame to the -8.25 z offset given in the layer, so the eye stays on the
        // front face.
        this.eye.f_104202_ = -8.25F;
        // Aggressive guardians lock the eye at the centre, while calm ones move it sideways,
        // scaled by 2.
        this.eye.f_104200_ = aggressive ? 0.0F : Mth.m_14031_(ageInTicks * 0.05F) * 2.0F;
        float speed = aggressive ? 0.3F : 0.1F;
        // All three segments use the same wave, with amplitudes of 0.05π, 0.1π and 0.15π. Because
        // the parts are chained, the tip turns by their sum: 0.3π times the wave value.
        this.tail[0].f_104204_ = Mth.m_14031_(ageInTicks * speed) * (float) Math.PI * 0.05F;
        this.tail[1].f_104204_ = Mth.m_14031_(ageInTicks * speed) * (float) Math.PI * 0.1F;
        this.tail[2].f_104204_ = Mth.m_14031_(ageInTicks * speed) * (float) Math.PI * 0.15F;
    }
}
