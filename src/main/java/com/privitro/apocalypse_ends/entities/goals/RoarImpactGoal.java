/*
 * Performs a roar: the mob stops, faces its target for 20 calls, then once damages, throws back
 * and applies an effect to every living non-ally within 8 blocks of its box. The cooldown starts
 * at 100, is set to 200 on stop, and is otherwise changed only through setCooldown.
 */
package com.privitro.apocalypse_ends.entities.goals;

import java.util.EnumSet;

import com.privitro.apocalypse_ends.entities.SoulReaverEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 噬魂者·咆哮冲击：蓄力1秒后咆哮，震退并减速8格内的敌人；冷却由实体每tick递减。
 */
public class RoarImpactGoal extends Goal {
    private static final int CHARGE_TICKS = 20;
    private final SoulReaverEntity mob;
    private int cooldown = 100;
    private int ticks;

    public RoarImpactGoal(SoulReaverEntity mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public int getCooldown() { return this.cooldown; }
    public void setCooldown(int cooldown) { this.cooldown = cooldown; }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        // Squared distance under 64, an 8-block range.
        return this.cooldown <= 0 && target != null && target.m_6084_() && this.mob.m_20280_(target) < 64.0;
    }

    /**
     * Using <= lets the goal run 21 calls: the roar fires on the 20th and the 21st just ends it.
     */
    @Override
    public boolean m_8045_() { return this.ticks <= CHARGE_TICKS; }

    @Override
    public void m_8056_() {
        this.ticks = 0;
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target != null) this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Fires only when ticks equals CHARGE_TICKS, so the blast happens once per use.
        if (++this.ticks != CHARGE_TICKS) return;
        this.mob.m_5496_(SoundEvents.f_12382_, 2.0F, 0.6F);
        for (LivingEntity e : this.mob.m_9236_().m_6443_(LivingEntity.class, this.mob.m_20191_().m_82400_(8.0), e -> e != this.mob && e.m_6084_() && !e.m_7307_(this.mob))) {
            // The push is 1.5 away from the mob horizontally, plus 0.5 upward, added to the
            // entity's current motion.
            Vec3 push = e.m_20182_().m_82546_(this.mob.m_20182_()).m_82541_().m_82490_(1.5);
            e.m_6469_(this.mob.m_269291_().m_269333_(this.mob), 8.0F);
            e.m_20256_(e.m_20184_().m_82520_(push.f_82479_, 0.5, push.f_82481_));
            e.f_19864_ = true;
            // Lasts 60 with amplifier 2.
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
        }
        if (this.mob.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123746_, this.mob.m_20185_(), this.mob.m_20186_() + 1, this.mob.m_20189_(), 40, 3, 0.5, 3, 0.1);
    }

    @Override
    public void m_8041_() { this.cooldown = 200; }
}
