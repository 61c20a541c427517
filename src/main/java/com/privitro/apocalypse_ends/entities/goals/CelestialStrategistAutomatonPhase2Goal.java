/*
 * Plays one randomly chosen second-phase skill at a time for the automaton, timed by that skill's
 * durationTicks. m_8036_ waits out a cooldown and requires phase 2, a live target within 24
 * blocks, no running animation and no transition invincibility; m_8056_ picks the skill, locks
 * facing, starts the animation and stops navigation, teleporting behind the target for
 * TELEPORT_BITE. m_8037_ steers charges and settles damage once at the midpoint, and m_8041_
 * clears the facing lock, returns to idle and sets a fresh random cooldown.
 */
package com.privitro.apocalypse_ends.entities.goals;

import java.util.EnumSet;

import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;
import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity.ServerAnimation;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 天策机关·二阶段技能：远程斩、冲锋、撕咬、连击、瞬移撕咬轮流释放，动作在动画的中段结算伤害。
 */
public class CelestialStrategistAutomatonPhase2Goal extends Goal {
    /**
     * Picked uniformly, so each entry has a one-in-five chance per activation.
     */
    private static final ServerAnimation[] SKILLS = {ServerAnimation.REMOTE_PHASE2, ServerAnimation.CHARGE_PHASE2,
            ServerAnimation.BITE_PHASE2, ServerAnimation.COMBO_PHASE2, ServerAnimation.TELEPORT_BITE};
    private final CelestialStrategistAutomatonEntity entity;
    private ServerAnimation skill;
    private int ticks;
    /**
     * Lowered only inside m_8036_, once per poll, so it counts polls rather than running ticks.
     */
    private int cooldown = 40;

    public CelestialStrategistAutomatonPhase2Goal(CelestialStrategistAutomatonEntity entity) {
        this.entity = entity;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.cooldown > 0) { this.cooldown--; return false; }
        LivingEntity target = this.entity.m_5448_();
        return this.entity.isPhase2() && target != null && target.m_6084_() && !this.entity.isAnimationPlaying()
                && !this.entity.isPhaseTransitionInvincible() && this.entity.m_20280_(target) < 24 * 24;
    }

    @Override
    public boolean m_8045_() {
        // Ends when durationTicks is reached or the entity dies; losing the target does not end
        // it.
        return this.skill != null && this.ticks < this.skill.durationTicks && this.entity.m_6084_();
    }

    @Override
    public void m_8056_() {
        this.skill = SKILLS[this.entity.m_217043_().m_188503_(SKILLS.length)];
        this.ticks = 0;
        LivingEntity target = this.entity.m_5448_();
        this.entity.lockActionFacing(target);
        this.entity.playServerAnimation(this.skill);
        this.entity.m_21573_().m_26573_();
        if (this.skill == ServerAnimation.TELEPORT_BITE && target != null) {
            // Subtracting twice the target's m_20154_ vector puts the landing point 2 units behind
            // it, at the target's own height.
            Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82490_(2.0));
            this.entity.m_6021_(behind.f_82479_, target.m_20186_(), behind.f_82481_);
        }
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.entity.m_5448_();
        // Incremented before the null check, so the skill's timeline still runs out if the target
        // disappears.
        this.ticks++;
        if (target == null) return;
        this.entity.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // During the first half only, horizontal velocity is set to 0.9 toward the target while
        // vertical motion is kept.
        if (this.skill == ServerAnimation.CHARGE_PHASE2 && this.ticks < this.skill.durationTicks / 2) {
            Vec3 dir = target.m_20182_().m_82546_(this.entity.m_20182_()).m_82541_();
            this.entity.m_20256_(new Vec3(dir.f_82479_ * 0.9, this.entity.m_20184_().f_82480_, dir.f_82481_ * 0.9));
        }
        // Damage is settled exactly once, at integer half duration; for a 25-tick skill that is
        // tick 12.
        if (this.ticks == this.skill.durationTicks / 2) {
            // REMOTE_PHASE2 hits up to 16 blocks, every other skill up to 4, compared as squared
            // distance.
            double reach = this.skill == ServerAnimation.REMOTE_PHASE2 ? 16.0 : 4.0;
            if (this.entity.m_20280_(target) <= reach * reach) {
                float damage = this.skill == ServerAnimation.COMBO_PHASE2 ? 24.0F : 16.0F;
                target.m_6469_(this.entity.m_269291_().m_269333_(this.entity), damage);
            }
        }
    }

    @Override
    public void m_8041_() {
        this.skill = null;
        // The next cooldown falls between 40 and 79 polls.
        this.cooldown = 40 + this.entity.m_217043_().m_188503_(40);
        this.entity.clearActionFacing();
        this.entity.returnToIdleAnimation();
    }
}
