/*
 * Supplies GeckoLib with the pilgrim necromancer's geometry, texture and animation locations.
 * After the normal animation pass, it bounds the right arm's rotation whenever the entity's synced
 * animation state id is 3.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.PilgrimNecromancerEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class PilgrimNecromancerModel extends GeoModel<PilgrimNecromancerEntity> {
    /**
     * Per-axis bounds in radians, converted from degrees once at class load: X from -120° to 15°,
     * Y from -35° to 50°, Z from -35° to 35°.
     */
    private static final float ATTACK_ARM_MIN_X = (float) Math.toRadians(-120.0);
    private static final float ATTACK_ARM_MAX_X = (float) Math.toRadians(15.0);
    private static final float ATTACK_ARM_MIN_Y = (float) Math.toRadians(-35.0);
    private static final float ATTACK_ARM_MAX_Y = (float) Math.toRadians(50.0);
    private static final float ATTACK_ARM_MIN_Z = (float) Math.toRadians(-35.0);
    private static final float ATTACK_ARM_MAX_Z = (float) Math.toRadians(35.0);

    @Override
    public ResourceLocation getModelResource(PilgrimNecromancerEntity animatable) {
        // A new ResourceLocation is built on every call, and the entity argument plays no part in
        // the result.
        return new ResourceLocation("apocalypse_ends", "geo/pilgrim_necromancer.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PilgrimNecromancerEntity animatable) {
        return new ResourceLocation("apocalypse_ends", "textures/entity/pilgrim_necromancer.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PilgrimNecromancerEntity animatable) {
        return new ResourceLocation("apocalypse_ends", "animations/pilgrim_necromancer.animation.json");
    }

    @Override
    public void handleAnimations(PilgrimNecromancerEntity animatable, long instanceId,
            AnimationState<PilgrimNecromancerEntity> animationState) {
        // This call runs first so the keyframed rotations are already on the bones; bounding them
        // before it would let the animation overwrite the limits.
        super.handleAnimations(animatable, instanceId, animationState);
        // Any other state id leaves the animated pose exactly as the keyframes set it.
        if (animatable.getSyncedAnimationStateId() != 3) {
            return;
        }

        // 攻击状态下限制右臂旋转范围
        this.getBone("right_arm").ifPresent(arm -> {
            // Each axis is pulled into its range: a keyframed X of -150° (about -2.62 rad) ends at
            // -120°, while 10° stays as is. If the model has no right_arm bone, the Optional is
            // empty and nothing changes.
            arm.setRotX(Mth.m_14036_(arm.getRotX(), ATTACK_ARM_MIN_X, ATTACK_ARM_MAX_X));
            arm.setRotY(Mth.m_14036_(arm.getRotY(), ATTACK_ARM_MIN_Y, ATTACK_ARM_MAX_Y));
            arm.setRotZ(Mth.m_14036_(arm.getRotZ(), ATTACK_ARM_MIN_Z, ATTACK_ARM_MAX_Z));
        });
    }
}
