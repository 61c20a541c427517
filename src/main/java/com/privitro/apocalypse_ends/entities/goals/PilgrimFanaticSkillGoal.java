/*
 * Drives the fanatic's two health-gated skills as one tick-based state machine: skillPhase goes
 * from idle (0) through charge wind-up (1), charge movement (2) and the follow-up window (3), or
 * into the shield (4), and then back to 0. m_8036_ decides from the health ratio, the distance,
 * the retreat test and the hit count whether a skill may start. m_8056_ checks the same thresholds
 * again, with the shield first, and enters phase 1 or 4. m_8037_ sends each tick to the current
 * phase's tick method, and m_8045_ keeps the goal running while the phase is non-zero. The hit
 * count rises only through recordHit, which is called from outside this class, and skillCooldown
 * blocks new skills after a follow-up punch or a shield.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PilgrimFanaticEntity;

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
 * 瘟疫朝圣者-狂信徒 技能AI
 * 三个技能：
 * 1. 狂飙冲锋 - 血量<=60%且目标在6格外后退时发动，朝向目标沿直线冲刺，对路径上的其他生物造成6点碰撞伤害并击退
 * 2. 狂野冲拳 - 冲锋中接近目标后约0.5秒发动，10点伤害+击退+向上弹飞
 * 3. 信徒狂热护盾 - 血量<=30%且2秒内被击中3次时发动，护盾量为20%最大血量，持续5秒
 */
public class PilgrimFanaticSkillGoal extends Goal {
    
    // ========== 技能参数 ==========
    // 狂飙冲锋
    private static final double CHARGE_DISTANCE = 8.0D; // 冲锋距离8格
    private static final double CHARGE_SPEED = 1.2D; // 冲锋速度
    private static final float CHARGE_DAMAGE = 6.0F; // 碰撞伤害
    private static final double CHARGE_KNOCKBACK = 1.5D; // 碰撞击退
    private static final float HP_THRESHOLD_SPRINT = 0.60F; // 血量<=60%才使用
    private static final float HP_THRESHOLD_SHIELD = 0.30F; // 血量<=30%才使用
    private static final double MIN_SPRINT_DISTANCE = 6.0D; // 距离目标>=6格才发动
    
    // 受击计数
    private static final int HIT_COUNT_THRESHOLD = 3; // 需要被击中3次
    /**
     * Each hit restarts this window, so the count keeps growing only while hits come less than 40
     * updates apart.
     */
    private static final int HIT_COUNT_TIME = 40; // 在2秒(40t)内
    private static final float SHIELD_RATIO = 0.20F; // 护盾量=20%最大血量
    
    // 护盾
    private static final int SHIELD_DURATION = 100; // 5秒
    /**
     * Shared by the shield and the follow-up punch, not only the shield; it drops by one on each
     * call of m_8036_ and of m_8037_.
     */
    private static final int SHIELD_COOLDOWN = 160; // 8秒
    
    // ========== 技能阶段 ==========
    
    private final PilgrimFanaticEntity pilgrimFanatic;
    
    /**
     * Set only in m_8036_ and cleared in m_8041_, so every phase method checks it for null before
     * use.
     */
    @Nullable
    private LivingEntity target;
    
    // 通用状态机
    private int skillPhase = 0; // 0=待机,1=冲锋准备,2=冲锋中,3=冲锋结束,4=护盾中
    /**
     * Counts down the remaining ticks of phases 1, 3 and 4.
     */
    private int skillTimer = 0;
    private int skillCooldown = 0;
    
    // 狂飙冲锋状态
    private Vec3 chargeDirection = Vec3.f_82478_; // 冲锋方向
    private double chargeDistanceTraveled = 0.0D; // 已冲锋距离
    /**
     * Health snapshot taken when the shield starts; tickShield measures all later damage against
     * it.
     */
    private float lastHealth = 0.0F; // 上次血量
    private int hitCount = 0; // 最近被击中次数
    private int hitCountTimer = 0; // 受击计数衰减计时器
    
