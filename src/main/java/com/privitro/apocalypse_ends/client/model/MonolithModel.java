/*
 * Builds a pillar from base, column and top cubes with four shards on a ring around it, all under
 * a single monolith part, so moving that part moves everything. The model accepts any entity. Only
 * when the entity is an AbstractMonolith that reports isEmerging() is the whole structure shifted
 * by its remaining emerge amount. Otherwise the animation only spins and bobs the shard ring and
 * sways the top.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.AbstractMonolith;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * 魔碑 / 日炎柱模型：底座 + 碑身 + 碑顶，碑顶的碎块绕碑身漂浮；魔碑升起时从地下升出
 */
public class MonolithModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart root;
    private final ModelPart monolith;
    private final ModelPart top;
    private final ModelPart shards;

    public MonolithModel(ModelPart root) {
        this.root = root;
        this.monolith = root.m_171324_("monolith");
        this.top = this.monolith.m_171324_("top");
        this.shards = this.monolith.m_171324_("shards");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The monolith part holds no cubes itself and sits at y 24, so its children use offsets
        // from it: the pillar spans -36 to -4, just above the base's -4 to 0, and the top is
        // placed at -36.
        PartDefinition monolith = mesh.m_171576_().m_171599_("monolith", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        monolith.m_171599_("base", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-8.0F, -4.0F, -8.0F, 16.0F, 4.0F, 16.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        monolith.m_171599_("pillar", CubeListBuilder.m_171558_().m_171514_(0, 20)
                .m_171488_(-5.0F, -36.0F, -5.0F, 10.0F, 32.0F, 10.0F, CubeDeformation.f_171458_), PartPose.f_171404_);
        monolith.m_171599_("top", CubeListBuilder.m_171558_().m_171514_(40, 20)
                .m_171488_(-6.0F, -4.0F, -6.0F, 12.0F, 4.0F, 12.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -36.0F, 0.0F));
        PartDefinition shards = monolith.m_171599_("shards", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -20.0F, 0.0F));
        // Four shards are placed at quarter turns, 10 units out from the centre: angle 0 gives
        // (10, 0) and angle π/2 gives about (0, 10). Each shard is also rotated by -angle.
        for (int i = 0; i < 4; i++) {
            float angle = i * (float) Math.PI / 2.0F;
            shards.m_171599_("shard" + i, CubeListBuilder.m_171558_().m_171514_(40, 36)
                    .m_171488_(-1.5F, -3.0F, -1.5F, 3.0F, 6.0F, 3.0F, CubeDeformation.f_171458_),
                    PartPose.m_171423_(Mth.m_14089_(angle) * 10.0F, 0.0F, Mth.m_14031_(angle) * 10.0F, 0.0F, -angle, 0.0F));
        }
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.root.m_171331_().forEach(ModelPart::m_233575_);
        // 升起中：整体从地下升出（0 → 1）
        if (entity instanceof AbstractMonolith monolithEntity && monolithEntity.isEmerging()) {
            // getEmerging() is treated as 0 to 1: at 0 the monolith is shifted 40 units along y,
            // at 0.5 it is shifted 20, and at 1 it is in place.
            this.monolith.f_104201_ += (1.0F - monolithEntity.getEmerging()) * 40.0F;
        }
        // The shard ring's angle grows with age without limit, so it keeps turning at 0.05 rad per
        // tick; the ±1.5 bob is added to its base height of -20.
        this.shards.f_104204_ = ageInTicks * 0.05F;
        this.shards.f_104201_ += Mth.m_14031_(ageInTicks * 0.1F) * 1.5F;
        this.top.f_104204_ = Mth.m_14031_(ageInTicks * 0.02F) * 0.1F;
    }
}
