/*
 * Keeps the broken will hovering at fighting range from its target by writing a new velocity each
 * tick. m_8037_ adds three parts: a forward or backward push that holds horizontal distance
 * between 8 and 12 blocks, a vertical step toward 3 blocks above the target, and a periodic
 * sideways strafe. It then turns the body toward the movement. The goal gives way during a spell
 * or cast animation, in SIT_DOWN and STAND_UP, or when canAct is false, and m_8045_ repeats the
 * same test.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BrokenWillMovementGoal extends Goal {
    private final BrokenWillEntity brokenWill;
    /**
     * Counts ticks through a 140-tick strafe cycle: 60 ticks without strafing, then 80 with it.
     */
    private int strafeTimer = 0;
    private int strafeDirection = 0; // -1: 左, 0: 直进, 1: 右
    private int lastStrafeChange = 0;

    private static final int MIN_DISTANCE = 8; // 最小攻击距离8格
    private static final int MAX_DISTANCE = 12; // 最大攻击距离12格
    private static final int STRAFE_DURATION = 60; // 60tick = 3秒
    private static final int STRAFE_COOLDOWN = 80; // 80tick休息
    private static final int TARGET_HEIGHT_OFFSET = 3; // 目标高度 +3格
    private static final double HOVER_SPEED = 0.15; // 升高到目标高度的速度

    public BrokenWillMovementGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.brokenWill.m_5448_();
        
        // 动画播放期间不控制移动
        if (brokenWill.isPlayingCastAnimation()) {
            return false;
        }
        
        // SIT_DOWN和STAND_UP状态不参与移动
        if (brokenWill.getAnimationState() == BrokenWillEntity.BossAnimState.SIT_DOWN || 
            brokenWill.getAnimationState() == BrokenWillEntity.BossAnimState.STAND_UP) {
            return false;
        }
        
        // The spell goals set isCastingSpell, so movement pauses for the whole cast.
        return target != null && target.m_6084_() && !brokenWill.isCastingSpell && brokenWill.canAct();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.brokenWill.m_5448_();
        if (target != null && target.m_6084_()) {
            Vec3 targetPos = target.m_20182_();
            double targetHoverY = targetPos.f_82480_ + TARGET_HEIGHT_OFFSET;
            
            Vec3 currentPos = brokenWill.m_20182_();
            // Y is dropped so that distance and direction are horizontal only; height is handled
            // on its own.
            Vec3 toTarget = new Vec3(targetPos.f_82479_ - currentPos.f_82479_, 0, targetPos.f_82481_ - currentPos.f_82481_);
            // Directly above or below the target this length is 0, and +Z is used as the direction
            // instead.
            double horizontalDistance = toTarget.m_82553_();
            
            // 计算水平移动方向
            Vec3 normalizedToTarget = horizontalDistance > 0 ? toTarget.m_82541_() : new Vec3(0, 0, 1);
            
            // 水平移动逻辑
            Vec3 horizontalMovement = Vec3.f_82478_;
            // Example: at 5 blocks the boss backs off at 0.05 per tick, at 15 it closes in at
            // 0.03, and from 8 to 12 inclusive there is no forward or backward push.
            if (horizontalDistance < MIN_DISTANCE) {
                // 距离太近，向后移动
                double backSpeed = 0.05;
                horizontalMovement = normalizedToTarget.m_82490_(-backSpeed);
            } else if (horizontalDistance > MAX_DISTANCE) {
                // 距离太远，向前移动
                double approachSpeed = 0.03;
                horizontalMovement = normalizedToTarget.m_82490_(approachSpeed);
            } else {
                // 在合适距离内，不做前后移动
                horizontalMovement = Vec3.f_82478_;
            }
            
            // 垂直移动逻辑：移动到目标高度+3格，考虑障碍物
            Vec3 verticalMovement = calculateVerticalMovement(currentPos, targetHoverY);
            
            // 横向移动逻辑：在某些时候左右移动
            Vec3 strafeMovement = calculateStrafeMovement(normalizedToTarget);
            
            // 合并所有移动
            Vec3 totalMovement = horizontalMovement.m_82549_(verticalMovement).m_82549_(strafeMovement);
            
            if (totalMovement.m_82553_() > 0) {
                // The sum replaces the current velocity instead of adding to it, so this tick's
                // result alone sets the motion.
                this.brokenWill.m_20256_(totalMovement);
                if (totalMovement.m_82556_() > 1.0E-4D) {
                    // Yaw is atan2(z, x) in degrees minus 90: motion along +X gives -90 and along
                    // +Z gives 0. Near-zero motion is skipped because its angle is unstable.
                    float targetYaw = (float)Math.atan2(totalMovement.f_82481_, totalMovement.f_82479_) * 180.0F / (float)Math.PI - 90.0F;
                    this.brokenWill.m_146922_(targetYaw);
                }
            }
        }
    }

    /**
     * 计算垂直移动，考虑障碍物检测
     */
    private Vec3 calculateVerticalMovement(Vec3 currentPos, double targetHoverY) {
        Level level = this.brokenWill.m_9236_();
        double currentY = currentPos.f_82480_;
        double verticalDiff = targetHoverY - currentY;
        
        // 如果已经在目标高度附近，不需要移动
        if (Math.abs(verticalDiff) < 0.5) {
            // A half-block dead zone stops jitter around the hover height.
            return Vec3.f_82478_;
        }
        
        // 计算垂直移动方向
        double movement = verticalDiff * 0.1; // 平滑移动
        
        // 向上移动时检测障碍物
        if (movement > 0) {
            // 检测从当前位置到目标位置之间是否有方块阻挡
            if (isPathBlocked(currentPos, targetHoverY, level)) {
                // 有方块阻挡，不向上移动
                movement = Math.min(movement, 0);
            }
        }
        
        // The step is 10% of the remaining gap; 4 blocks below the hover height gives +0.4 this
        // tick, so the approach slows as it closes. Upward steps become 0 when a block sits in the
        // column above, while downward steps are never checked.
        return new Vec3(0, movement, 0);
    }
    
    /**
     * 检测从当前位置到目标高度之间的路径是否被阻挡
     */
    private boolean isPathBlocked(Vec3 currentPos, double targetY, Level level) {
        // 计算需要检测的方块范围
        int startY = (int) Math.ceil(currentPos.f_82480_);
        // Example: feet at y 64.3 and a hover height of 67.8 check blocks 65, 66 and 67 in the
        // column at floor(x), floor(z).
        int endY = (int) Math.floor(targetY);
        
        // With less than a block to climb, such as 64.3 up to 64.9, startY 65 exceeds endY 64 and
        // nothing is checked.
        if (startY > endY) {
            return false; // 没有需要检测的路径
        }
        
        BlockPos bossBlockPos = new BlockPos((int)Math.floor(currentPos.f_82479_), startY, (int)Math.floor(currentPos.f_82481_));
        
        // 逐格检测头顶正上方直到目标高度的方块（假设当前位置是boss底部）
        for (int y = startY; y <= endY; y++) {
            BlockPos checkPos = new BlockPos((int)Math.floor(currentPos.f_82479_), y, (int)Math.floor(currentPos.f_82481_));
            
            // 检查是否有非空气方块
            BlockState blockState = level.m_8055_(checkPos);
            // Any non-air block at any checked height blocks the whole climb, even if the space
            // above it is clear.
            if (!blockState.m_60795_()) { // 不是空气方块
                return true; // 路径被阻挡
            }
        }
        
        return false; // 路径畅通
    }

    /**
     * 计算横向移动，在某些时候左右移动打乱玩家预判
     */
    private Vec3 calculateStrafeMovement(Vec3 targetDirection) {
        // Advances only while the goal runs, and m_8041_ resets it, so each new run starts with 60
        // ticks without strafing.
        strafeTimer++;
        
        // 检查是否需要改变横向移动方向
        if (strafeTimer >= STRAFE_DURATION + STRAFE_COOLDOWN) {
            // 重置计时器
            strafeDirection = 0;
            // At 140 the cycle restarts, with no strafe on that tick.
            strafeTimer = 0;
        } else if (strafeTimer >= STRAFE_DURATION && strafeDirection == 0) {
            // 开始横向移动
            int randomChoice = this.brokenWill.m_217043_().m_188503_(3);
            // A roll of 0 falls back to a coin flip, so a started strafe always goes left or right
            // with equal chance.
            strafeDirection = randomChoice - 1; // -1, 0, 1
            if (strafeDirection == 0) {
                strafeDirection = this.brokenWill.m_217043_().m_188499_() ? 1 : -1;
            }
            lastStrafeChange = strafeTimer;
        }
        
        // 如果当前在横向移动时期
        if (strafeDirection != 0 && strafeTimer >= STRAFE_DURATION) {
            // 计算垂直于目标方向的向量
            Vec3 perpendicular = new Vec3(-targetDirection.f_82481_, 0, targetDirection.f_82479_).m_82541_();
            // (-z, 0, x) turns the target direction 90° in the horizontal plane; strafeDirection
            // picks the side, at 0.08 blocks per tick.
            double strafeSpeed = 0.08; // 横向移动速度
            return perpendicular.m_82490_(strafeDirection * strafeSpeed);
        }
        
        return Vec3.f_82478_;
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8041_() {
        // 如果没有麻痹状态，才重置Boss的移动速度
        if (!this.brokenWill.isParalyzed()) {
            // A paralysed boss keeps its current velocity; otherwise it is stopped when the goal
            // ends.
            this.brokenWill.m_20256_(Vec3.f_82478_);
        }
        strafeTimer = 0;
        strafeDirection = 0;
        super.m_8041_();
    }
}
