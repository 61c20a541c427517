/*
 * Runs a ranged mob's combat each tick while it holds a live target. It walks toward the target,
 * or stops once the target is within attackRadius and has been seen for at least 5 ticks in a row.
 * At close range it sometimes strafes, and it fires bursts of three arrows. The timers run in a
 * chain: attackTime gates when a new burst can begin, attackCooldown counts down a wind-up, and
 * rapidShootCounter with rapidShootDelay then spaces the three shots. m_8041_ clears all of this
 * state, so a restarted goal never resumes a half-fired burst.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.SoulReaperArrow;
import com.privitro.apocalypse_ends.entities.SoulReaperEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

public class SoulReaperRapidShootGoal extends Goal {
    private final SoulReaperEntity soulReaper;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    /**
     * Cached so each tick can compare squared distances without a square root; for example, a
     * radius of 15 is stored as 225.
     */
    private final float attackRadiusSqr;
    private LivingEntity target;
    /**
     * Starting at -1 rather than a positive value lets a burst begin on the first tick the range
     * and sight conditions hold.
     */
    private int attackTime = -1;
    private int seeTime;
    private int attackCooldown;
    private int updatePathDelay;
    private boolean strafingClockwise;
    private boolean strafingBackwards;
    /**
     * Strafing movement is applied only while this is above 0, so -1 and 0 both mean no strafing.
     */
    private int strafingTime = -1;
    
    // 连射相关
    private int rapidShootCounter = 0;  // 剩余射击次数
    private int rapidShootDelay = 0;    // 两次射击之间的延迟

    public SoulReaperRapidShootGoal(SoulReaperEntity soulReaper, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
        this.soulReaper = soulReaper;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
        this.attackRadiusSqr = attackRadius * attackRadius;
    }

    /**
     * Caches the target in this.target, and m_8037_ reads it with no null check, so m_8037_ relies
     * on this having returned true first.
     */
    public boolean m_8036_() {
        LivingEntity livingentity = this.soulReaper.m_5448_();
        if (livingentity != null && livingentity.m_6084_()) {
            this.target = livingentity;
            return true;
        } else {
            return false;
        }
    }

    public boolean m_8045_() {
        // Keeps the goal alive after the target check fails for as long as the navigation's
        // m_26571_ reports false.
        return this.m_8036_() || !this.soulReaper.m_21573_().m_26571_();
    }

    public void m_8041_() {
        this.target = null;
        this.seeTime = 0;
        this.attackTime = -1;
        this.attackCooldown = 0;
        this.rapidShootCounter = 0;
        this.rapidShootDelay = 0;
        this.soulReaper.m_21561_(false);
        this.soulReaper.m_5810_();
    }

    public boolean m_183429_() {
        return true;
    }

    public void m_8037_() {
        double distSq = this.soulReaper.m_20275_(this.target.m_20185_(), this.target.m_20186_(), this.target.m_20189_());
        boolean canSee = this.soulReaper.m_21574_().m_148306_(this.target);
        
        if (canSee) {
            ++this.seeTime;
        } else {
            this.seeTime = 0;
        }

        // Navigation stops only when both conditions hold; otherwise m_5624_ is called again every
        // tick toward the target.
        if (!(distSq > (double)this.attackRadiusSqr) && this.seeTime >= 5) {
            this.soulReaper.m_21573_().m_26573_();
        } else {
            this.soulReaper.m_21573_().m_5624_(this.target, this.speedModifier);
        }

        this.soulReaper.m_21563_().m_24960_(this.target, 30.0F, 30.0F);
        
        // 横向移动逻辑
        if (--this.updatePathDelay <= 0) {
            // Reshuffles every 4 to 10 base ticks (4 + 0..6) as passed through m_183277_, with 10
            // more added while the target is out of range.
            this.updatePathDelay = m_183277_(4 + this.soulReaper.m_217043_().m_188503_(7));
            if (distSq > (double)this.attackRadiusSqr) {
                this.updatePathDelay += 10;
            } else if (distSq <= 163.0) {
                this.strafingClockwise = !this.strafingClockwise;
                this.strafingBackwards = this.soulReaper.m_217043_().m_188499_();
                // Strafing lasts 60 to 119 ticks, but the next check cancels it as soon as the
                // target moves beyond the 163 squared-distance limit.
                this.strafingTime = 60 + this.soulReaper.m_217043_().m_188503_(60);
            }
        }

        if (this.strafingTime > 0) {
            if (distSq > 163.0) {
                this.strafingTime = 0;
            } else {
                --this.strafingTime;
            }
        }

        if (this.strafingTime > 0) {
            this.soulReaper.m_21566_().m_24988_(this.strafingBackwards ? -0.5F : 0.5F, this.strafingClockwise ? 0.5F : -0.5F);
        }

        // 攻击时机判定
        if (this.attackTime <= 0) {
            if (distSq <= (double)this.attackRadiusSqr && this.seeTime >= 5) {
                // 启动连射序列
                this.attackTime = m_183277_(this.attackIntervalMin + this.soulReaper.m_217043_().m_188503_(this.attackIntervalMax - this.attackIntervalMin + 1));
                this.attackCooldown = m_183277_(20);
                this.soulReaper.m_21561_(true);  // 开始蓄力
            }
        } else if (this.attackTime > 0) {
            --this.attackTime;
        }

        // 蓄力阶段
        if (this.attackCooldown > 0) {
            --this.attackCooldown;
            // attackCooldown is decremented only while positive, so this transition to 0 happens
            // once per burst and arms exactly three shots.
            if (this.attackCooldown == 0) {
                // 初始化连射三支箭
                this.rapidShootCounter = 3;  // 配置为3次
                this.rapidShootDelay = 0;
                this.soulReaper.m_21561_(true);
                this.soulReaper.m_6672_(InteractionHand.MAIN_HAND);  // 开始使用弩
            }
        }

        // 连射执行
        if (this.rapidShootCounter > 0) {
            // The shots land 3 ticks apart: after a shot the delay is set to 2, the next two ticks
            // count it down to 0, and the tick after that fires.
            if (this.rapidShootDelay > 0) {
                --this.rapidShootDelay;
            } else {
                // 执行单次射击
                this.performRangedAttack(this.target);
                --this.rapidShootCounter;
                
                if (this.rapidShootCounter > 0) {
                    // 还有下一箭，设置较短的延迟（2 ticks）
                    this.rapidShootDelay = 2;
                } else {
                    // 连射结束，停止使用弩
                    this.soulReaper.m_21561_(false);
                    this.soulReaper.m_5810_();
                }
            }
        }
    }

    private void performRangedAttack(LivingEntity target) {
        ItemStack toolStack = this.soulReaper.m_21205_();
        // When the held item is not a CrossbowItem, no arrow spawns, but the caller still
        // decrements rapidShootCounter, so the burst ends on schedule.
        if (toolStack.m_41720_() instanceof CrossbowItem) {
            SoulReaperArrow arrow = new SoulReaperArrow(this.soulReaper.m_9236_(), this.soulReaper);
            arrow.m_36781_(2.0);  // 伤害 2.0
            
            double dx = target.m_20185_() - this.soulReaper.m_20185_();
            // The vertical offset is measured from the arrow's spawn height, not the reaper's, and
            // aims a third of the way up the target.
            double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
            double dz = target.m_20189_() - this.soulReaper.m_20189_();
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
            
            // 按水平距离抬高瞄准点，难度越高散布越小
            arrow.m_6686_(dx, dy + horizontalDistance * 0.2F, dz, 1.6F, 14 - this.soulReaper.m_9236_().m_46791_().m_19028_() * 4);
            
            this.soulReaper.m_5496_(SoundEvents.f_11847_, 1.0F, 1.0F / (this.soulReaper.m_217043_().m_188501_() * 0.4F + 0.8F));
            this.soulReaper.m_9236_().m_7967_(arrow);
        }
    }
}
