/*
 * Marks the target, moves the boss to a point beside it and fires a projectile, as a sequence
 * driven by castTime and phase. m_8056_ sets castTime to 40 and phase 0. After 10 m_8037_ calls
 * phase 1 draws a ring around the target; after 30 more the boss is moved and castTime is reset to
 * PAUSE_DURATION; when that runs out phase 2 spawns a PenetratingHolyLight aimed at the target and
 * sets phase 3, which ends the goal through m_8045_. Every m_8037_ call first drops the cast if
 * the target is gone.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class BrokenWillShadowTeleportGoal extends Goal {

    private final BrokenWillEntity brokenWill;
    private int castTime;
    private int phase; // 0: 预瞄, 1: 传送, 2: 射击

    /**
     * Changed only by incrementSkillCount and not reset by m_8056_, so it counts across runs of
     * the goal.
     */
    private int skillCount; // 技能使用计数

    private static final int PRECAST_DURATION = 10; // 预瞄0.5秒
    private static final int TOTAL_CAST_TIME = 30; // 总释放时间1.5秒
    private static final int PAUSE_DURATION = 6; // 停顿0.3秒

    public BrokenWillShadowTeleportGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = brokenWill.m_5448_();
        return target != null && target.m_6084_() && brokenWill.canAct();
    }

    @Override
    public void m_8056_() {
        // 40 = 10 aiming calls, then 30 more to the teleport; the 6-call pause after it comes from
        // resetting castTime, not from this sum.
        castTime = TOTAL_CAST_TIME + PRECAST_DURATION;
        phase = 0; // 开始预瞄阶段
        brokenWill.isCastingSpell = true;

        // 启动施法准备动画
        brokenWill.startCastPrepareAnimation();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = brokenWill.m_5448_();
        // phase and castTime are left as they are here; m_8056_ resets both on the next start.
        if (target == null || !target.m_6084_()) {
            brokenWill.isCastingSpell = false;
            brokenWill.endCastAnimation();
            m_8041_();
            return;
        }

        castTime--;

        switch (phase) {
            case 0: // 预瞄阶段（0.5秒）
                if (castTime <= TOTAL_CAST_TIME) { // 预瞄结束，开始瞬移
                    phase = 1;
                    startPredictiveAim();
                }
                break;

            case 1: // 瞬移阶段
                if (castTime <= 0) {
                    phase = 2;
                    performTeleport();
                }
                break;

            case 2: // 瞬移后
                // castTime here counts down the PAUSE_DURATION set by performTeleport, so the shot
                // comes 6 calls after the move.
                if (castTime <= 0) { // 射击
                    phase = 3;
                    firePenetratingShot();
                }
                break;

            case 3: // 射击完成
                brokenWill.endCastAnimation();
                brokenWill.isCastingSpell = false;
                break;
        }
    }

    private void startPredictiveAim() {
        // 预判：在目标位置显示瞄准圈
        LivingEntity target = brokenWill.m_5448_();
        if (target != null) {
            showPredictiveCircle(target);
        }
    }

    private void showPredictiveCircle(LivingEntity target) {
        // 在客户端显示预判圈（粒子）
        if (!(brokenWill.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;

        net.minecraft.world.phys.Vec3 targetPos = target.m_20182_();
        // The ring is drawn once, at the target's position when phase 1 begins, and does not
        // follow it afterwards.
        int particleCount = 16;

        for (int i = 0; i < particleCount; i++) {
            double angle = 2 * Math.PI * i / particleCount;
            double x = targetPos.f_82479_ + Math.cos(angle) * 1.5;
            double z = targetPos.f_82481_ + Math.sin(angle) * 1.5;
            serverLevel.m_8767_(
                net.minecraft.core.particles.ParticleTypes.f_123797_,
                x, targetPos.f_82480_ + 0.5, z,
                0, 0, 0.02, 0, 1.0
            );
        }
    }

    private void performTeleport() {
        // 执行瞬移
        LivingEntity target = brokenWill.m_5448_();
        if (target != null) {
            // 计算瞬移位置（目标朝本体一侧5格，上方2格）
            net.minecraft.world.phys.Vec3 toTarget = target.m_20182_().m_82546_(brokenWill.m_20182_());
            net.minecraft.world.phys.Vec3 teleportDir = toTarget.m_82541_();
            net.minecraft.world.phys.Vec3 teleportPos = target.m_20182_()
                .m_82549_(teleportDir.m_82490_(-5.0))
                .m_82520_(0, 2, 0);

            // The sound below reads the boss's coordinates after m_6021_, so it plays at the
            // destination.
            brokenWill.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);

            // 播放瞬移音效
            brokenWill.m_9236_().m_6263_(null,
                brokenWill.m_20185_(), brokenWill.m_20186_(), brokenWill.m_20189_(),
                net.minecraft.sounds.SoundEvents.f_11852_,
                net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 1.0f
            );

            castTime = PAUSE_DURATION;
        }
    }

    private void firePenetratingShot() {
        // 发射穿透射击
        LivingEntity target = brokenWill.m_5448_();
        if (target != null) {
            // Aimed from the post-move position, 2 blocks above where the target stood then, so
            // the shot usually angles down toward it.
            net.minecraft.world.phys.Vec3 direction = target.m_20182_()
                .m_82546_(brokenWill.m_20182_()).m_82541_();

            // 创建圣光弹幕（穿透）
            PenetratingHolyLight projectile =
                new PenetratingHolyLight(brokenWill.m_9236_(), brokenWill, direction, 7.0f);

            brokenWill.m_9236_().m_7967_(projectile);
        }
    }

    @Override
    public boolean m_8045_() {
        return phase < 3;
    }

    @Override
    public void m_8041_() {
        brokenWill.isCastingSpell = false;
        brokenWill.endCastAnimation();
    }

    public int getSkillCount() {
        return skillCount;
    }

    public void incrementSkillCount() {
        skillCount++;
    }
}
