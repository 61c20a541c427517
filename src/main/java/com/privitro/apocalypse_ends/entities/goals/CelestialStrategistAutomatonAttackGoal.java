/*
 * Runs the automaton's melee state machine, choosing by distance between a three-hit horizontal
 * slash combo (under 5.5 blocks) and a pierce sequence (5.5 up to 7). attackPhase selects the
 * per-tick handler. Phase 1 drives the slash timeline, keyed on horizontalElapsed; phases 7, 8 and
 * 9 step through the pierce windup sweep, the dash and the finish. Both paths end in reset, which
 * returns the phase to 0 and plays the idle animation. cooldownTimer is decremented in both
 * m_8036_ and m_8037_, and the goal keeps running while a phase is active or a cooldown remains.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 天星机封 - 近战攻击动作系统
 *
 * <h3>左臂动作 / 水平斩击三段连击 (LEFT_ARM_HORIZONTAL_ATTACK)</h3>
 * <p>一键式三段连击，可连击！全程120°前方锥形攻击弧</p>
 *
 * <ul>
 *   <li><b>攻击类型：</b>扇形近战AoE（水平横扫，120°前方锥形）</li>
 *   <li><b>攻击范围：</b>~4格（含玩家碰撞箱）</li>
 *   <li><b>攻击效果：</b>命中单位造成伤害</li>
 * </ul>
 *
 * <p><b>伤害表：</b></p>
 * <ul>
 *   <li>第一击 → 8点</li>
 *   <li>第二击 → 10点</li>
 *   <li>第三击 → 15点（终结一击，附带击退）</li>
 * </ul>
 *
 * <p><b>连击机制：</b></p>
 * <ul>
 *   <li>动画播放中可继续发动下一击</li>
 * </ul>
 *
 * <h3>左臂动作 / 刺击 (PIERCE_ATTACK)</h3>
 * <p>突进穿刺：沿锁定方向前冲最多3格碰撞检测，命中单位时添加破甲</p>
 *
 * <ul>
 *   <li><b>攻击类型：</b>单体突进穿刺（固定直线碰撞检测）</li>
 *   <li><b>攻击范围：</b>~7格（起步） + 最多3格突进</li>
 *   <li><b>攻击效果：</b>命中单位造成伤害</li>
 * </ul>
 */
public class CelestialStrategistAutomatonAttackGoal extends Goal {

    // ==================== 攻击参数 ====================

    /** 近战攻击距离阈值 */
    private static final double MELEE_RANGE = 5.5;

    /** 穿刺近战距离阈值 */
    private static final double PIERCE_RANGE = 7.0;

    // ---- 水平斩击参数 ----
    /** 三段伤害：8 / 10 / 15 */
    private static final float[] HORIZONTAL_SLASH_DAMAGE = {8.0f, 10.0f, 15.0f};
    /** 穿刺水平横扫伤害 */
    private static final float PIERCE_HORIZONTAL_DAMAGE = 10.0f;
    /** 穿刺刺中伤害 */
    private static final float PIERCE_STAB_DAMAGE = 20.0f;
    /** 扇形攻击范围（水平） */
    private static final float SLASH_ARC_RANGE = 4.0f;
    /** 扇形攻击范围（角度） - 120°前方锥形 */
    private static final float SLASH_ARC_ANGLE = 120.0f;

    /** 水平斩击三段在动画中的触发tick */
    public static final int[] HORIZONTAL_SLASH_HIT_TICKS = {18, 33, 45};
    /** 水平斩击最短时长 */
    public static final int HORIZONTAL_SLASH_TOTAL_TICKS = 35;

    /** 攻击冷却 */
    private static final int ATTACK_COOLDOWN_TICKS = 15;

    // ---- 穿刺参数 ----
    /** 水平横扫在穿刺准备中的触发tick */
    public static final int PIERCE_HORIZONTAL_HIT_TICK = 13;
    /** 穿刺准备时间（从前摇开始到刺出） */
    private static final int PIERCE_PREPARE_TICKS = 13;
    /** 穿刺突进时间 */
    private static final int PIERCE_DASH_TICKS = 6;
    /** 破甲效果强度（降低20%） */
    private static final float ARMOR_REDUCTION = 0.2f;
    /** 破甲持续时间（秒 * 20 tick） */
    private static final int ARMOR_DURATION = 20;

