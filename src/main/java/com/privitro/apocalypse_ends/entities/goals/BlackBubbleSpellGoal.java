/*
 * Runs the apostle's black bubble spell. Once the apostle's pending spell is BLACK_BUBBLE and its
 * spell ticks have run out, m_8056_ records the current target, places a column at that target's
 * feet and starts a 60-tick countdown. Each m_8037_ call moves the column toward the recorded
 * target, damages the living entities inside it and draws particles. Reaching zero or losing the
 * current target clears the apostle's spell type and pending spell, and m_8041_ also clears the
 * casting flag.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.EndSkeletonEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlackBubbleSpellGoal extends Goal {
    private final ApostleEntity apostle;
    /**
     * Ticks left in the cast. m_8056_ sets it to 60, each m_8037_ call lowers it by one, and
     * m_8045_ keeps the goal running only while it is above zero.
     */
    private int castTime;
    /**
     * A 3-block-wide, 255-block-tall box around cylinderPosition, rebuilt each time the column
     * moves and used as the entity search area.
     */
    private AABB trackingArea;
    /**
     * Target recorded at cast start; the column keeps following this entity even if the apostle's
     * current target changes.
     */
    private LivingEntity trackedTarget;
    /**
     * Bottom centre of the damage column; it starts at the recorded target's feet.
     */
    private Vec3 cylinderPosition;

    public BlackBubbleSpellGoal(ApostleEntity apostle) {
        this.apostle = apostle;
    }

    @Override
    public boolean m_8036_() {
        // Only a pending spell set elsewhere on the apostle selects this goal; spell ticks above
        // zero mean a cast is still counting down.
        LivingEntity target = this.apostle.m_5448_();
        return target != null && target.m_6084_() && this.apostle.getSpellTicks() <= 0 && this.apostle.getPendingSpell() == ApostleEntity.SpellType.BLACK_BUBBLE;
    }

    @Override
    public void m_8056_() {
        this.castTime = 60;
        // If this is null, trackingArea and cylinderPosition stay unset, and m_8045_ returns false
        // because it needs a live trackedTarget.
        this.trackedTarget = this.apostle.m_5448_();
        if (this.trackedTarget != null) {
            this.cylinderPosition = new Vec3(this.trackedTarget.m_20185_(), this.trackedTarget.m_20186_(), this.trackedTarget.m_20189_());
            // The apostle gets only this starting position; the later moves in m_8037_ are not
            // passed back to it.
            this.apostle.setBlackBubbleCylinderPosition(this.cylinderPosition);
            
            // 创建一个可以跟踪目标的圆柱体碰撞范围
            double radius = 1.5;
            // Example: a target at (10, 64, 20) gives a box from (8.5, 64, 18.5) to (11.5, 319,
            // 21.5).
            this.trackingArea = new AABB(
                this.cylinderPosition.f_82479_ - radius,
                this.cylinderPosition.f_82480_,
                this.cylinderPosition.f_82481_ - radius,
                this.cylinderPosition.f_82479_ + radius,
                this.cylinderPosition.f_82480_ + 255.0, // 从目标位置向上延伸255格
                this.cylinderPosition.f_82481_ + radius
            );
        }
        this.apostle.setSpellType(ApostleEntity.SpellType.BLACK_BUBBLE);
        // Spell ticks take the cast length, so m_8036_ returns false for a new black bubble while
        // they stay above zero.
        this.apostle.setSpellTicks(this.castTime);
        this.apostle.setCasting(true);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.apostle.m_5448_();
        if (target != null && target.m_6084_()) {
            // At zero this branch does nothing, and m_8045_ then ends the goal.
            if (this.castTime > 0) {
                this.castTime--;
                // After the decrement castTime runs from 59 down to 0, so this hand-particle
                // wind-up covers the first 20 ticks (59 to 40).
                if (this.castTime >= 40) {
                    // 施法前阶段
                    for (int i = 0; i < 3; i++) {
                        // Each particle lands within ±0.1 sideways and up to 0.2 above the
                        // left-hand point, with an upward speed of 0.1.
                        double px = this.apostle.getLeftHandParticlePosition().f_82479_ + (this.apostle.m_217043_().m_188500_() - 0.5) * 0.2;
                        double py = this.apostle.getLeftHandParticlePosition().f_82480_ + this.apostle.m_217043_().m_188500_() * 0.2;
                        double pz = this.apostle.getLeftHandParticlePosition().f_82481_ + (this.apostle.m_217043_().m_188500_() - 0.5) * 0.2;
                        if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) serverLevel.m_8767_(ParticleTypes.f_123795_, px, py, pz, 0, 0.0, 0.1, 0.0, 1.0);
                    }
                }
                
                // 更新圆柱体位置以跟踪目标
                if (trackedTarget != null && trackedTarget.m_6084_()) {
                    // Tracking and damage run on every countdown tick, the 20 wind-up ticks
                    // included, as long as the recorded target passes m_6084_.
                    Vec3 targetPos = new Vec3(trackedTarget.m_20185_(), trackedTarget.m_20186_(), trackedTarget.m_20189_());
                    
                    // 计算从当前圆柱体位置到目标位置的方向
                    Vec3 direction = targetPos.m_82546_(cylinderPosition).m_82541_();
                    
                    // 更新圆柱体位置，使其缓慢追踪目标
                    double trackingSpeed = 0.05; // 追踪速度
                    // The direction is scaled to 0.05 before it is added, so the column moves 0.05
                    // blocks per tick on all three axes, at most 3 blocks over the whole cast.
                    cylinderPosition = cylinderPosition.m_82549_(direction.m_82490_(trackingSpeed));
                    
                    // 更新圆柱体碰撞范围
                    double radius = 1.5;
                    // Same shape as the box built in m_8056_, rebuilt around the moved position.
                    trackingArea = new AABB(
                        cylinderPosition.f_82479_ - radius,
                        cylinderPosition.f_82480_,
                        cylinderPosition.f_82481_ - radius,
                        cylinderPosition.f_82479_ + radius,
                        cylinderPosition.f_82480_ + 255.0, // 从目标位置向上延伸255格
                        cylinderPosition.f_82481_ + radius
                    );
                    
                    // 施法阶段：对碰撞区域内除末地骷髅和使徒以外的生物造成伤害
                    List<LivingEntity> entitiesInArea = this.apostle.m_9236_().m_6443_(LivingEntity.class, trackingArea, entity -> 
                        entity != this.apostle && entity.m_6084_() && !(entity instanceof EndSkeletonEntity) && !(entity instanceof ApostleEntity));
                    
                    // Each entity found takes 2.0 through m_6469_ on every tick it stays inside,
                    // using the source from the apostle's m_269291_().m_269425_(). It then gets
                    // three particles within ±0.5 sideways and up to 2 blocks above its feet.
                    for (LivingEntity entity : entitiesInArea) {
                        if (entity.m_6084_()) {
                            entity.m_6469_(this.apostle.m_269291_().m_269425_(), 2.0f);
                        }
                        
                        // 从生物脚底向上的黑色粒子效果
                        for (int i = 0; i < 3; i++) {
                            double px = entity.m_20185_() + (this.apostle.m_217043_().m_188500_() - 0.5) * 1.0;
                            double py = entity.m_20186_() + this.apostle.m_217043_().m_188500_() * 2.0; // 向上扩散两格高
                            double pz = entity.m_20189_() + (this.apostle.m_217043_().m_188500_() - 0.5) * 1.0;
                            if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) serverLevel.m_8767_(ParticleTypes.f_123762_, px, py, pz, 0, 0.0, 0.05, 0.0, 1.0);
                        }
                    }
                    
                    // 在碰撞区域边缘显示粒子效果
                    for (int i = 0; i < 20; i++) {
                        // 20 points set 18° (2π/20) apart on a 1.5-block circle. The square box
                        // reaches about 2.12 blocks at its corners, so the ring shows the
                        // inscribed circle.
                        double angle = (i / 20.0) * 2 * Math.PI;
                        double x = cylinderPosition.f_82479_ + radius * Math.cos(angle);
                        double z = cylinderPosition.f_82481_ + radius * Math.sin(angle);
                        // Each ring particle gets a random height within ±2 of the column base.
                        double y = cylinderPosition.f_82480_ + (this.apostle.m_217043_().m_188500_() - 0.5) * 4.0;
                        if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) serverLevel.m_8767_(ParticleTypes.f_123762_, x, y, z, 0, 0.0, 0.0, 0.0, 1.0);
                    }
                }
                
                // Setting the pending spell to NONE stops m_8036_ from restarting this goal for
                // the same cast.
                if (this.castTime == 0) {
                    this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
                    this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
                }
            }
        } else {
            // Losing the current target aborts the cast; zeroing castTime makes m_8045_ false.
            this.castTime = 0;
            this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
            this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
        }
    }

    @Override
    public boolean m_8045_() {
        // Checks the recorded target, while m_8037_ checks the apostle's current one.
        return this.castTime > 0 && trackedTarget != null && trackedTarget.m_6084_();
    }

    @Override
    public void m_8041_() {
        // Only this method clears the casting flag.
        this.apostle.setCasting(false);
        this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
        this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
    }
}
