/*
 * Moves an EnderWormEntity to its target through a fixed 52-tick sequence. It is eligible only
 * with the cooldown at zero, no burrow in progress, and a target passing m_6084_ within 10 blocks.
 * The tick method does the following in order: it lifts the worm one block and pitches it at tick
 * 1, then emits burrow particles through tick 40. At tick 41 it places the worm one block below
 * the target's position, stepped up to the first air block, and through tick 51 it emits emerge
 * particles; at tick 52 it clears isBurrowing. Nothing in this class lowers the cooldown except
 * decrementCooldown.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.EnderWormEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 钻地技能AI
 */
public class BurrowGoal extends Goal {
    
    private final EnderWormEntity worm;
    private int cooldown = 0;
    private int burrowTicks = 0;
    private boolean isBurrowing = false;
    private LivingEntity target;
    private Vec3 burrowPos;
    private Vec3 emergePos;
    
    public BurrowGoal(EnderWormEntity worm) {
        this.worm = worm;
    }
    
    @Override
    public boolean m_8036_() {
        if (cooldown > 0 || isBurrowing) {
            return false;
        }
        
        // The target is captured here and reused at tick 41, so the worm emerges at this entity
        // even if m_5448_ later returns another.
        target = worm.m_5448_();
        return target != null && target.m_6084_() && 
               worm.m_20270_(target) <= 10.0F;
    }
    
    @Override
    public void m_8056_() {
        this.isBurrowing = true;
        this.burrowTicks = 0;
        // This random cooldown only lasts if the goal is stopped early; a full run overwrites it
        // with a flat 80 at tick 52.
        this.cooldown = 80 + worm.m_9236_().f_46441_.m_188503_(41); // 4-6秒
    }
    
    @Override
    public void m_8037_() {
        if (!isBurrowing) return;
        
        burrowTicks++;
        
        // burrowTicks is incremented before the checks, so the first call takes the tick-1 branch.
        if (burrowTicks == 1) {
            // 开始钻地
            Vec3 pos = worm.m_20182_();
            worm.m_6034_(pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_);
            worm.m_146926_(180.0F); // 向下看
            
        } else if (burrowTicks <= 40) {
            // 钻地过程中，创建粒子效果
            createBurrowParticles();
            
        } else if (burrowTicks == 41) {
            // 出土
            if (target != null) {
                // 在目标位置出土
                emergePos = target.m_20182_().m_82492_(0.0, 1.0, 0.0);
                // For a target standing at y = 64, the search starts at 63; if 63 is not air but
                // 64 is, the worm emerges at 64.
                emergePos = findValidEmergePosition(emergePos);
                
                // No position is changed if the target was null, so the worm stays where the
                // tick-1 lift left it.
                worm.m_6034_(emergePos.f_82479_, emergePos.f_82480_, emergePos.f_82481_);
                worm.m_146926_(0.0F); // 恢复正常视角
            }
            
        } else if (burrowTicks <= 51) {
            // 出土效果
            createEmergeParticles();
            
        } else if (burrowTicks >= 52) {
            // 完成钻地，重置状态
            isBurrowing = false;
            burrowTicks = 0;
            // A completed burrow always leaves exactly 80 ticks of cooldown for decrementCooldown
            // to drain.
            this.cooldown = 80; // 4秒冷却
        }
    }
    
    /**
     * 创建钻地粒子效果
     */
    private void createBurrowParticles() {
        if (worm.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 pos = worm.m_20182_();
            serverLevel.m_8767_(ParticleTypes.f_123760_, 
                pos.f_82479_, pos.f_82480_, pos.f_82481_, 5, 0.2, 0.2, 0.2, 0.0);
        }
    }
    
    /**
     * 创建出土粒子效果
     */
    private void createEmergeParticles() {
        if (worm.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 pos = worm.m_20182_();
            serverLevel.m_8767_(ParticleTypes.f_123760_, 
                pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_, 10, 0.3, 0.3, 0.3, 0.0);
        }
    }
    
    /**
     * 寻找有效的出土位置
     */
    private Vec3 findValidEmergePosition(Vec3 pos) {
        Level level = worm.m_9236_();
        
        // 向上寻找空气方块
        while (!level.m_46859_(BlockPos.m_274446_(pos)) && pos.f_82480_ < level.m_151558_()) {
            pos = pos.m_82520_(0.0, 1.0, 0.0);
        }
        
        return pos;
    }
    
    @Override
    public boolean m_8045_() {
        // Continuing depends only on isBurrowing, so a target that dies mid-burrow does not cut
        // the sequence short.
        return isBurrowing;
    }
    
    @Override
    public void m_8041_() {
        // Stopping resets pitch and progress but leaves the cooldown untouched.
        this.isBurrowing = false;
        this.burrowTicks = 0;
        worm.m_146926_(0.0F); // 恢复正常视角
    }
    
    /**
     * 外部调用的冷却递减方法
     */
    public void decrementCooldown() {
        // Floors at zero; each call removes one tick of cooldown.
        if (cooldown > 0) {
            cooldown--;
        }
    }
}