    // 护盾状态
    private boolean shieldActive = false;
    private float shieldAmount = 0.0F; // 护盾量
    
    public PilgrimFanaticSkillGoal(PilgrimFanaticEntity pilgrimFanatic) {
        this.pilgrimFanatic = pilgrimFanatic;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    
    @Override
    public boolean m_8036_() {
        // Runs the hit-count decay even when no skill can start, so old hits still expire.
        updateHitCount();
        this.target = this.pilgrimFanatic.m_5448_();
        if (this.target == null || !this.target.m_6084_()) {
            return false;
        }
        
        // 冷却中不触发
        if (this.skillCooldown > 0) {
            // The cooldown also ticks down here, so it keeps draining while the goal is idle.
            this.skillCooldown--;
            return false;
        }
        
        // 如果已经在某个技能阶段中，继续执行
        if (this.skillPhase != 0) {
            // A phase already under way keeps the goal eligible whatever the current health or
            // distance.
            return true;
        }
        
        // Ratio of current to maximum health; for example 55 / 100 = 0.55 passes the 0.60 charge
        // gate but not the 0.30 shield gate.
        float healthPercent = this.pilgrimFanatic.m_21223_() / this.pilgrimFanatic.m_21233_();
        double distance = this.pilgrimFanatic.m_20270_(this.target);
        
        // 狂飙冲锋：血量<=60% 且 距离>=6格
        if (healthPercent <= HP_THRESHOLD_SPRINT && distance >= MIN_SPRINT_DISTANCE) {
            // 检查目标是否在逃跑
            if (this.isTargetRetreating()) {
                return true;
            }
        }
        
        // 信徒狂热护盾：血量<=30% 且 2秒内被击中3次
        if (healthPercent <= HP_THRESHOLD_SHIELD && this.hitCount >= HIT_COUNT_THRESHOLD) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        return this.skillPhase != 0;
    }
    
    @Override
    public void m_8056_() {
        if (this.target == null) return;
        
        this.pilgrimFanatic.m_21573_().m_26573_();
        
        float healthPercent = this.pilgrimFanatic.m_21223_() / this.pilgrimFanatic.m_21233_();
        double distance = this.pilgrimFanatic.m_20270_(this.target);
        
        // 优先判定护盾
        if (healthPercent <= HP_THRESHOLD_SHIELD && this.hitCount >= HIT_COUNT_THRESHOLD) {
            activateShield();
        } else if (healthPercent <= HP_THRESHOLD_SPRINT && distance >= MIN_SPRINT_DISTANCE) {
            startCharge();
        }
    }
    
    @Override
    public void m_8037_() {
        // With no target, any phase is dropped through reset, which also removes an active shield.
        if (this.target == null) {
            reset();
            return;
        }
        
        if (this.skillCooldown > 0) {
            this.skillCooldown--;
        }
        
        // Hit decay keeps running while a skill is active, so hits taken during a charge can still
        // add up toward the shield.
        updateHitCount();
        
        switch (this.skillPhase) {
            case 1: // 冲锋准备
                tickChargePrepare();
                break;
            case 2: // 冲锋中
                tickChargeMovement();
                break;
            case 3: // 冲锋结束
                tickChargeEnd();
                break;
            case 4: // 护盾中
                tickShield();
                break;
        }
    }
    
    @Override
    public void m_8041_() {
        this.target = null;
    }
    
    // ========== 狂飙冲锋实现 ==========
    
    private void startCharge() {
        this.skillPhase = 1;
        this.skillTimer = 10; // 0.5秒(10t)准备时间
        
        // 计算冲锋方向（相对目标）
        if (this.target != null) {
            // The direction is normalised first and then flattened, so a target at a different
            // height gives a vector shorter than 1. For example, a target 3 blocks up and 4 across
            // gives a horizontal length of 0.8. The 0.1 check catches a target almost straight
            // above or below.
            Vec3 toTarget = this.target.m_20182_().m_82546_(this.pilgrimFanatic.m_20182_());
            this.chargeDirection = toTarget.m_82541_();
            this.chargeDirection = new Vec3(this.chargeDirection.f_82479_, 0, this.chargeDirection.f_82481_);
            
            // 水平方向过短时改用视线方向
            if (this.chargeDirection.m_82553_() < 0.1) {
                this.chargeDirection = this.pilgrimFanatic.m_20156_();
            }
        }
        
        this.chargeDistanceTraveled = 0.0D;
        // Marks the entity as using a skill; every exit path sets this back to false.
        this.pilgrimFanatic.setUsingSkill(true);
    }
    
    private void tickChargePrepare() {
        this.skillTimer--;
        // 转向冲锋方向
        float yaw = (float) Math.toDegrees(Math.atan2(-this.chargeDirection.f_82479_, this.chargeDirection.f_82481_));
        this.pilgrimFanatic.m_146922_(yaw);
        
        if (this.skillTimer <= 0) {
            // 进入冲锋移动
            this.skillPhase = 2;
        }
    }
    
    private void tickChargeMovement() {
        if (this.target == null) {
            endCharge();
            return;
        }
        
        // Velocity is set from chargeDirection times this speed on every movement tick, so the
        // charge runs at a steady rate along one line.
        double moveSpeed = CHARGE_SPEED;
        
        // 使用速度向量移动
        this.pilgrimFanatic.m_20256_(this.chargeDirection.m_82490_(moveSpeed));
        
        // Distance is counted from the intended speed, not measured, so 1.2 per tick reaches 8 on
        // the seventh movement tick (8.4).
        this.chargeDistanceTraveled += moveSpeed;
        
        // 检查路径上的实体碰撞
        damageEntitiesOnPath();
        
        // 检查是否已到达目标
        double distance = this.pilgrimFanatic.m_20270_(this.target);
        // Within 2 blocks, phase 3 begins. The velocity set above stays in place until endCharge
        // zeroes it.
        if (distance < 2.0) {
            // 触发"狂野冲拳"后继
            this.skillPhase = 3;
            this.skillTimer = 10; // 0.5秒判定窗口
        }
        
        // 冲锋距离耗尽
        if (this.chargeDistanceTraveled >= CHARGE_DISTANCE) {
            endCharge();
        }
    }
    
    private void damageEntitiesOnPath() {
        Level level = this.pilgrimFanatic.m_9236_();
        
        // Searches the fanatic's bounding box grown by 2 blocks on every side, and this runs on
        // every movement tick. The target is left out because the follow-up punch hits it instead,
        // and the m_20147_ test drops some further entities.
        List<LivingEntity> nearbyEntities = level.m_6443_(
            LivingEntity.class,
            this.pilgrimFanatic.m_20191_().m_82400_(2.0D),
            entity -> entity != this.pilgrimFanatic
                && entity != this.target
                && entity.m_6084_()
                && !entity.m_20147_()
        );
        
        for (LivingEntity entity : nearbyEntities) {
            // 造成碰撞伤害
            entity.m_6469_(this.pilgrimFanatic.m_269291_().m_269333_(this.pilgrimFanatic), CHARGE_DAMAGE);
            
            // 击退
            Vec3 knockbackDir = entity.m_20182_().m_82546_(this.pilgrimFanatic.m_20182_()).m_82541_();
            knockbackDir = new Vec3(knockbackDir.f_82479_, 0.3, knockbackDir.f_82481_);
            entity.m_147240_(CHARGE_KNOCKBACK, -knockbackDir.f_82479_, -knockbackDir.f_82481_);
        }
    }
    
    // ========== 狂野冲拳实现（0.5秒判定窗口） ==========
    
    private void tickChargeEnd() {
        // The punch fires when this 10-tick count reaches 0; no distance to the target is checked
        // at that point.
        this.skillTimer--;
        if (this.skillTimer <= 0) {
            // 发动后继：狂野冲拳
            performRushUppercutFollowUp();
            // On this path the charge starts the 160-tick cooldown; a charge that runs out of
            // distance goes back to idle with no cooldown set.
            this.skillCooldown = SHIELD_COOLDOWN;
            endCharge();
        }
    }
    
    private void performRushUppercutFollowUp() {
        if (this.target == null) return;
        
        // 10点伤害
        float followUpDamage = 10.0F;
        this.target.m_6469_(this.pilgrimFanatic.m_269291_().m_269333_(this.pilgrimFanatic), followUpDamage);
        
        // 向上弹飞
        Vec3 knockbackDir = this.target.m_20182_().m_82546_(this.pilgrimFanatic.m_20182_()).m_82541_();
        // A horizontal push of strength 1.2 comes first. The next call keeps the x and z read back
        // from m_20184_ and replaces only the vertical part with 0.6.
        this.target.m_147240_(1.2, -knockbackDir.f_82479_, -knockbackDir.f_82481_);
        this.target.m_20334_(this.target.m_20184_().f_82479_, 0.6, this.target.m_20184_().f_82481_);
    }
    
    private void endCharge() {
        // Zeroes the fanatic's velocity so the charge does not carry on after the skill ends.
        this.pilgrimFanatic.m_20256_(Vec3.f_82478_);
        this.pilgrimFanatic.setUsingSkill(false);
        this.skillPhase = 0;
    }
    
    // ========== 信徒狂热护盾实现 ==========
    
    private void activateShield() {
        this.skillPhase = 4;
        
        // 护盾量 = 20%最大血量
        float maxHealth = this.pilgrimFanatic.m_21233_();
        // For a fanatic with 100 maximum health the shield amount is 20, so it breaks once health
        // falls more than 10 below lastHealth.
        this.shieldAmount = maxHealth * SHIELD_RATIO;
        this.shieldActive = true;
        
        // 护盾期间的状态效果
        this.pilgrimFanatic.m_7292_(new MobEffectInstance(MobEffects.f_19619_, SHIELD_DURATION, 0, false, true));
        this.pilgrimFanatic.m_7292_(new MobEffectInstance(MobEffects.f_19606_, SHIELD_DURATION, 2, false, true));
        
        this.lastHealth = this.pilgrimFanatic.m_21223_();
        this.skillTimer = SHIELD_DURATION;
        // Clears the count so the hits that triggered this shield do not count toward the next
        // one.
        this.hitCount = 0;
        this.pilgrimFanatic.setUsingSkill(true);
        this.pilgrimFanatic.setShieldActive(true);
    }
    
    private void tickShield() {
        this.skillTimer--;
        
        // Compares against the health at activation, not at the last tick, so damage adds up over
        // the whole shield. With lastHealth 25 and shieldAmount 20, health 14.9 breaks it and 15
        // does not.
        float currentHealth = this.pilgrimFanatic.m_21223_();
        
        // 检查护盾是否击破：当血量下降超过 shieldAmount*0.5 时
        if (currentHealth < this.lastHealth - this.shieldAmount * 0.5F) {
            // 护盾击破，击退周围生物
            breakShield();
            return;
        }
        
        if (this.skillTimer <= 0) {
            endShield();
        }
    }
    
    /**
     * 护盾击破效果：击退周围6格内的生物
     */
    private void breakShield() {
        Level level = this.pilgrimFanatic.m_9236_();
        
        // 周围6格内的所有存活生物
        List<LivingEntity> nearbyEntities = level.m_6443_(
            LivingEntity.class,
            this.pilgrimFanatic.m_20191_().m_82400_(6.0D),
            entity -> entity != this.pilgrimFanatic && entity.m_6084_()
        );
        
        // Unlike the charge collision, this push reaches the target too, deals no damage and uses
        // strength 2.0.
        for (LivingEntity entity : nearbyEntities) {
            // 击退
            Vec3 knockbackDir = entity.m_20182_().m_82546_(this.pilgrimFanatic.m_20182_()).m_82541_();
            knockbackDir = new Vec3(knockbackDir.f_82479_, 0.3, knockbackDir.f_82481_);
            entity.m_147240_(2.0, -knockbackDir.f_82479_, -knockbackDir.f_82481_);
        }
        
        // 移除护盾相关的状态效果
        this.pilgrimFanatic.m_21195_(MobEffects.f_19619_);
        this.pilgrimFanatic.m_21195_(MobEffects.f_19606_);
        
        this.shieldActive = false;
        this.pilgrimFanatic.setShieldActive(false);
        this.pilgrimFanatic.setUsingSkill(false);
        // Breaking and timing out both start the same 160-tick cooldown.
        this.skillCooldown = SHIELD_COOLDOWN;
        this.skillPhase = 0;
    }
    
    private void endShield() {
        // 护盾结束时清理状态效果
        this.pilgrimFanatic.m_21195_(MobEffects.f_19619_);
        this.pilgrimFanatic.m_21195_(MobEffects.f_19606_);
        
        this.shieldActive = false;
        this.pilgrimFanatic.setShieldActive(false);
        this.pilgrimFanatic.setUsingSkill(false);
        this.skillCooldown = SHIELD_COOLDOWN;
        this.skillPhase = 0;
    }
    
    // ========== 受击计数 ==========
    
    private void updateHitCount() {
        // The count is cleared on the first call after the timer reaches 0. Hits 30 calls apart
        // keep adding up, while a gap of 40 calls clears them.
        if (this.hitCountTimer > 0) {
            this.hitCountTimer--;
        } else {
            // 计数重置
            this.hitCount = 0;
        }
    }
    
    /**
     * The only place the hit count grows; if the entity never calls this, the shield can never
     * trigger.
     */
    public void recordHit() {
        this.hitCountTimer = HIT_COUNT_TIME;
        this.hitCount++;
    }
    
    // ========== 工具方法 ==========
    
    private boolean isTargetRetreating() {
        if (this.target == null) return false;
        
        // Takes the dot product of the normalised target motion with the fanatic-to-target
        // direction. A result above 0.5 means the target is moving within 60 degrees of straight
        // away.
        Vec3 toTarget = this.target.m_20182_().m_82546_(this.pilgrimFanatic.m_20182_()).m_82541_();
        Vec3 targetMovement = this.target.m_20184_();
        
        // Motion shorter than 0.1 counts as standing still, which also avoids normalising a
        // near-zero vector.
        if (targetMovement.m_82553_() < 0.1) return false;
        
        targetMovement = targetMovement.m_82541_();
        double dot = targetMovement.m_82526_(toTarget);
        
        return dot > 0.5;
    }
    
    /**
     * Used only when a tick runs without a target; skillCooldown and the fanatic's velocity are
     * left as they are.
     */
    private void reset() {
        this.skillPhase = 0;
        this.skillTimer = 0;
        this.pilgrimFanatic.setUsingSkill(false);
        
        // 清理护盾状态
        if (this.shieldActive) {
            this.shieldActive = false;
            this.pilgrimFanatic.setShieldActive(false);
            // 清理状态效果
            this.pilgrimFanatic.m_21195_(MobEffects.f_19619_);
            this.pilgrimFanatic.m_21195_(MobEffects.f_19606_);
        }
    }
    
    public int getSkillCooldown() {
        return this.skillCooldown;
    }
    
    /**
     * The same test as m_8045_, made available to other classes.
     */
    public boolean isUsingSkill() {
        return this.skillPhase != 0;
    }
}
