/*
 * Makes the dragon climb above its target and then dive at it, ending in a bite or a beam. m_8036_
 * needs the dragon's dive cooldown at zero and a target more than 6 blocks away. When there is no
 * living attack target, it falls back to the Player from m_45930_. m_8056_ sets a 400-tick
 * cooldown on the dragon and picks the dive type. m_8037_ then steers by setting velocity
 * directly, through 60 prep ticks, up to 80 dive ticks, and a hover after the dive ends.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PromotionAzureDragonEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class PromotionAzureDragonDiveGoal extends Goal {
    private final PromotionAzureDragonEntity dragon;
    private LivingEntity target;
    private final double diveSpeed = 3.5;
    private final double hoverSpeed = 0.8;
    
    private int diveCooldown = 0;
    private boolean isDiving = false;
    private int diveDuration = 0;
    private Vec3 diveTargetPos;

    private static final int DIVE_COOLDOWN_MAX = 400; // 20s
    private static final int DIVE_PREP_TICKS = 60; // 3s
    private static final int DIVE_DURATION_MAX = 80; // 4s dive time before recovering
    
    private int prepTicks = 0;
    private int diveType = -1; // 0 for bite, 1 for beam

    public PromotionAzureDragonDiveGoal(PromotionAzureDragonEntity dragon) {
        this.dragon = dragon;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (dragon.getDiveCooldown() > 0) return false;
        this.target = dragon.m_5448_();
        if (target == null || !target.m_6084_()) {
            Player playerTarget = dragon.m_9236_().m_45930_(dragon, 128.0);
            target = playerTarget;
        }
        return target != null && dragon.m_20280_(target) > 36.0; 
    }

    @Override
    public boolean m_8045_() {
        // After m_8041_ clears the dive state, the goal can continue while m_26571_() on the
        // navigation is false, and that is when the hover branch runs.
        return isDiving || prepTicks > 0 || !dragon.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        diveCooldown = 0;
        isDiving = false;
        prepTicks = DIVE_PREP_TICKS;
        diveDuration = 0;
        // This cooldown is stored on the dragon, and it is the value m_8036_ checks, not the local
        // diveCooldown.
        dragon.setDiveCooldown(DIVE_COOLDOWN_MAX);
        diveType = dragon.f_19796_.m_188503_(2);
        dragon.setDiveType(diveType);
    }

    @Override
    public void m_8041_() {
        isDiving = false;
        prepTicks = 0;
        // Halving velocity brakes the dragon after the high-speed dive. m_8037_ also calls this
        // method to end a dive early.
        dragon.m_20256_(dragon.m_20184_().m_82490_(0.5));
    }

    @Override
    public void m_8037_() {
        if (target == null) return;
        dragon.m_21563_().m_24960_(target, 30.0f, 30.0f);
        double distSq = dragon.m_20280_(target);

        if (prepTicks > 0) {
            // The height, 30.0 plus m_188500_() times 10.0, is redrawn on every tick, so the climb
            // point shifts while the dragon rises at hoverSpeed.
            Vec3 highPos = target.m_20182_().m_82520_(0.0, 30.0 + dragon.f_19796_.m_188500_() * 10.0, 0.0);
            Vec3 dir = highPos.m_82546_(dragon.m_20182_()).m_82541_();
            dragon.m_20256_(dir.m_82490_(hoverSpeed));
            prepTicks--;
            
            if (prepTicks == 0) {
                // The dive point is fixed once, 2 blocks below the target with a horizontal
                // offset, so the dive does not follow a target that moves afterwards.
                diveTargetPos = target.m_20182_().m_82520_(dragon.f_19796_.m_188583_() * 2.0, -2.0, dragon.f_19796_.m_188583_() * 2.0);
                isDiving = true;
            }
        } else if (isDiving && diveDuration < DIVE_DURATION_MAX) {
            Vec3 dir = diveTargetPos.m_82546_(dragon.m_20182_()).m_82541_();
            dragon.m_20256_(dir.m_82490_(diveSpeed));
            diveDuration++;
            
            // distSq was measured before this tick's velocity change. Under 25 means within 5
            // blocks of the target itself, not of diveTargetPos.
            if (distSq < 25.0) {
                activateDiveEffect();
                m_8041_();
            }
        } else if (isDiving) {
            // After 80 dive ticks without getting close, the dive ends with no effect.
            m_8041_();
        } else {
            Vec3 hoverOffset = new Vec3((dragon.f_19796_.m_188500_() - 0.5) * 4, 10.0 + dragon.f_19796_.m_188500_() * 5.0, (dragon.f_19796_.m_188500_() - 0.5) * 4);
            Vec3 hoverTarget = target.m_20182_().m_82549_(hoverOffset);
            Vec3 dir = hoverTarget.m_82546_(dragon.m_20182_()).m_82541_();
            dragon.m_20256_(dir.m_82490_(hoverSpeed));
        }
    }
    
    private void activateDiveEffect() {
        if (diveType == 0) { // Bite
            if (target != null) {
                target.m_7998_(dragon, true); // 附身
                dragon.setBiting(true, target);
            }
        } else { // Beam
            // Every diveType other than 0 takes this beam branch.
            dragon.setBeamInvincible(true);
            dragon.setBeamActiveTicks(200); // 维持10秒光束聚集期
        }
    }
}
