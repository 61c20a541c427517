/*
 * Runs a boss entity's four timed special attacks as a tick-by-tick state machine inside the
 * game's goal system. m_8036_ picks a target and lets the goal start only when some skill's
 * cooldown, distance or crowd condition holds. m_8056_ then draws one eligible skill at random,
 * and that skill's start method sets skillPhase, skillTimer, an animation and the skill's cooldown
 * on the automaton. Each m_8037_ call dispatches on skillPhase to a tick method that counts
 * skillTimer down and then either moves to the next phase or calls reset. Setting skillPhase back
 * to 0 makes m_8045_ false and ends the run, after which m_8041_ clears the target.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;
import com.privitro.apocalypse_ends.entities.FallenKnightSlashProjectile;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * "天观战略仿生人"的技能系统。
 * <p>
 * 该系统包含四个主要技能：
 * 1. 刀气攻击：远程发射两发刀气攻击目标（使用Fallen Knight的刀气投射物）
 * 2. 上挑：近距离进行上挑攻击，击飞前方目标
 * 3. 冲锋：蓄力后进入一段持续阶段
 * 4. 旋转斩：范围内有两个及以上生物时进行旋转攻击，随后发射弹幕
 */
public class CelestialStrategistAutomatonSkillGoal extends Goal {

    /**
     * The owning entity holds the skill cooldowns through its getters and setters, so values set
     * here outlast a single run of the goal.
     */
    private final CelestialStrategistAutomatonEntity automaton;
    /**
     * m_8036_ queries only its isRunning(), and no skill starts while that reports true.
     */
    private final CelestialStrategistAutomatonAttackGoal attackGoal;
    /**
     * Source of the uniform pick among eligible skills in selectAndExecuteSkill.
     */
    private final Random random = new Random();

    // 冷却时间（Cooldown Duration）
    private static final int REMOTE_BLADE_COOLDOWN = 128;    // 刀气攻击冷却时间
    private static final int UPPERCUT_COOLDOWN = 192;        // 上挑攻击冷却时间
    private static final int CHARGE_COOLDOWN = 320;          // 冲锋冷却时间
    private static final int SPINNING_SLASH_COOLDOWN = 240;  // 旋转斩冷却时间

    // 范围
    private static final double REMOTE_BLADE_RANGE = 20.0;   // 刀气攻击范围
    private static final double UPPERCUT_RANGE = 4.0;        // 上挑范围
    private static final double SPINNING_SLASH_RANGE = 5.0;  // 旋转斩范围

    // 伤害
    private static final float REMOTE_BLADE_DAMAGE = 12.0f;  // 刀气攻击伤害
    private static final float REMOTE_BLADE_BONUS_DAMAGE = 5.0f; // 刀气额外伤害
    private static final float UPPERCUT_DAMAGE = 18.0f;      // 上挑伤害
    private static final float SPINNING_SLASH_DAMAGE = 5.0f; // 旋转斩每次伤害
    private static final float BARRAGE_DAMAGE = 6.0f;        // 弹幕伤害

    // 动画时长（ticks）
    public static final int REMOTE_BLADE_RELEASE_TICK = 18; // 刀气释放时机
    private static final int REMOTE_BLADE_PREPARE = 18; // 刀气准备时长
    private static final int REMOTE_BLADE_RECOVERY = 16; // 刀气发射后的收招时长

    private static final int UPPERCUT_PREPARE = 8; // 上挑准备时长

    private static final int CHARGE_DURATION = 20;           // 冲锋准备动画时长
    private static final int CHARGE_BUFF_DURATION = 100;     // 冲锋buff持续时间

    private static final int SPINNING_SLASH_DURATION = 20;   // 旋转斩持续时间
    private static final int BARRAGE_DURATION = 10;          // 弹幕持续时间

    // 上挑参数
    private static final double UPPERCUT_LAUNCH_HEIGHT = 2.0; // 上挑击飞高度
    private static final int STUN_DURATION = 20;             // 眩晕时长（ticks）

