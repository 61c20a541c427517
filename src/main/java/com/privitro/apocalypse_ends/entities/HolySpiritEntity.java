/*
 * A hovering hostile creature with 25 health that registers float, charge, hover and look goals
 * and targets players, attackers and iron golems. It also keeps two counters of its own. One
 * counter moves it to a free spot near its target every 80th update. The other runs a four-step
 * pattern every 60th update: it jumps beside the target and calls m_7327_. Each successful m_7327_
 * call adds damage that grows with the current pattern step.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.HolySpiritChargeAttackGoal;
import com.privitro.apocalypse_ends.entities.goals.HolySpiritHoverGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HolySpiritEntity extends ApocalypseCreature {

    /**
     * Counts up to 80 and then resets, even when there is no target and teleportRandomly does
     * nothing.
     */
    private int teleportCooldown = 0;
    /**
     * Keeps counting past 60 while there is no target, so the pattern fires on the first update
     * after a target appears.
     */
    private int attackPatternCooldown = 0;
    /**
     * Holds 0 to 3. It is advanced before use, so the first pattern uses step 1. m_7327_ also
     * reads it to scale extra damage.
     */
    private int patternStep = 0;
    private boolean isCharging;
    private Vec3 boundOrigin;

    public HolySpiritEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);

        // The value 25 matches the f_22276_ value of 25.0 in createAttributes, and 7.0 matches
        // that builder's f_22284_ value.
        this.setCustomHealth(25);
        this.m_21051_(Attributes.f_22284_).m_22100_(7.0);
        this.isCharging = false;
        this.boundOrigin = null;
        this.m_20242_(true);
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setIsCharging(boolean isCharging) {
        this.isCharging = isCharging;
    }

    public Vec3 getBoundOrigin() {
        return boundOrigin;
    }

    public void setBoundOrigin(Vec3 boundOrigin) {
        this.boundOrigin = boundOrigin;
    }

    @Override
    public void m_8099_() {
        super.m_8099_();

        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new HolySpiritChargeAttackGoal(this));
        this.f_21345_.m_25352_(3, new HolySpiritHoverGoal(this));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        // Target goals are numbered in this order: nearest player, then whoever hurt it, then
        // nearest iron golem.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));

    }

    // Vertical pushes are halved
    @Override
    public void m_5997_(double x, double y, double z) {
        super.m_5997_(x, y * 0.5, z);
    }

    // Knockback strength is halved
    @Override
    public void m_147240_(double strength, double x, double z) {
        super.m_147240_(strength * 0.5, x, z);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_("圣英灵");
    }

    @Override
    public SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12502_;
    }

    @Override
    public SoundEvent m_5592_() {
        return SoundEvents.f_12501_;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return ApocalypseCreature.createAttributes()
                .m_22268_(Attributes.f_22276_, 25.0)
                .m_22268_(Attributes.f_22284_, 7.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 35.0)
                .m_22268_(Attributes.f_22281_, 5.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The counters and every action below run only while f_46443_ is false.
        if (!this.m_9236_().f_46443_) {
            // A target whose m_6084_ is false is cleared first, so neither teleportRandomly nor
            // the pattern uses it in this update.
            if (m_5448_() != null) {
                if (!m_5448_().m_6084_()) {
                    this.m_6710_(null);
                }
            }

            teleportCooldown++;
            attackPatternCooldown++;

            if (teleportCooldown >= 80) {
                teleportCooldown = 0;
                teleportRandomly();
            }

            // With a steady target, patterns run at update 60, 120, 180 and 240, and teleports at
            // 80, 160 and 240. At 240 the teleport runs first and the pattern then moves the
            // creature again.
            if (attackPatternCooldown >= 60 && m_5448_() != null) {
                attackPatternCooldown = 0;
                executeAttackPattern();
            }
        }
    }

    private void teleportRandomly() {
        if (m_5448_() != null){
        RandomSource random = this.m_217043_();
        double angle = random.m_188500_() * 2 * Math.PI;
        // The distance is 3 plus four times the random value, so a value of 0.5 gives 5 blocks.
        double distance = 3.0 + random.m_188500_() * 4.0;

        // The point lies on a circle around the target at the target's height. For example, an
        // angle of 0 and a distance of 5 give x = target x + 5 with z unchanged.
        double x = m_5448_().m_20185_() + Math.cos(angle) * distance;
        double z = m_5448_().m_20189_() + Math.sin(angle) * distance;
        double y = m_5448_().m_20186_();

        // Climb up to 10 blocks looking for two free blocks to land in
        for (int i = 0; i < 10; i++) {
            // Math.floor before the int cast sends -0.5 to -1 rather than 0, so negative
            // coordinates pick the right block.
            BlockPos pos = new BlockPos((int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z));
            // The block and the block from pos.m_7494_() must both pass m_60795_. If none of the
            // 10 heights pass, the creature stays put and no sound plays.
            if (this.m_9236_().m_8055_(pos).m_60795_() &&
                    this.m_9236_().m_8055_(pos.m_7494_()).m_60795_()) {
                this.m_6021_(x, y, z);
                // This runs after m_6021_, so the sound plays at the new spot.
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11852_, this.m_5720_(), 1.0F, 1.0F);
                break;
            }
            y += 1.0;
        }}
    }

    private void executeAttackPattern() {
        if (m_5448_() == null) return;

        LivingEntity target = m_5448_();
        // The steps go 1, 2, 3, 0, which gives z - 1, then x + 1, then x - 1, then z + 1 relative
        // to the target.
        patternStep = (patternStep + 1) % 4;

        switch (patternStep) {
            case 0:
                this.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_() + 1.0);
                this.m_7327_(target);
                break;
            case 1:
                this.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_() - 1.0);
                this.m_7327_(target);
                break;
            case 2:
                this.m_6021_(target.m_20185_() + 1.0, target.m_20186_(), target.m_20189_());
                this.m_7327_(target);
                break;
            case 3:
                this.m_6021_(target.m_20185_() - 1.0, target.m_20186_(), target.m_20189_());
                this.m_7327_(target);
                break;
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean result = super.m_7327_(target);
        if (result && target instanceof LivingEntity livingTarget) {
            // The extra damage is 5 plus twice patternStep: step 0 gives 5 and step 3 gives 11.
            // Any call here uses whatever step the last pattern set.
            float damage = 5.0F + (patternStep * 2.0F);
            target.m_6469_(this.m_269291_().m_269333_(this), damage);

        }
        return result;
    }



}