    /** 击退强度 */
    private static final double KNOCKBACK_STRENGTH = 0.8;

    // ==================== 状态机 ====================

    private final CelestialStrategistAutomatonEntity automaton;

    /** 攻击目标 */
    @Nullable
    private LivingEntity target;

    /** 攻击阶段: 0=空闲, 1-6=水平斩击(三段), 7-9=穿刺(阶段7=准备,8=突进,9=命中) */
    private int attackPhase = 0;

    /** 阶段计时器 */
    private int attackTimer = 0;

    /** 攻击冷却 */
    private int cooldownTimer = 0;

    /** 水平斩击连段计数(0,1,2) */
    private int comboCount = 0;
    /** 当前水平斩击时间轴已推进 tick（从启动算起） */
    private int horizontalElapsed = 0;
    /** 下一段待触发索引 */
    private int nextHorizontalHit = 0;

    /** 穿刺方向锁定 */
    private Vec3 pierceDirection = Vec3.f_82478_;
    /** 穿刺突进距离 */
    private double pierceDistanceTraveled = 0;

    /** 突进速度（每tick移动格数） */
    private static final double PIERCE_DASH_SPEED = 0.5;
    /** 穿刺最大碰撞检测距离（3格） */
    private static final double PIERCE_MAX_DISTANCE = 3.0;