    // 弹幕参数
    private static final int BARRAGE_COUNT = 8;              // 弹幕数量
    private static final double BARRAGE_SPREAD = 60.0;       // 弹幕散布角度

    // 运行时状态
    @Nullable
    private LivingEntity target;
    private int skillPhase = 0;      // 0=未激活, 1=刀气准备, 2=刀气执行, 3=上挑准备, 4=上挑执行, 5=冲锋准备, 6=冲锋buff, 7=旋转斩, 8=弹幕
    /**
     * Shared countdown reused by every phase. Each start method or phase switch reloads it, and
     * the tick methods decrement it before testing for <= 0.
     */
    private int skillTimer = 0;
    /**
     * Counts up from 0 during phase 7 only, and its multiples of 4 mark the damage pulses.
     */
    private int spinningSlashTick = 0;
    /**
     * Lets phase 2 tell its first tick, which fires both slashes, from the recovery ticks that
     * follow.
     */
    private boolean remoteBladeFired = false; // 刀气是否已发射

    // 当前正在执行的技能类型
    private enum SkillType {
        NONE, REMOTE_BLADE, UPPERCUT, CHARGE, SPINNING_SLASH
    }
    /**
     * Set by the random pick and cleared by reset; the tick dispatch reads skillPhase, not this
     * field.
     */
    private SkillType currentSkill = SkillType.NONE;

