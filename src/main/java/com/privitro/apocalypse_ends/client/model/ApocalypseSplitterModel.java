/*
 * Defines a slime-based model in three sizes, all built by one parameterised mesh builder.
 * createLayer multiplies every cube dimension by a scale and always adds a centred body cube. It
 * adds two short arms from scale 1 upward and two long tentacles from scale 2 upward, so the three
 * layer factories differ only in the scale they pass. The constructor hands the baked root to
 * SlimeModel and looks up only the body part, and the posing override defers entirely to
 * SlimeModel.
 */
package com.privitro.apocalypse_ends.client.model;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Slime;

/**
 * 分裂者模型
 *
 * 继承SlimeModel
 *
 * 骨骼结构：
 * - 本体：body
 * - 中型/大型：arm_left / arm_right（短触手）
 * - 大型：tentacle_1 / tentacle_2（长触手）
 */
public class ApocalypseSplitterModel<T extends Slime> extends SlimeModel<T> {

    /**
     * Layer location for the small size, in namespace apocalypse_ends with layer name main, like
     * MEDIUM and LARGE.
     */
    public static final ModelLayerLocation SMALL = new ModelLayerLocation(
            new ResourceLocation("apocalypse_ends", "apocalypse_splitter_small"),
            "main"
    );

    public static final ModelLayerLocation MEDIUM = new ModelLayerLocation(
            new ResourceLocation("apocalypse_ends", "apocalypse_splitter_medium"),
            "main"
    );

    public static final ModelLayerLocation LARGE = new ModelLayerLocation(
            new ResourceLocation("apocalypse_ends", "apocalypse_splitter_large"),
            "main"
    );

    // 本体
    private final ModelPart body;

    // 长触手
    private final ModelPart[] tentacles;

    /**
     * The constructor needs a child named body; every scale defines one, so it works for any of
     * the three layers. Arm and tentacle parts are not looked up here.
     */
    public ApocalypseSplitterModel(ModelPart root) {
        super(root);
        this.body = root.m_171324_("body");

        // 长触手暂不引用
        this.tentacles = new ModelPart[0];
    }

    /**
     * 小型层定义
     */
    public static LayerDefinition createSmallLayer() {
        // Scale 0.5 gives bodySize 4, an 8-unit body cube, and neither arms nor tentacles.
        return createLayer(0.5f);
    }

    /**
     * 中型层定义
     */
    public static LayerDefinition createMediumLayer() {
        // Scale 1 gives bodySize 8, a 16-unit body, and arms with tentacleSize 2.
        return createLayer(1.0f);
    }

    /**
     * 大型层定义
     */
    public static LayerDefinition createLargeLayer() {
        // Scale 2 gives bodySize 16, a 32-unit body, arms, and tentacles with tentacleSize 4.
        return createLayer(2.0f);
    }

    /**
     * 创建模型层
     * @param scale 缩放比例
     */
    private static LayerDefinition createLayer(float scale) {
        MeshDefinition meshDefinition = new MeshDefinition();
        // bodySize is a half-extent: the body cube starts at −bodySize and spans 2 × bodySize, so
        // it is centred on the origin.
        float bodySize = 8.0f * scale;
        float tentacleSize = 2.0f * scale;
        PartDefinition partDefinition = meshDefinition.m_171576_();

        // 本体 - 核心主体
        partDefinition.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-bodySize, -bodySize, -bodySize, bodySize * 2, bodySize * 2, bodySize * 2),
                PartPose.f_171404_);

        // 短触手 - 仅中型/大型
        if (scale >= 1.0f) {
            // arm_left starts at −2t on x and arm_right at 0, so each lies on one side of the
            // origin; for medium (t = 2), arm_left spans x −4 to 0. Both use the body's
            // PartPose.f_171404_ and texture offset 0, 0.
            partDefinition.m_171599_("arm_left",
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 0)
                            .m_171481_(-tentacleSize * 2, -tentacleSize, -tentacleSize, tentacleSize * 2, tentacleSize * 2, tentacleSize * 2),
                    PartPose.f_171404_);
            partDefinition.m_171599_("arm_right",
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 0)
                            .m_171481_(0, -tentacleSize, -tentacleSize, tentacleSize * 2, tentacleSize * 2, tentacleSize * 2),
                    PartPose.f_171404_);
        }

        // 长触手 - 仅大型
        if (scale >= 2.0f) {
            // Both tentacles are identical boxes rising from y = −3t to 0; for large (t = 4) that
            // is y −12 to 0.
            partDefinition.m_171599_("tentacle_1",
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 0)
                            .m_171481_(-tentacleSize, -tentacleSize * 3, -tentacleSize, tentacleSize * 2, tentacleSize * 3, tentacleSize * 2),
                    PartPose.f_171404_);
            partDefinition.m_171599_("tentacle_2",
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 0)
                            .m_171481_(-tentacleSize, -tentacleSize * 3, -tentacleSize, tentacleSize * 2, tentacleSize * 3, tentacleSize * 2),
                    PartPose.f_171404_);
        }

        // The same 32, 32 values are passed for every scale, even though cube sizes grow with
        // scale.
        return LayerDefinition.m_171565_(meshDefinition, 32, 32);
    }

    /**
     * This override only calls SlimeModel's version, so posing is exactly what the parent does.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