    public CelestialStrategistAutomatonAttackGoal(CelestialStrategistAutomatonEntity automaton) {
        this.automaton = automaton;
        // Registers the MOVE and LOOK flags for this goal.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // 未运行时冷却同样递减
        if (this.cooldownTimer > 0) this.cooldownTimer--;
        // The primary target is preferred; m_5448_ is only consulted when it is null or fails
        // m_6084_.
        this.target = this.automaton.getPrimaryTarget();
        if (this.target == null || !this.target.m_6084_()) {
            this.target = this.automaton.m_5448_();
        }
        if (this.target == null || !this.target.m_6084_()) return false;

        // 阶段2中不进行近战攻击
        if (this.automaton.isPhase2()) return false;

        // 攻击动作进行中不重复触发，但 idle 状态允许启动新攻击
        if (this.automaton.isAnimationPlaying() && this.attackPhase == 0) return false;

        // 相位转换无敌时不攻击
        if (this.automaton.isPhaseTransitionInvincible()) return false;

        // Distance bands: under 5.5 is allowed once the cooldown ends or while a combo phase is
        // active; 5.5 to just under 7 needs both an idle phase and an expired cooldown; 7 or more
        // never qualifies.
        double distance = this.automaton.m_20270_(this.target);

        // 根据距离选择攻击类型
        if (distance < MELEE_RANGE) {
            // 近距离 → 水平斩击三段连击
            return this.cooldownTimer <= 0 || this.attackPhase > 0;
        } else if (distance < PIERCE_RANGE && distance >= MELEE_RANGE) {
            // 中距离 → 穿刺
            return this.cooldownTimer <= 0 && this.attackPhase == 0;
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        if (this.target == null || !this.target.m_6084_()) return false;
        // After an attack, phase 0 with a positive cooldown keeps the goal active; the tick
        // handler then only refaces the target and counts the 15-tick cooldown down.
        return this.attackPhase != 0 || this.cooldownTimer > 0;
    }

    @Override
    public void m_8056_() {
        if (this.target == null) return;

        // 停止移动，原地攻击
        this.automaton.m_21573_().m_26573_();

        // 锁定朝向
        this.automaton.lockActionFacing(this.target);
        // Distance is measured again here. The else branch catches everything outside 5.5–7, so a
        // target that moved past 7 since the check still gets the slash.
        double distance = this.automaton.m_20270_(this.target);

        if (distance >= MELEE_RANGE && distance < PIERCE_RANGE) {
            // 中距离 → 穿刺
            this.automaton.playServerAnimation(CelestialStrategistAutomatonEntity.ServerAnimation.PIERCE_ARMOR_BREAK);
            startPierceArmorBreak();
        } else {
            // 其余距离 → 左臂水平攻击三段
            this.automaton.playServerAnimation(CelestialStrategistAutomatonEntity.ServerAnimation.HORIZONTAL_SLASH);
            startHorizontalSlashCombo();
        }
    }

    @Override
    public void m_8037_() {
        if (this.target == null) {
            reset();
            return;
        }

        // 每tick锁定攻击朝向
        this.automaton.lockActionFacing(this.target);

        // 冷却递减
        if (this.cooldownTimer > 0) this.cooldownTimer--;

        // Phase 0 has no case, which is the idle cooldown state. Only 1 is ever assigned for the
        // slash, and 7–9 for the pierce.
        switch (this.attackPhase) {
            case 1, 2, 3, 4, 5, 6 -> tickHorizontalSlashTimeline();
            case 7 -> tickPiercePrepare();
            case 8 -> tickPierceDash();
            case 9 -> tickPierceHit();
        }
    }

    @Override
    public void m_8041_() {
        // Only the target is cleared here; attackPhase and the timers keep their values, so a stop
        // mid-attack leaves the phase nonzero for the next m_8036_.
        this.target = null;
        // 切回 idle 避免攻击动画被卡止
        this.automaton.returnToIdleAnimation();
        this.automaton.m_21573_().m_26573_();
    }

    // ==================== 左臂水平攻击三段连击 ====================

    /**
     * 启动水平斩击连击(三段)。由服务端直接驱动，每段在 HORIZONTAL_SLASH_HIT_TICKS
     * 所指时刻生效。
     */
    private void startHorizontalSlashCombo() {
        // The combo stays in phase 1 throughout; progress lives in horizontalElapsed and
        // nextHorizontalHit.
        this.attackPhase = 1; // 标记为水平斩击
        this.attackTimer = 0;
        this.comboCount = 0;
        this.horizontalElapsed = 0;
        this.nextHorizontalHit = 0;
        this.automaton.lockActionFacing(this.target);
    }

    /**
     * 水平斩击时间轴：按绝对时间轴在 18/33/45 tick 处逐段扣血，
     * 三段全部触发后才结束。
     */
    private void tickHorizontalSlashTimeline() {
        // Incremented before comparing, so with one step per call the three hits land on the 18th,
        // 33rd and 45th ticks.
        this.horizontalElapsed++;
        this.automaton.lockActionFacing(this.target);

        // 逐段触发（可能一 tick 内命中多段）
        while (this.nextHorizontalHit < HORIZONTAL_SLASH_HIT_TICKS.length
                && this.horizontalElapsed >= HORIZONTAL_SLASH_HIT_TICKS[this.nextHorizontalHit]) {
            // The loop catches up on every hit tick already passed; with elapsed rising by one per
            // call, this is one hit per tick at most.
            performHorizontalSlashHit(this.nextHorizontalHit);
            this.nextHorizontalHit++;
        }

        // The 35-tick minimum is below the last hit tick, so in practice the combo ends at elapsed
        // 45, once index 2 has fired; then the 15-tick cooldown starts.
        if (this.horizontalElapsed >= HORIZONTAL_SLASH_TOTAL_TICKS
                && this.nextHorizontalHit >= HORIZONTAL_SLASH_HIT_TICKS.length) {
            this.cooldownTimer = ATTACK_COOLDOWN_TICKS;
            reset();
        }
    }

    /**
     * 执行单段水平斩击，造成扇形范围伤害
     *
     * @param hitIndex 当前段次 (0-2)
     */
    private void performHorizontalSlashHit(int hitIndex) {
        Level level = this.automaton.m_9236_();
        Vec3 entityPos = this.automaton.m_20182_();

        // 检测扇形范围内的实体 - 120°前方锥形攻击
        float yaw = this.automaton.m_146908_();
        // The yaw in degrees is converted to radians for the sin/cos facing vector in
        // isInAttackArc.
        double radianAngle = Math.toRadians(yaw);

        // Candidates come from the bounding box grown by 4, excluding the automaton itself,
        // entities failing m_6084_ and those with m_20147_ set; the arc test then trims them.
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                this.automaton.m_20191_().m_82400_(SLASH_ARC_RANGE),
                entity -> entity != this.automaton
                        && entity.m_6084_()
                        && !entity.m_20147_()
                        && isInAttackArc(entityPos, entity.m_20182_(), radianAngle));

        // The per-hit damage is scaled by the entity's multiplier; with a multiplier of 1.5, the
        // third hit deals 15 × 1.5 = 22.5.
        float damage = HORIZONTAL_SLASH_DAMAGE[hitIndex] * this.automaton.getDamageMultiplier();

        for (LivingEntity hitTarget : targets) {
            hitTarget.m_6469_(
                    this.automaton.m_269291_().m_269333_(this.automaton),
                    damage);

            // 第三段附带击退
            if (hitIndex == 2) {
                // The vector points from the target toward the automaton. The 0.3 Y set next is
                // never used, because only X and Z reach m_147240_.
                Vec3 knockbackDir = entityPos.m_82546_(hitTarget.m_20182_()).m_82541_();
                knockbackDir = new Vec3(knockbackDir.f_82479_, 0.3, knockbackDir.f_82481_);
                hitTarget.m_147240_(KNOCKBACK_STRENGTH, knockbackDir.f_82479_, knockbackDir.f_82481_);
            }
        }
    }