    /**
     * Declaring the MOVE and LOOK flags means the goal selector won't run other goals that claim
     * those flags while a skill runs.
     */
    public CelestialStrategistAutomatonSkillGoal(CelestialStrategistAutomatonEntity automaton) {
        this.automaton = automaton;
        this.attackGoal = new CelestialStrategistAutomatonAttackGoal(automaton);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * The primary target is tried first, and m_5448_ is the fallback when that one is null or
     * fails m_6084_. The goal then refuses during phase 2, while an animation plays with no skill
     * active, or during transition invincibility, and otherwise defers to hasAvailableSkill. The
     * target field is written even when this returns false.
     */
    @Override
    public boolean m_8036_() {
        // 普通攻击进行中时不使用技能
        if (attackGoal.isRunning()) {
            return false;
        }

        // 检查目标
        this.target = this.automaton.getPrimaryTarget();
        if (this.target == null || !this.target.m_6084_()) {
            this.target = this.automaton.m_5448_();
        }

        if (this.target == null || !this.target.m_6084_()) {
            return false;
        }

        // 第二阶段不执行基础技能
        if (this.automaton.isPhase2()) {
            return false;
        }

        // 如果有动画正在播放且当前未在执行技能，避免中断
        if (this.automaton.isAnimationPlaying() && this.skillPhase == 0) {
            return false;
        }

        // 阶段转换无敌期间禁止使用技能，避免打断转换动画
        if (this.automaton.isPhaseTransitionInvincible()) {
            return false;
        }

        // 检查是否有可用技能
        return this.hasAvailableSkill();
    }

    /**
     * The goal continues only while a skill phase is active. Any path that calls reset or leaves
     * skillPhase at 0 ends it at the next check, and a target failing m_6084_ ends it in the
     * middle of a skill.
     */
    @Override
    public boolean m_8045_() {
        return this.skillPhase != 0 && this.target != null && this.target.m_6084_();
    }

    /**
     * Navigation is halted and facing locked before the pick, so the chosen skill starts from a
     * standstill. If no skill turns out to be eligible, skillPhase stays 0 and m_8045_ stops the
     * goal at once.
     */
    @Override
    public void m_8056_() {
        if (this.target == null) return;

        // 停止当前导航
        this.automaton.m_21573_().m_26573_();
        this.automaton.lockActionFacing(this.target);

        // 选择并执行技能
        this.selectAndExecuteSkill();
    }

    /**
     * Facing is re-locked every tick so that attacks aimed with the look vector, such as the
     * uppercut cone and the barrage fan, follow the target. Phase 0 matches no case and does
     * nothing.
     */
    @Override
    public void m_8037_() {
        if (this.target == null) {
            this.reset();
            return;
        }

        this.automaton.lockActionFacing(this.target);

        switch (this.skillPhase) {
            case 1 -> this.tickRemoteBladePrepare();
            case 2 -> this.tickRemoteBladeFire();
            case 3 -> this.tickUppercutPrepare();
            case 4 -> this.tickUppercutExecute();
            case 5 -> this.tickCharge();
            case 6 -> this.tickChargeComplete();
            case 7 -> this.tickSpinningSlash();
            case 8 -> this.tickBarrageFire();
        }
    }

    /**
     * Clears only target and skillPhase and leaves the other fields as they are. Each start method
     * reloads the fields its own skill reads, so the leftovers are never used.
     */
    @Override
    public void m_8041_() {
        this.target = null;
        this.skillPhase = 0;
        this.automaton.returnToIdleAnimation();
    }

    /**
     * 检查是否有可用的技能
     */
    private boolean hasAvailableSkill() {
        // These four tests must stay identical to the ones in selectAndExecuteSkill; if this
        // passes while that list comes out empty, the goal starts and ends with no skill. Charge
        // ignores distance and needs m_21223_ below half of m_21233_: 49 against 100 passes, 50
        // does not. Spinning slash needs at least two Player or Monster entities, excluding the
        // automaton, inside m_20191_ grown by m_82400_(5.0).
        double distance = this.automaton.m_20270_(this.target);

        // 刀气
        if (this.automaton.getRemoteBladeCooldown() <= 0 && distance >= 5.0 && distance <= REMOTE_BLADE_RANGE) {
            return true;
        }

        // 上挑
        if (this.automaton.getUppercutCooldown() <= 0 && distance < UPPERCUT_RANGE) {
            return true;
        }

        // 冲锋
        if (this.automaton.getChargeCooldown() <= 0 && this.automaton.m_21223_() < this.automaton.m_21233_() * 0.5) {
            return true;
        }

        // 旋转斩
        if (this.automaton.getSpinningSlashCooldown() <= 0 && distance < SPINNING_SLASH_RANGE) {
            // 检查是否有两个及以上目标
            List<LivingEntity> nearbyTargets = this.automaton.m_9236_().m_6443_(
                    LivingEntity.class,
                    this.automaton.m_20191_().m_82400_(SPINNING_SLASH_RANGE),
                    e -> e != this.automaton && e.m_6084_() && (e instanceof Player || e instanceof Monster)
            );
            if (nearbyTargets.size() >= 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * 随机选择并执行一个可用技能
     */
    private void selectAndExecuteSkill() {
        // Each eligible skill is added once, so with blade and charge both eligible each has a 1
        // in 2 chance. The blade band (5 to 20 inclusive) never overlaps the uppercut range (under
        // 4), but uppercut and spinning slash can both qualify under 4.
        double distance = this.automaton.m_20270_(this.target);

        // 收集可用技能
        List<SkillType> availableSkills = new ArrayList<>();

        if (this.automaton.getRemoteBladeCooldown() <= 0 && distance >= 5.0 && distance <= REMOTE_BLADE_RANGE) {
            availableSkills.add(SkillType.REMOTE_BLADE);
        }

        if (this.automaton.getUppercutCooldown() <= 0 && distance < UPPERCUT_RANGE) {
            availableSkills.add(SkillType.UPPERCUT);
        }

        if (this.automaton.getChargeCooldown() <= 0 && this.automaton.m_21223_() < this.automaton.m_21233_() * 0.5) {
            availableSkills.add(SkillType.CHARGE);
        }

        if (this.automaton.getSpinningSlashCooldown() <= 0 && distance < SPINNING_SLASH_RANGE) {
            List<LivingEntity> nearbyTargets = this.automaton.m_9236_().m_6443_(
                    LivingEntity.class,
                    this.automaton.m_20191_().m_82400_(SPINNING_SLASH_RANGE),
                    e -> e != this.automaton && e.m_6084_() && (e instanceof Player || e instanceof Monster)
            );
            if (nearbyTargets.size() >= 2) {
                availableSkills.add(SkillType.SPINNING_SLASH);
            }
        }

        if (availableSkills.isEmpty()) {
            return;
        }

        // 随机选择一个技能
        this.currentSkill = availableSkills.get(this.random.nextInt(availableSkills.size()));

        switch (this.currentSkill) {
            case REMOTE_BLADE -> this.startRemoteBlade();
            case UPPERCUT -> this.startUppercut();
            case CHARGE -> this.startCharge();
            case SPINNING_SLASH -> this.startSpinningSlash();
        }
    }

    // ==================== 刀气攻击 ====================
    // 基于 Fallen Knight 的刀气投射物，同时发射两发刀气作为一轮攻击

    /**
     * 开始远程刀气：进入准备阶段并播放动画。
     */
    private void startRemoteBlade() {
        // The cooldown is set when the skill starts, not when the slashes fly, so it runs from the
        // first prepare tick.
        this.skillPhase = 1;
        this.skillTimer = REMOTE_BLADE_PREPARE;
        this.remoteBladeFired = false;

        this.automaton.lockActionFacing(this.target);
        this.automaton.playServerAnimation(CelestialStrategistAutomatonEntity.ServerAnimation.REMOTE_BLADE);
        this.automaton.setRemoteBladeCooldown(REMOTE_BLADE_COOLDOWN);
    }

    /**
     * Shows particles 1.5 above the position for 18 prepare ticks. On the tick the timer reaches 0
     * it switches to phase 2 and fires in that same tick rather than one tick later.
     */
    private void tickRemoteBladePrepare() {
        this.skillTimer--;

        if (this.automaton.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 handPos = this.automaton.m_20182_().m_82520_(0, 1.5, 0);
            serverLevel.m_8767_(ParticleTypes.f_123797_, handPos.f_82479_, handPos.f_82480_, handPos.f_82481_,
                    2, 0.2, 0.2, 0.2, 0.1);
        }

        if (this.skillTimer <= 0) {
            this.skillPhase = 2;
            this.tickRemoteBladeFire();
        }
    }

    /**
     * 发射两发刀气，随后进入收招计时
     */
    private void tickRemoteBladeFire() {
        // The first call fires and loads the 16 tick recovery. Later calls only count down, so the
        // skill ends 16 ticks after the shot.
        if (!this.remoteBladeFired) {
            this.remoteBladeFired = true;
            this.skillTimer = REMOTE_BLADE_RECOVERY;
            this.automaton.lockActionFacing(this.target);

            Vec3 startPos = this.automaton.m_20182_().m_82520_(0, 1.5, 0);
            Vec3 dirToTarget = this.target.m_20182_().m_82546_(this.automaton.m_20182_());
            // The aim is flattened to the horizontal plane. If the target is straight above or
            // below, the flattened vector is close to zero (squared length under 1e-8) and gives
            // no usable heading, so the flattened look vector is used instead.
            Vec3 baseDir = new Vec3(dirToTarget.f_82479_, 0, dirToTarget.f_82481_);

            if (baseDir.m_82556_() < 1.0e-8) {
                Vec3 look = this.automaton.m_20156_();
                baseDir = new Vec3(look.f_82479_, 0, look.f_82481_);
            }

            baseDir = baseDir.m_82541_();

            // The two slashes are 15 degrees apart, each rotated 7.5 degrees to one side of the
            // aim.
            this.fireBladeQi(startPos, baseDir, -7.5);
            this.fireBladeQi(startPos, baseDir, 7.5);
        } else {
            this.skillTimer--;
            if (this.skillTimer <= 0) {
                this.reset();
            }
        }
    }

    /**
     * Rotates baseDir about the vertical axis by angleDeg. For baseDir (1, 0, 0) and 7.5 degrees,
     * x = cos 7.5 ≈ 0.991 and z = sin 7.5 ≈ 0.131. Damage scales with getDamageMultiplier, so 12 ×
     * 1.5 = 18 per slash. The projectile is placed at startPos before it is added to the level.
     */
    private void fireBladeQi(Vec3 startPos, Vec3 baseDir, double angleDeg) {
        double angleRad = Math.toRadians(angleDeg);
        double cos = Math.cos(angleRad);
        double sin = Math.sin(angleRad);

        double x = baseDir.f_82479_ * cos - baseDir.f_82481_ * sin;
        double z = baseDir.f_82479_ * sin + baseDir.f_82481_ * cos;
        Vec3 dir = new Vec3(x, 0, z).m_82541_();

        FallenKnightSlashProjectile slash = new FallenKnightSlashProjectile(
                this.automaton.m_9236_(),
                this.automaton,
                this.target,
                dir,
                REMOTE_BLADE_DAMAGE * this.automaton.getDamageMultiplier(),
                true,
                1
        );
        slash.m_146884_(startPos);
        this.automaton.m_9236_().m_7967_(slash);
    }

    // ==================== 上挑攻击 ====================

    private void startUppercut() {
        // m_20219_ is called once, at start, with the position moved 2 along the look vector,
        // before the 8 tick windup begins.
        this.skillPhase = 3;
        this.skillTimer = UPPERCUT_PREPARE;

        this.automaton.playServerAnimation(CelestialStrategistAutomatonEntity.ServerAnimation.UPPERCUT);
        this.automaton.setUppercutCooldown(UPPERCUT_COOLDOWN);

        // 向前位移
        Vec3 forward = this.automaton.m_20156_().m_82490_(2.0);
        this.automaton.m_20219_(this.automaton.m_20182_().m_82549_(forward));
    }

    /**
     * Only counts down and shows particles; the hit lands on the following tick, when m_8037_
     * dispatches phase 4.
     */
    private void tickUppercutPrepare() {
        this.skillTimer--;

        if (this.automaton.m_9236_() instanceof ServerLevel serverLevel) {
            // 准备阶段的粒子效果
            Vec3 pos = this.automaton.m_20182_();
            serverLevel.m_8767_(ParticleTypes.f_123796_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    3, 1.0, 0.2, 1.0, 0.1);
        }

        if (this.skillTimer <= 0) {
            this.skillPhase = 4;
        }
    }

    /**
     * Runs once and resets in the same tick. Candidates come from the box grown by 3.0 (4 × 0.75).
     * Only those whose normalized offset has a dot product above 0.5 with the look vector are hit,
     * which for a unit look vector is a cone of 60 degrees to either side. Each hit takes 18 ×
     * multiplier, m_20334_ receives (0, 0.8, 0) from 2.0 × 0.4, and the effect is applied for 20
     * ticks at amplifier 3.
     */
    private void tickUppercutExecute() {
        Level level = this.automaton.m_9236_();
        Vec3 pos = this.automaton.m_20182_();

        // 对前方目标造成上挑伤害
        List<LivingEntity> nearbyTargets = level.m_6443_(
                LivingEntity.class,
                this.automaton.m_20191_().m_82400_(UPPERCUT_RANGE * 0.75),
                e -> e != this.automaton && e.m_6084_()
        );

        for (LivingEntity entity : nearbyTargets) {
            Vec3 toEntity = entity.m_20182_().m_82546_(pos).m_82541_();
            Vec3 forward = this.automaton.m_20156_();
            double dot = toEntity.m_82526_(forward);

            if (dot > 0.5) {
                float damage = UPPERCUT_DAMAGE * this.automaton.getDamageMultiplier();
                entity.m_6469_(this.automaton.m_269291_().m_269333_(this.automaton), damage);

                // 击飞效果
                entity.m_20334_(0, UPPERCUT_LAUNCH_HEIGHT * 0.4, 0);
                entity.f_19864_ = true;

                // 眩晕效果（用缓慢效果模拟）
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, STUN_DURATION, 3, false, true));
            }
        }

        this.reset();
    }

    // ==================== 冲锋 ====================

    private void startCharge() {
        // automaton.startCharge() is called when the 20 tick windup begins, not after it.
        this.skillPhase = 5;
        this.skillTimer = CHARGE_DURATION;

        this.automaton.playServerAnimation(CelestialStrategistAutomatonEntity.ServerAnimation.CHARGE);
        this.automaton.setChargeCooldown(CHARGE_COOLDOWN);
        this.automaton.startCharge();
    }

    /**
     * After 20 ticks it moves to phase 6 and reloads the timer with the 100 tick duration, so the
     * goal holds MOVE and LOOK for about 120 ticks in all.
     */
    private void tickCharge() {
        this.skillTimer--;

        if (this.automaton.m_9236_() instanceof ServerLevel serverLevel) {
            // 蓄力粒子效果
            Vec3 pos = this.automaton.m_20182_().m_82520_(0, 1.0, 0);
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    5, 0.5, 0.5, 0.5, 0.2);
        }

        if (this.skillTimer <= 0) {
            this.skillPhase = 6;
            this.skillTimer = CHARGE_BUFF_DURATION; // 使用 Buff 持续时间
        }
    }

    /**
     * 处理冲锋Buff持续阶段
     */
    private void tickChargeComplete() {
        // The particle test runs after the decrement, so bursts fall on timer values 95, 90 … 0.
        // That makes twenty bursts, the last on the tick that resets.
        this.skillTimer--;

        // 每5 ticks生成一次粒子效果
        if (this.automaton.m_9236_() instanceof ServerLevel serverLevel && this.skillTimer % 5 == 0) {
            Vec3 pos = this.automaton.m_20182_().m_82520_(0, 1.0, 0);
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    2, 0.3, 0.3, 0.3, 0.1);
        }

        if (this.skillTimer <= 0) {
            this.reset();
        }
    }

