/*
 * Runs a timed spell for a BrokenWillEntity. m_8036_ requires a target passing m_6084_, more than
 * 60 ticks since lastSpellCast, and canAct(). m_8056_ arms a 40-tick countdown, starts the prepare
 * animation and stamps lastSpellCast. m_8037_ then fires one volley of five small fireballs when
 * the counter reaches 15, and ends the cast at zero. The entity's isCastingSpell flag is shared
 * state: it is set on start, and cleared both at zero and in m_8041_.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

/**
 * 残志的黄色气泡法术AI
 * <p>
 * - 准备: 播放施法动画(castPrepare), 持续40tick
 * - 剩余15tick时: 播放实际攻击动画(castAttack), 发射5个火焰弹
 * - 完成: 播放施法结束动画(castEnd)
 */
public class BrokenWillYellowBubbleSpellGoal extends Goal {

    private final BrokenWillEntity brokenWill;
    private int castTime;
    private boolean hasFired = false;

    public BrokenWillYellowBubbleSpellGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = brokenWill.m_5448_();
        // Strict comparison against the stamp from m_8056_: a cast at tick 100 blocks reuse until
        // f_19797_ is at least 161.
        return target != null && target.m_6084_() &&
               brokenWill.lastSpellCast + 60L < brokenWill.f_19797_ &&
               brokenWill.canAct();
    }

    @Override
    public void m_8056_() {
        this.castTime = 40;
        this.hasFired = false;
        this.brokenWill.isCastingSpell = true;
        this.brokenWill.startCastPrepareAnimation();
        this.brokenWill.lastSpellCast = this.brokenWill.f_19797_;
    }

    @Override
    public void m_8037_() {
        if (this.castTime > 0) {
            // The decrement comes before the checks, so the volley fires on the 25th call (40 to
            // 15) and the end branch runs on the 40th.
            this.castTime--;

            // 剩余15tick时: 播放实际攻击动画并发射火焰弹
            if (!this.hasFired && this.castTime == 15) {
                this.brokenWill.startCastAttackAnimation();
                // The target and entity do not move inside this loop, so all five fireballs share
                // the same start point and heading.
                for (int i = 0; i < 5; i++) {
                    castFireCharge();
                }
                // hasFired is cleared only in m_8056_, so each start fires at most one volley.
                this.hasFired = true;
            }

            // 法术结束: 播放施法结束动画
            if (this.castTime == 0) {
                this.brokenWill.endCastAnimation();
                this.brokenWill.isCastingSpell = false;
            }
        }
    }

    private void castFireCharge() {
        LivingEntity target = brokenWill.m_5448_();
        if (target != null) {
            // Unit vector from the entity's position to the target's position; for a target 3
            // blocks due east this is (1, 0, 0).
            Vec3 direction = target.m_20182_().m_82546_(brokenWill.m_20182_()).m_82541_();
            SmallFireball fireball = new SmallFireball(brokenWill.m_9236_(), brokenWill,
                direction.f_82479_, direction.f_82480_, direction.f_82481_);
            // Moves the fireball to 1.5 above the entity's base position after construction; the
            // heading computed above is kept.
            fireball.m_6034_(brokenWill.m_20185_(), brokenWill.m_20186_() + 1.5, brokenWill.m_20189_());
            brokenWill.m_9236_().m_7967_(fireball);
        }
    }

    @Override
    public boolean m_8045_() {
        // Once the counter reaches zero this turns false, and m_8041_ then repeats the cleanup
        // already done at zero.
        return this.castTime > 0;
    }

    @Override
    public void m_8041_() {
        this.brokenWill.isCastingSpell = false;
        this.brokenWill.endCastAnimation();
    }
}
