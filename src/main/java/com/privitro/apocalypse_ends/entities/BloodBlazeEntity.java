/*
 * Defines a blaze-like monster whose own attack goal fires BloodFireballEntity projectiles, paced
 * by two separate counters. The goal's m_8037_ reads the target from m_5448_, tracks line of
 * sight, steers and faces the blaze, and after every ten of its calls asks shootBloodFireball to
 * fire. shootBloodFireball enforces attackCooldown on top of that, and m_8119_ lowers this
 * cooldown by one per call while f_46443_ is false. A fireball appears only when both counters
 * have run out.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.BloodFireballEntity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BloodBlazeEntity extends Blaze {

    /**
     * Lowered by m_8119_ and checked by shootBloodFireball, which refuses to fire while it is
     * above zero and refills it from attackCooldownMax (20) after a successful spawn.
     */
    private int attackCooldown = 0;
    private int attackCooldownMax = 20;
    private int attackStep = 0;
    private int attackStepTime = 0;

    public BloodBlazeEntity(EntityType<? extends Blaze> type, Level level) {
        super((EntityType) type, level);
        this.f_21364_ = 20;
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
    }

    /**
     * Starts from Monster.m_33035_ and sets six attributes to fixed values for this entity's
     * registration.
     */
    public static AttributeSupplier.Builder m_32238_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22278_, 0.6);
    }

    @Override
    public void m_8099_() {
        // The attack goal, at priority 4, ranks ahead of the movement and look goals registered at
        // 5 to 8.
        this.f_21345_.m_25352_(4, new BloodBlazeAttackGoal(this));
        this.f_21345_.m_25352_(5, new MoveTowardsRestrictionGoal(this, 1.0));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0, 0.0f));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Among the target goals, HurtByTargetGoal at 1 ranks ahead of picking the nearest Player
        // at 2.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    /**
     * These overrides replace Blaze's own logic with constant answers, whatever the entity's
     * state.
     */
    @Override
    public boolean m_6126_() {
        return false;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public SoundEvent m_7515_() {
        return SoundEvents.f_11701_;
    }

    @Override
    public SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11704_;
    }

    @Override
    public SoundEvent m_5592_() {
        return SoundEvents.f_11703_;
    }

    public float getBrightness() {
        return 1.0f;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // When f_46443_ is set, spawns two particles per call, up to 0.4 blocks off horizontally
        // and 0 to 2 blocks up, rising at 0.05 with up to ±0.025 sideways drift.
        if (this.f_19853_.f_46443_) {
            for (int i = 0; i < 2; ++i) {
                this.f_19853_.m_7106_(ParticleTypes.f_123784_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.8, this.m_20186_() + this.f_19796_.m_188500_() * 2.0, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.8, (this.f_19796_.m_188500_() - 0.5) * 0.05, 0.05, (this.f_19796_.m_188500_() - 0.5) * 0.05);
            }
        }
        // The cooldown counts down only under the same f_46443_-false condition that
        // shootBloodFireball requires, so both use one counter.
        if (!this.f_19853_.f_46443_ && this.attackCooldown > 0) {
            --this.attackCooldown;
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage carrying the f_268745_ tag is rejected with false before Blaze's handling runs;
        // all other damage goes to super.
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    public void shootBloodFireball(LivingEntity target) {
        if (this.f_19853_.f_46443_) {
            return;
        }
        if (target == null || !target.m_6084_()) {
            return;
        }
        if (this.attackCooldown > 0) {
            return;
        }
        double dx = target.m_20185_() - this.m_20185_();
        // dx and dz compare feet positions, but dy compares the m_20227_(0.5) heights of the two
        // bodies.
        double dy = target.m_20227_(0.5) - this.m_20227_(0.5);
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // The spawn offset below divides by horizontalDistance, so a target almost straight above
        // or below is not fired at, and the cooldown stays unchanged.
        if (horizontalDistance < 0.1) {
            return;
        }
        // The noise is absolute, so it matters less at range: at 10 blocks, ±0.075 per axis tilts
        // the aim by at most about 0.6 degrees.
        double spread = 0.15;
        Vec3 direction = new Vec3(
                dx + (this.f_19796_.m_188500_() - 0.5) * spread,
                (dy + (this.f_19796_.m_188500_() - 0.5) * spread),
                dz + (this.f_19796_.m_188500_() - 0.5) * spread
        ).m_82541_().m_82490_(1.5);
        BloodFireballEntity fireball = new BloodFireballEntity(ModEntities.BLOOD_FIREBALL.get(), this.f_19853_);
        // Spawn slightly in front of the blaze, towards the target
        fireball.m_6034_(this.m_20185_() + dx / horizontalDistance * 0.8, this.m_20186_() + this.m_20206_() * 0.5, this.m_20189_() + dz / horizontalDistance * 0.8);
        fireball.m_20256_(direction);
        this.f_19853_.m_7967_(fireball);
        // Only a spawned fireball resets the cooldown, so the early returns above cost nothing.
        this.attackCooldown = this.attackCooldownMax;
        this.m_5496_(SoundEvents.f_11705_, 1.0f, 1.0f);
    }

    public class BloodBlazeAttackGoal extends Goal {
        private final BloodBlazeEntity blaze;
        private int attackStep;
        private int attackTime;
        /**
         * Counts consecutive calls with the target in sight and drops to 0 as soon as sight is
         * lost.
         */
        private int lastSeen;

        public BloodBlazeAttackGoal(BloodBlazeEntity blaze) {
            this.blaze = blaze;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Starts for any live target, with no range check; closing the distance is left to
            // m_8037_.
            LivingEntity target = this.blaze.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            return true;
        }

        @Override
        public void m_8056_() {
            this.attackStep = 0;
            this.attackTime = 0;
            this.lastSeen = 0;
        }

        @Override
        public void m_8041_() {
            // Clears the m_21561_ flag that m_8037_ sets on each firing attempt.
            this.blaze.m_21561_(false);
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.blaze.m_5448_();
            if (target == null || !target.m_6084_()) {
                return;
            }
            if (this.attackTime > 0) {
                --this.attackTime;
            }
            // Squared distance
            double distance = this.blaze.m_20280_(target);
            boolean canSee = this.blaze.m_21574_().m_148306_(target);
            if (canSee) {
                ++this.lastSeen;
            } else {
                this.lastSeen = 0;
            }
            // 64.0 is compared with a squared distance, so the blaze paths toward targets beyond 8
            // blocks and calls m_26573_ within that range.
            if (distance > 64.0) {
                this.blaze.m_21573_().m_5624_(target, 1.0);
            } else {
                this.blaze.m_21573_().m_26573_();
            }
            this.blaze.m_21563_().m_24960_(target, 30.0f, 30.0f);
            // Without line of sight lastSeen has just been set to 0, so this branch is always
            // taken while the target is hidden, and no shot is tried.
            if (!canSee && this.lastSeen <= 5) {
                this.blaze.m_21561_(false);
            } else if (this.attackTime <= 0) {
                // attackTime is refilled even when shootBloodFireball drops the shot because of
                // its cooldown, so a blocked attempt still waits another ten calls.
                this.attackTime = 10;
                this.blaze.shootBloodFireball(target);
                this.blaze.m_21561_(true);
            }
        }
    }
}
