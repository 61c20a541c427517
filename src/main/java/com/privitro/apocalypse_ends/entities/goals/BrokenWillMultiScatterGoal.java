/*
 * Fires a ring of twelve scatter projectiles from the broken will over a 30-tick countdown.
 * m_8056_ starts the prepare animation. m_8037_ switches to the attack animation at castTime 15,
 * and once castTime drops below 24 it fires one projectile every 2 ticks, each turned a further
 * 30° from the direction of the target. The cast flag and animation are cleared after the twelfth
 * shot, when the countdown runs out with shots missing, or when the target is lost.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class BrokenWillMultiScatterGoal extends Goal {
    private final BrokenWillEntity brokenWill;
    private int castTime;
    private int projectilesFired;

    private static final int TOTAL_CAST_TIME = 30; // 1.5秒：30tick
    private static final int PROJECTILE_COUNT = 12;  // 发射12枚投射物，环形均匀分布
    private static final int PROJECTILE_INTERVAL = 2;  // 每2tick发射一枚

    public BrokenWillMultiScatterGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.brokenWill.m_5448_();
        return target != null && target.m_6084_() && brokenWill.canAct();
    }

    @Override
    public void m_8056_() {
        this.castTime = TOTAL_CAST_TIME;
        this.projectilesFired = 0;
        this.brokenWill.isCastingSpell = true;
        this.brokenWill.startCastPrepareAnimation(); // 开始法术准备动画
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.brokenWill.m_5448_();
        if (target != null && target.m_6084_()) {
            if (this.castTime > 0) {
                this.castTime--;
                
                // 检查是否到了攻击动画阶段（15tick后开始蓄力X）
                if (castTime == 15) {
                    // 切换到蓄力X动画
                    brokenWill.startCastAttackAnimation();
                }
                
                // 攻击阶段：每2tick发射一枚投射物
                if (castTime < PROJECTILE_COUNT * PROJECTILE_INTERVAL) {
                    // Shots fire at castTime 22, 20, and so on down to 0, twelve in all, the last
                    // on the final tick of the countdown.
                    int attackTicksPassed = PROJECTILE_COUNT * PROJECTILE_INTERVAL - castTime;
                    if (attackTicksPassed % PROJECTILE_INTERVAL == 0 && projectilesFired < PROJECTILE_COUNT) {
                        scatterProjectile();
                        projectilesFired++;
                        
                        // 如果发射完所有投射物，提前结束动画
                        if (projectilesFired >= PROJECTILE_COUNT) {
                            brokenWill.endCastAnimation(); // 结束法术动画
                            this.brokenWill.isCastingSpell = false;
                        }
                    }
                }
                
                // 当countdown达到0时，结束所有状态
                if (this.castTime == 0 && projectilesFired < PROJECTILE_COUNT) {
                    // The twelfth shot at castTime 0 raises projectilesFired before this check, so
                    // a full cast does not reach this line.
                    brokenWill.endCastAnimation(); // 结束法术动画
                    this.brokenWill.isCastingSpell = false;
                }
            }
        } else {
            // Target loss runs the cleanup without changing castTime or projectilesFired.
            this.m_8041_();
        }
    }

    private void scatterProjectile() {
        LivingEntity target = this.brokenWill.m_5448_();
        if (target != null) {
            // 计算基础方向
            double baseAngle = Math.atan2(target.m_20189_() - this.brokenWill.m_20189_(), 
                                         target.m_20185_() - this.brokenWill.m_20185_());
            
            // 计算角度偏移（12枚投射物沿圆周均匀分布）
            double angleOffset = (2 * Math.PI * projectilesFired) / PROJECTILE_COUNT;
            // The offset is the shot index times 30°: index 0 heads at the target, index 3 goes
            // 90° to one side, and index 6 goes straight away from it.
            double angle = baseAngle + angleOffset;
            
            // 计算垂直角度（有些向上，有些向下）
            double verticalAngle = (this.brokenWill.m_217043_().m_188500_() * 0.3) - 0.15;
            
            // 计算发射方向
            Vec3 direction = new Vec3(
                Math.cos(angle) * Math.cos(verticalAngle),
                Math.sin(verticalAngle),
                Math.sin(angle) * Math.cos(verticalAngle)
            ).m_82541_();
            
            // 创建并发射投射物
            ScatterHolyLightProjectile projectile = new ScatterHolyLightProjectile(this.brokenWill.m_9236_(), this.brokenWill, direction, 10.0f);
            // Each shot also gets a random pitch between -0.15 and 0.15 radians, split into
            // horizontal and vertical parts by its cos and sin. The projectile gets the level, the
            // caster, this direction and the value 10.0f.
            this.brokenWill.m_9236_().m_7967_(projectile);
        }
    }

    @Override
    public boolean m_8045_() {
        // Turns false on the twelfth shot, on the same tick the countdown reaches zero.
        return this.castTime > 0 && projectilesFired < PROJECTILE_COUNT;
    }

    @Override
    public void m_8041_() {
        this.brokenWill.isCastingSpell = false;
        this.brokenWill.endCastAnimation(); // 确保状态被重置
    }
}
