/*
 * Now and then moves the lord to a random point 7 to 10 blocks from its target, searching upward
 * for open space, then turns it to the target and plays particles and a sound at the new spot.
 * m_8036_ checks for a live target, the value of f_19797_ modulo 40, that the skill goal is not
 * casting, and the per-cycle flag. m_8056_ does all the work in a single call, since m_8045_
 * always returns false. hasTeleportedThisCycle is set only after a successful move and is cleared
 * in m_8041_.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

/**
 * 瘟疫朝圣者-行者 定时环绕瞬移AI
 * 每40tick从目标周围环绕瞬移到目标侧方，方向随机
 * 施放技能期间不触发
 */
public class PilgrimLordPeriodicTeleportGoal extends Goal {
    
    private final PilgrimLordEntity pilgrimLord;
    /**
     * Set only after a successful move; a search that finds no open space leaves it false.
     */
    private boolean hasTeleportedThisCycle = false;
    /**
     * Carries the target that passed m_8036_ into m_8056_, which checks again that it is alive.
     */
    private LivingEntity cachedTarget = null;
    
    public PilgrimLordPeriodicTeleportGoal(PilgrimLordEntity pilgrimLord) {
        this.pilgrimLord = pilgrimLord;
        // MOVE用于确保不干扰移动Goal，LOOK用于面向目标
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    
    @Override
    public boolean m_8036_() {
        LivingEntity target = this.pilgrimLord.m_5448_();
        // Checks run in this order: live target, f_19797_ % 40 equal to 0 or 1 (two eligible ticks
        // in every 40), the skill goal not casting, then the cycle flag.
        if (target == null || !target.m_6084_()) return false;
        
        // 每40tick触发一次瞬移
        if (this.pilgrimLord.f_19797_ % 40 > 1) return false;
        
        // 如果正在施放技能，不触发
        if (this.pilgrimLord.getSkillGoal() != null && this.pilgrimLord.getSkillGoal().isCasting()) {
            return false;
        }
        
        // 已经传送过本周期，等待下个40tick
        if (hasTeleportedThisCycle) return false;
        
        // Cached so m_8056_ acts on the same entity that passed these checks.
        this.cachedTarget = target;
        return true;
    }
    
    @Override
    public boolean m_8045_() {
        // 瞬移是瞬时行为，不需要持续
        return false;
    }
    
    @Override
    public void m_8056_() {
        if (this.cachedTarget == null || !this.cachedTarget.m_6084_()) return;
        
        // 随机方向（0-360度），保持侧方位置
        double angle = this.pilgrimLord.m_217043_().m_188500_() * 2.0 * Math.PI;
        double distance = 7.0 + this.pilgrimLord.m_217043_().m_188500_() * 3.0; // 7-10格距离，保持侧方
        
        double dx = Math.cos(angle) * distance;
        double dz = Math.sin(angle) * distance;
        
        double targetX = this.cachedTarget.m_20185_() + dx;
        double targetZ = this.cachedTarget.m_20189_() + dz;
        double targetY = this.cachedTarget.m_20186_();
        
        Level level = this.pilgrimLord.m_9236_();
        // The ServerLevel cast further down relies on this check.
        if (!level.f_46443_) {
            // 找到安全位置
            for (int yOffset = 0; yOffset < 10; yOffset++) {
                BlockPos pos = new BlockPos(Mth.m_14107_(targetX), Mth.m_14107_(targetY + yOffset), Mth.m_14107_(targetZ));
                if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()) {
                    this.pilgrimLord.m_6021_(targetX, targetY + yOffset, targetZ);
                    this.pilgrimLord.m_21563_().m_24960_(this.cachedTarget, 30F, 30F);
                    
                    // 瞬移特效
                    ((ServerLevel) level).m_8767_(ParticleTypes.f_123760_,
                        targetX, this.pilgrimLord.m_20186_() + 1, targetZ,
                        30, 0.3, 0.5, 0.3, 0.1);
                    
                    // The particles were centred one block above the lord's new Y, and this sound
                    // plays at the same spot with a pitch from 0.8 to 1.0.
                    level.m_6263_(null, targetX, this.pilgrimLord.m_20186_(), targetZ,
                        SoundEvents.f_11852_, SoundSource.HOSTILE,
                        1.0F, 0.8F + level.m_213780_().m_188501_() * 0.2F);
                    
                    // Records success and returns at once, so no higher position is tried.
                    hasTeleportedThisCycle = true;
                    return;
                }
            }
        }
    }
    
    @Override
    public void m_8041_() {
        // 重置瞬移标记，准备下一个40tick
        hasTeleportedThisCycle = false;
        // Once the cached target is cleared, m_8056_ does nothing until a new m_8036_ call sets it
        // again.
        cachedTarget = null;
    }
}
