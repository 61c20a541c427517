/*
 * Two-phase skill. For the first 15 ticks the user is held still and re-aims at the target. For
 * the next 20 ticks its velocity is set to that fixed aim direction at 1.1 per tick. During the
 * rush, the first overlap with the target's box deals 14 and knocks the target along the rush
 * direction and upward. start resets ticks, hit and finished so the instance can be reused. It
 * finishes after 35 ticks, or at once if the target is null or fails m_6084_ or the user's
 * m_21224_ is true.
 */
package com.privitro.apocalypse_ends.entities.shouying.skills;

import com.privitro.apocalypse_ends.client.model.ShouYingModel;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * 兽蝇·前冲：瞄准0.75秒后朝目标方向高速冲刺1秒，撞到目标造成伤害并击飞（每次冲刺只命中一次）。
 */
public class ShouYingSkillRushForward implements ShouYingSkill {
    /**
     * AIM_TICKS plus RUSH_TICKS, 35 in all, is also the length passed to playActionAnimation in
     * start.
     */
    private static final int AIM_TICKS = 15;
    private static final int RUSH_TICKS = 20;
    private static final double RUSH_SPEED = 1.1;
    private int ticks;
    private boolean hit;
    private boolean finished;
    private Vec3 direction = Vec3.f_82478_;

    @Override
    public void start(ShouYingEntity shouYing, LivingEntity target) {
        this.ticks = 0;
        this.hit = false;
        this.finished = false;
        shouYing.playActionAnimation(ShouYingEntity.ActionAnimation.RUSH, AIM_TICKS + RUSH_TICKS);
    }

    @Override
    public void tick(ShouYingEntity shouYing, LivingEntity target) {
        if (target == null || !target.m_6084_() || shouYing.m_21224_()) {
            this.finished = true;
            return;
        }
        this.ticks++;
        if (this.ticks <= AIM_TICKS) {
            shouYing.m_21573_().m_26573_();
            shouYing.m_20256_(Vec3.f_82478_);
            Vec3 d = target.m_20182_().m_82546_(shouYing.m_20182_());
            // The vertical part is scaled to 30% before normalising, so the rush stays mostly
            // level; an offset of (3,4,0) becomes (3,1.2,0), about (0.93,0.37,0).
            this.direction = new Vec3(d.f_82479_, d.f_82480_ * 0.3, d.f_82481_).m_82541_();
            // The direction is fixed on the last aim tick; during the rush it no longer follows
            // the target.
            return;
        }
        // The counter first exceeds 35 on tick 36, so the rush runs on ticks 16 through 35.
        if (this.ticks > AIM_TICKS + RUSH_TICKS) {
            this.finished = true;
            return;
        }
        shouYing.m_20256_(this.direction.m_82490_(RUSH_SPEED));
        // The user's box inflated by 0.8 gives some reach, and the hit flag limits damage to one
        // per rush.
        if (!this.hit && shouYing.m_20191_().m_82400_(0.8).m_82381_(target.m_20191_())) {
            this.hit = true;
            target.m_6469_(shouYing.m_269291_().m_269333_(shouYing), 14.0F);
            // Knockback adds 1.5 times the direction plus 0.5 upward to the target's current
            // velocity, and f_19864_ is set right after.
            target.m_20256_(target.m_20184_().m_82549_(this.direction.m_82490_(1.5)).m_82520_(0, 0.5, 0));
            target.f_19864_ = true;
        }
        if (shouYing.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123796_, shouYing.m_20185_(), shouYing.m_20186_() + 0.8, shouYing.m_20189_(), 2, 0.3, 0.3, 0.3, 0.01);
    }

    @Override
    public void end(ShouYingEntity shouYing, LivingEntity target) {
        this.finished = true;
        // Velocity is zeroed so the dash stops when the skill ends, even if it ended early.
        shouYing.m_20256_(Vec3.f_82478_);
    }

    @Override
    public Object getAnimation() {
        return this.finished ? null : ShouYingModel.ANIMATION_RUSH;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }
}
