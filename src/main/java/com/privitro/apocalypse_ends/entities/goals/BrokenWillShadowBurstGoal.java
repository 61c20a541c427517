/*
 * Detonates two area bursts beside the target and then a chained third, timed over a 40-step cast
 * with animation cues on the boss. Unlike the bubble spells, m_8036_ uses no cooldown but refuses
 * while isCastingSpell is already raised. Each m_8037_ call counts castTime down: at 30 the attack
 * animation starts, at 20 scheduleBursts fills pendingBursts and each entry fires at once with
 * MAIN_DAMAGE, at 10 executeChainBurst adds a burst placed from the first entry, and at 0 the
 * animation ends. executeBurst hits each live entity other than the boss within BURST_RADIUS of a
 * centre.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 暗影爆裂技能
 */
public class BrokenWillShadowBurstGoal extends Goal {

    private final BrokenWillEntity brokenWill;
    private int castTime;
    /**
     * Moves from 0 to 1 at castTime 20 and from 1 to 2 at castTime 10; the chain step checks phase
     * == 1.
     */
    private int phase; // 0: 准备, 1: 第一炸, 2: 第二连锁炸
    private int burstCount;
    /**
     * Burst centres chosen at castTime 20; cleared in m_8056_ and m_8041_, and its first entry
     * anchors the chain burst.
     */
    private final List<Vec3> pendingBursts = new ArrayList<>();

    private static final int TOTAL_CAST_TIME = 40; // 2秒
    private static final int BURST_DELAY = 20; // 第一炸延迟
    private static final int CHAIN_DELAY = 10; // 连锁延迟
    private static final int BURST_COUNT = 2; // 两个爆裂点
    /**
     * Serves as burst reach, warning-ring radius, particle spread and the chain burst's distance
     * from the target, so changing it moves the chain point as well.
     */
    private static final float BURST_RADIUS = 5.0f; // 爆裂半径
    private static final float MAIN_DAMAGE = 8.0f; // 主伤害4颗红心
    private static final float CHAIN_DAMAGE = 6.0f; // 连锁伤害3颗红心

    public BrokenWillShadowBurstGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = brokenWill.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }

        if (brokenWill.isCastingSpell) {
            return false;
        }

        return brokenWill.canAct();
    }

    @Override
    public void m_8056_() {
        castTime = TOTAL_CAST_TIME;
        phase = 0;
        burstCount = 0;
        pendingBursts.clear();
        brokenWill.isCastingSpell = true;

        // 启动施法准备动画
        brokenWill.startCastPrepareAnimation();
    }

    @Override
    public void m_8037_() {
        if (castTime > 0) {
            castTime--;

            // 第30 tick：切换到攻击动画
            if (castTime == 30) {
                brokenWill.startCastAttackAnimation();
            }

            // 第20 tick：生成所有爆裂位置并立即爆裂
            if (castTime == 20) {
                phase = 1;
                // Points are chosen and detonated in the same call, so each warning ring appears
                // together with its damage rather than before it.
                scheduleBursts();

                executePendingBursts(MAIN_DAMAGE, false);
                burstCount = 1;
            }

            // 第10 tick：执行连锁爆裂
            if (phase == 1 && castTime == 10) {
                executeChainBurst();
                phase = 2;
            }

            // 施法结束
            if (castTime == 0) {
                brokenWill.endCastAnimation();
                brokenWill.isCastingSpell = false;
            }
        }
    }

    private void scheduleBursts() {
        LivingEntity target = brokenWill.m_5448_();
        if (target == null) return;

        Vec3 targetPos = target.m_20182_();

        // 在目标周围生成2个爆裂点
        for (int i = 0; i < BURST_COUNT; i++) {
            // With BURST_COUNT 2 the angles are 0 and π: for a target at (0, 64, 0) the points are
            // (5, 64, 0) and (-5, 64, 0), always on a line parallel to the x axis at the target's
            // height.
            double angle = 2 * Math.PI * i / BURST_COUNT;
            double distance = 5.0;
            Vec3 burstPos = targetPos.m_82520_(
                Math.cos(angle) * distance,
                0,
                Math.sin(angle) * distance
            );

            pendingBursts.add(burstPos);

            // 显示预警圈
            showWarningCircle(burstPos);
        }
    }

    private void executePendingBursts(float damage, boolean isChain) {
        for (Vec3 pos : pendingBursts) {
            executeBurst(pos, damage, isChain);
        }
    }

    private void executeChainBurst() {
        LivingEntity target = brokenWill.m_5448_();
        if (target == null) return;

        // 在第一个爆裂点的另一侧生成新的爆裂点
        if (!pendingBursts.isEmpty()) {
            Vec3 firstBurst = pendingBursts.get(0);
            Vec3 targetPos = target.m_20182_();

            // 从目标向第一个爆裂点的反方向延伸
            Vec3 direction = firstBurst.m_82546_(targetPos).m_82541_();
            // The stored first point is mirrored through the target's current position. If the
            // target stayed at (0, 64, 0), the chain lands on (-5, 64, 0), the second burst's
            // spot; if it moved to (2, 64, 0), direction is (1, 0, 0) and the chain lands at (-3,
            // 64, 0).
            Vec3 chainPos = targetPos.m_82546_(direction.m_82490_(BURST_RADIUS));

            showWarningCircle(chainPos);
            executeBurst(chainPos, CHAIN_DAMAGE, true);
        }
    }

    private void showWarningCircle(Vec3 pos) {
        // 向客户端发送预警圈（粒子）
        if (!(brokenWill.m_9236_() instanceof ServerLevel serverLevel)) return;

        int particleCount = 12;
        for (int i = 0; i < particleCount; i++) {
            double angle = 2 * Math.PI * i / particleCount;
            double x = pos.f_82479_ + Math.cos(angle) * BURST_RADIUS;
            double z = pos.f_82481_ + Math.sin(angle) * BURST_RADIUS;
            serverLevel.m_8767_(
                ParticleTypes.f_123797_,
                x, pos.f_82480_ + 0.5, z,
                0, 0, 0.02, 0, 1.0
            );
        }
    }

    private void executeBurst(Vec3 pos, float damage, boolean isChain) {
        // 对范围内实体造成伤害
        List<LivingEntity> entities = brokenWill.m_9236_().m_6443_(
            LivingEntity.class,
            new net.minecraft.world.phys.AABB(
                pos.f_82479_ - BURST_RADIUS,
                pos.f_82480_ - 2,
                pos.f_82481_ - BURST_RADIUS,
                pos.f_82479_ + BURST_RADIUS,
                pos.f_82480_ + 2,
                pos.f_82481_ + BURST_RADIUS
            ),
            e -> e != brokenWill && e.m_6084_()
        );

        // The box is ±BURST_RADIUS across and ±2 in height; the distance test below trims it to a
        // sphere of radius 5 round pos, so entities in the box corners are skipped.
        for (LivingEntity entity : entities) {
            double distance = pos.m_82554_(entity.m_20182_());
            if (distance <= BURST_RADIUS) {
                // Every entity in range takes the full damage with no falloff, then gets a 40-tick
                // effect with amplifier 1 for the chain burst and 0 for the main ones.
                entity.m_6469_(brokenWill.m_269291_().m_269333_(brokenWill), damage);

                // 应用减速效果
                entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    MobEffects.f_19597_, 40, isChain ? 1 : 0
                ));

                // 击退
                Vec3 knockback = pos.m_82546_(entity.m_20182_()).m_82541_().m_82490_(0.5);
                // Only the x and z of a length-0.5 vector pointing from the entity to the burst
                // centre are passed, with strength 0.5.
                entity.m_147240_(0.5, knockback.f_82479_, knockback.f_82481_);
            }
        }

        // 生成爆炸粒子
        spawnExplosionParticles(pos, isChain);
    }

    private void spawnExplosionParticles(Vec3 pos, boolean isChain) {
        if (!(brokenWill.m_9236_() instanceof ServerLevel serverLevel)) return;

        Level level = brokenWill.m_9236_();
        // Chain bursts draw 20 particles of the warning-ring type, main bursts 50 of another; both
        // scatter within ±BURST_RADIUS/2 horizontally and ±0.5 around y + 0.5.
        int particleCount = isChain ? 20 : 50;

        RandomSource random = brokenWill.m_217043_();
        for (int i = 0; i < particleCount; i++) {
            serverLevel.m_8767_(
                isChain ? ParticleTypes.f_123797_ : ParticleTypes.f_123808_,
                pos.f_82479_ + (random.m_188500_() - 0.5) * BURST_RADIUS,
                pos.f_82480_ + 0.5 + (random.m_188500_() - 0.5),
                pos.f_82481_ + (random.m_188500_() - 0.5) * BURST_RADIUS,
                0, 0, 0.1, 0, 1.0
            );
        }
    }

    @Override
    public boolean m_8045_() {
        return castTime > 0;
    }

    @Override
    public void m_8041_() {
        brokenWill.isCastingSpell = false;
        // Clearing pendingBursts here means a cast cut short leaves no points for a later run.
        brokenWill.endCastAnimation();
        pendingBursts.clear();
    }
}