    // ==================== 旋转斩 ====================

    private void startSpinningSlash() {
        // spinningSlashTick is zeroed here because m_8041_ does not clear it.
        this.skillPhase = 7;
        this.skillTimer = SPINNING_SLASH_DURATION;
        this.spinningSlashTick = 0;

        this.automaton.playServerAnimation(CelestialStrategistAutomatonEntity.ServerAnimation.SPINNING_SLASH);
        this.automaton.setSpinningSlashCooldown(SPINNING_SLASH_COOLDOWN);
    }

    /**
     * Over the 20 ticks the counter runs from 1 to 20, giving damage pulses on 4, 8, 12, 16 and
     * 20, which is five hits of 5 × multiplier. A pulse hits every living entity in range except
     * the automaton, not only the Player and Monster ones counted to start the skill. The negated
     * direction from the automaton to the entity is passed to m_147240_.
     */
    private void tickSpinningSlash() {
        this.skillTimer--;
        this.spinningSlashTick++;

        Level level = this.automaton.m_9236_();
        Vec3 pos = this.automaton.m_20182_();

        // 每4 ticks造成一次伤害
        if (this.spinningSlashTick % 4 == 0) {
            List<LivingEntity> nearbyTargets = level.m_6443_(
                    LivingEntity.class,
                    this.automaton.m_20191_().m_82400_(SPINNING_SLASH_RANGE),
                    e -> e != this.automaton && e.m_6084_()
            );

            for (LivingEntity entity : nearbyTargets) {
                // 造成伤害
                float damage = SPINNING_SLASH_DAMAGE * this.automaton.getDamageMultiplier();
                entity.m_6469_(this.automaton.m_269291_().m_269333_(this.automaton), damage);

                // 轻微击退
                Vec3 knockback = entity.m_20182_().m_82546_(pos).m_82541_();
                entity.m_147240_(0.5, -knockback.f_82479_, -knockback.f_82481_);
            }

            // 粒子效果
            if (level instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 8; i++) {
                    // The counter is a multiple of 4 here, so the first term is a whole number of
                    // turns. The eight particles therefore land at the same 45 degree steps on a
                    // ring of radius 3 on every pulse.
                    double angle = (this.spinningSlashTick / 4.0) * Math.PI * 2 + (i * Math.PI / 4);
                    double x = pos.f_82479_ + Math.cos(angle) * 3.0;
                    double z = pos.f_82481_ + Math.sin(angle) * 3.0;
                    serverLevel.m_8767_(ParticleTypes.f_123766_,
                            x, pos.f_82480_ + 1.0, z,
                            1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }

        // Phase 8 follows directly with no reset, so the barrage belongs to the same run and the
        // same cooldown.
        if (this.skillTimer <= 0) {
            this.skillPhase = 8;
            this.skillTimer = BARRAGE_DURATION;
        }
    }

    // ==================== 弹幕 ====================

    private void tickBarrageFire() {
        // The decrement comes first, so waves fire on timer values 8, 6, 4, 2 and 0. That makes
        // five waves, the last on the tick that resets.
        this.skillTimer--;

        // 每2 ticks发射一波弹幕
        if (this.skillTimer % 2 == 0) {
            this.fireBarrage();
        }

        if (this.skillTimer <= 0) {
            this.reset();
        }
    }

    /**
     * atan2(z, x) turns the look vector into a heading, so each shot direction (cos, 0, sin) is a
     * horizontal unit vector. With 8 shots over 60 degrees the offsets are (i − 4) × 7.5 degrees,
     * running from −30 to +22.5. Each spawn point, 1.5 up and 1.5 out, gets its own 2-block cube
     * check, so m_6469_ is called once per cube for an entity inside several overlapping cubes.
     */
    private void fireBarrage() {
        Level level = this.automaton.m_9236_();
        Vec3 pos = this.automaton.m_20182_();
        Vec3 forward = this.automaton.m_20156_();

        // 发射扇形弹幕
        double baseAngle = Math.atan2(forward.f_82481_, forward.f_82479_);
        double spreadRad = Math.toRadians(BARRAGE_SPREAD);

        for (int i = 0; i < BARRAGE_COUNT; i++) {
            double angleOffset = (i - BARRAGE_COUNT / 2.0) * spreadRad / BARRAGE_COUNT;
            double angle = baseAngle + angleOffset;

            Vec3 direction = new Vec3(Math.cos(angle), 0, Math.sin(angle));
            Vec3 spawnPos = pos.m_82520_(0, 1.5, 0).m_82549_(direction.m_82490_(1.5));

            // 发射小型火球
            SmallFireball fireball = new SmallFireball(level, this.automaton,
                    direction.f_82479_ * 0.5, 0.1, direction.f_82481_ * 0.5);
            fireball.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            level.m_7967_(fireball);

            // 额外造成即时伤害
            List<LivingEntity> hitTargets = level.m_6443_(
                    LivingEntity.class,
                    new AABB(
                            spawnPos.f_82479_ - 1.0, spawnPos.f_82480_ - 1.0, spawnPos.f_82481_ - 1.0,
                            spawnPos.f_82479_ + 1.0, spawnPos.f_82480_ + 1.0, spawnPos.f_82481_ + 1.0),
                    e -> e != this.automaton && e.m_6084_()
            );

            for (LivingEntity entity : hitTargets) {
                float damage = BARRAGE_DAMAGE * this.automaton.getDamageMultiplier();
                entity.m_6469_(this.automaton.m_269291_().m_269333_(this.automaton), damage);
                entity.m_147240_(0.3, -direction.f_82479_, -direction.f_82481_);
            }
        }
    }

    /**
     * Setting skillPhase to 0 ends the run through m_8045_. It also clears every per-skill field
     * and halts navigation, while the cooldowns stay on the automaton.
     */
    private void reset() {
        this.skillPhase = 0;
        this.skillTimer = 0;
        this.spinningSlashTick = 0;
        this.remoteBladeFired = false;
        this.currentSkill = SkillType.NONE;
        this.automaton.returnToIdleAnimation();
        this.automaton.m_21573_().m_26573_();
    }
}