    /**
     * 判断目标点是否在扇形攻击弧内（120°前方锥形）
     */
    private boolean isInAttackArc(Vec3 attackerPos, Vec3 targetPos, double attackAngle) {
        Vec3 direction = targetPos.m_82546_(attackerPos);
        double distance = direction.m_82553_();

        // Only targets whose positions are 0.5 to 4 blocks apart from the automaton pass; those
        // closer than 0.5 are skipped.
        if (distance > SLASH_ARC_RANGE || distance < 0.5) return false;

        direction = direction.m_82541_();

        // 计算方向向量与生物朝向的夹角
        // 攻击弧方向: (-sin(yaw), cos(yaw))
        Vec3 attackDir = new Vec3(-Math.sin(attackAngle), 0, Math.cos(attackAngle));
        // direction still carries its Y part, so a target level and straight ahead gives a dot of
        // 1 (0°), while one well above or below scores lower.
        double dot = direction.m_82526_(attackDir);
        // Clamping keeps acos from returning NaN when rounding pushes the dot just past ±1. The
        // arc admits up to 60° each side: a target at 90° (dot 0) is excluded.
        double angle = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dot))));

        return angle <= (SLASH_ARC_ANGLE / 2.0);
    }

    // ==================== 穿刺攻击 ====================

    /**
     * 启动穿刺攻击
     */
    private void startPierceArmorBreak() {
        this.attackPhase = 7; // 阶段7: 准备+横扫
        // attackTimer counts down from 13, so the sweep fires on the 13th tick call after start.
        this.attackTimer = PIERCE_PREPARE_TICKS;

        // 锁定方向
        if (this.target != null) {
            // The vector is normalized before Y is zeroed and is not renormalized. For a target 3
            // east and 4 up it becomes (0.6, 0, 0), so the dash moves 0.3 per tick.
            this.pierceDirection = this.target.m_20182_().m_82546_(this.automaton.m_20182_()).m_82541_();
            this.pierceDirection = new Vec3(pierceDirection.f_82479_, 0, pierceDirection.f_82481_);
            // A target almost straight above or below leaves a near-zero flat vector, so the look
            // vector from m_20156_ is used instead.
            if (pierceDirection.m_82553_() < 0.1) {
                this.pierceDirection = this.automaton.m_20156_();
            }
        }
        this.pierceDistanceTraveled = 0;
    }

    /**
     * 穿刺准备阶段 - TICK 13: 横扫
     */
    private void tickPiercePrepare() {
        this.attackTimer--;
        if (this.attackTimer <= 0) {
            // 触发横扫
            performPierceHorizontalHit();
            this.attackPhase = 8; // 阶段8: 突进
            this.attackTimer = PIERCE_DASH_TICKS;
        }
    }

    /**
     * 穿刺水平横扫 - 扇形攻击范围
     */
    private void performPierceHorizontalHit() {
        // The search box here is grown by 5, but isInAttackArc still caps hits at 4 blocks.
        Level level = this.automaton.m_9236_();
        Vec3 entityPos = this.automaton.m_20182_();
        float yaw = this.automaton.m_146908_();
        double radianAngle = Math.toRadians(yaw);

        // 扇形范围
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                this.automaton.m_20191_().m_82400_(5.0),
                entity -> entity != this.automaton
                        && entity.m_6084_()
                        && !entity.m_20147_()
                        && isInAttackArc(entityPos, entity.m_20182_(), radianAngle));

        float damage = PIERCE_HORIZONTAL_DAMAGE * this.automaton.getDamageMultiplier();
        for (LivingEntity hitTarget : targets) {
            hitTarget.m_6469_(
                    this.automaton.m_269291_().m_269333_(this.automaton),
                    damage);
        }
    }

    /**
     * 穿刺突进阶段
     */
    private void tickPierceDash() {
        if (this.target == null) {
            reset();
            return;
        }

        // 强制移动
        this.automaton.m_20256_(this.pierceDirection.m_82490_(PIERCE_DASH_SPEED));
        this.pierceDistanceTraveled += PIERCE_DASH_SPEED;

        // 检查是否接近目标（判定: 距离 < 穿刺距离 - 突进距离 = 4 格触发命中）
        double distance = this.automaton.m_20270_(this.target);
        // The threshold is 7 − 3 = 4 blocks, measured from the automaton's current position.
        if (distance < PIERCE_RANGE - PIERCE_MAX_DISTANCE) {
            // The stab lands at once. If the 3.0 limit is also reached on this tick, reset below
            // clears phase 9 immediately; otherwise tickPierceHit finishes next tick.
            this.attackPhase = 9; // 阶段9: 命中
            performPierceStabHit();
        }

        // 突进超过最大距离
        if (this.pierceDistanceTraveled >= PIERCE_MAX_DISTANCE) {
            // 突进结束
            this.automaton.m_20256_(Vec3.f_82478_);
            this.cooldownTimer = ATTACK_COOLDOWN_TICKS;
            reset();
        }
    }

    /**
     * 穿刺命中阶段
     */
    private void tickPierceHit() {
        // Phase 9 lasts one tick: it sets the 15-tick cooldown and returns to idle.
        this.cooldownTimer = ATTACK_COOLDOWN_TICKS;
        reset();
    }

    /**
     * 穿刺刺击命中 - 单体伤害 + 破甲
     */
    private void performPierceStabHit() {
        if (this.target == null) return;

        // 停止移动
        this.automaton.m_20256_(Vec3.f_82478_);

        float damage = PIERCE_STAB_DAMAGE * this.automaton.getDamageMultiplier();
        this.target.m_6469_(
                this.automaton.m_269291_().m_269333_(this.automaton),
                damage);

        // 施加破甲效果，持续1秒
        applyArmorBreak(this.target);

        // 轻微击退
        Vec3 knockbackDir = this.automaton.m_20182_().m_82546_(this.target.m_20182_()).m_82541_();
        // The knockback uses the same target-to-automaton vector convention as the third slash, at
        // strength 0.3.
        this.target.m_147240_(0.3, knockbackDir.f_82479_, knockbackDir.f_82481_);
    }

    /**
     * 施加破甲效果，持续1秒
     */
    private void applyArmorBreak(LivingEntity target) {
        int duration = ARMOR_DURATION; // 1秒
        int amplifier = 0; // 级别1

        // Applies MobEffects.f_19613_ for ARMOR_DURATION (20 ticks) at amplifier 0.
        target.m_7292_(new MobEffectInstance(
                MobEffects.f_19613_,
                duration,
                amplifier,
                false,
                true));
    }

    // ==================== 工具方法 ====================

    private void reset() {
        // cooldownTimer and target are left alone; every caller that ends an attack sets the
        // cooldown before calling this.
        this.attackPhase = 0;
        this.attackTimer = 0;
        this.comboCount = 0;
        this.horizontalElapsed = 0;
        this.nextHorizontalHit = 0;
        this.pierceDistanceTraveled = 0;
        // 确保切回 idle，后续 Goal 的 canUse() 不会被卡在 isAnimationPlaying() 上
        this.automaton.returnToIdleAnimation();
        this.automaton.m_21573_().m_26573_();
    }

    /**
     * Exposes the shared cooldown counter that both m_8036_ and m_8037_ decrement.
     */
    public int getCooldownTimer() {
        return this.cooldownTimer;
    }

    /**
     * True from the start of an attack until reset, including the single phase-9 tick.
     */
    public boolean isRunning() {
        return this.attackPhase != 0;
    }
}
