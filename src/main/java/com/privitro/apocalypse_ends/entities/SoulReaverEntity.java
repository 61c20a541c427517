/*
 * A Ravager subclass that adds RoarImpactGoal and GroundWaveStrikeGoal ahead of avoid, stroll and
 * look goals, and lowers both goals' cooldowns by one on each m_8119_ call. On a successful
 * m_7327_ against a living target, a 3% roll takes 1.0 off that target's f_22284_ base value when
 * the attribute reads above 0. m_33371_ supplies this mob's attribute builder.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.GroundWaveStrikeGoal;
import com.privitro.apocalypse_ends.entities.goals.RoarImpactGoal;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SoulReaverEntity extends Ravager {
    
    public SoulReaverEntity(EntityType<? extends Ravager> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8099_() {
        // Goals added here join whatever super.m_8099_ registered into the same selectors.
        super.m_8099_();
        this.f_21345_.m_25352_(1, new RoarImpactGoal(this));
        this.f_21345_.m_25352_(2, new GroundWaveStrikeGoal(this));
        this.f_21345_.m_25352_(3, new AvoidEntityGoal<>(this, Player.class, 8.0F, 0.8, 1.0));
        this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 15.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // 减少技能冷却
        for (var goal : this.f_21345_.m_148105_()) {
            if (goal.m_26015_() instanceof RoarImpactGoal) {
                RoarImpactGoal roarGoal = (RoarImpactGoal) goal.m_26015_();
                if (roarGoal.getCooldown() > 0) {
                    roarGoal.setCooldown(roarGoal.getCooldown() - 1);
                }
            } else if (goal.m_26015_() instanceof GroundWaveStrikeGoal) {
                GroundWaveStrikeGoal waveGoal = (GroundWaveStrikeGoal) goal.m_26015_();
                if (waveGoal.getCooldown() > 0) {
                    waveGoal.setCooldown(waveGoal.getCooldown() - 1);
                }
            }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean result = super.m_7327_(target);
        // The armor roll runs only when super reports the attack as landed and the target is a
        // LivingEntity.
        if (result && target instanceof LivingEntity livingTarget) {
            // 3%概率削弱护甲，抹消1.0格防御条上限
            if (this.f_19796_.m_188501_() < 0.03F) {
                double currentArmor = livingTarget.m_21133_(Attributes.f_22284_);
                // The above-zero test reads m_21133_, but the new value is computed from
                // m_21051_(...).m_22115_() minus 1.0 and written with m_22100_. Example: a base of
                // 10.0 becomes 9.0, then 8.0 on a later successful roll.
                if (currentArmor > 0) {
                    // 抹消1.0格防御条上限
                    double baseArmor = livingTarget.m_21051_(Attributes.f_22284_).m_22115_();
                    livingTarget.m_21051_(Attributes.f_22284_).m_22100_(baseArmor - 1.0);
                }
            }
        }
        return result;
    }

    public static AttributeSupplier.Builder m_33371_() {
        // Starts from Monster.m_33035_ and overrides six attributes, including f_22278_ at 0.5.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 24.0)
                .m_22268_(Attributes.f_22277_, 35.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 0.5);
    }
}
