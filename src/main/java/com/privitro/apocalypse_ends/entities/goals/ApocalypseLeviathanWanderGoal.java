/*
 * Sends an ApocalypseLeviathanEntity to random points while it has no m_5448_() target, holding
 * only the MOVE flag. Each start picks a point near the current position and a cooldown of 80 plus
 * m_188503_(100), which m_8037_ counts down.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.ApocalypseLeviathanEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

public final class ApocalypseLeviathanWanderGoal extends Goal {
    private final ApocalypseLeviathanEntity owner;
    private int cooldown;

    public ApocalypseLeviathanWanderGoal(ApocalypseLeviathanEntity owner) {
        this.owner = owner;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    public boolean m_8036_() {
        // A new point may be picked once m_26571_() is true or the cooldown has run out.
        return this.owner.m_5448_() == null && (this.owner.m_21573_().m_26571_() || this.cooldown <= 0);
    }

    public boolean m_8045_() {
        // It keeps running only while there is no target, m_26571_() is false and the cooldown is
        // still above zero.
        return this.owner.m_5448_() == null && !this.owner.m_21573_().m_26571_() && this.cooldown > 0;
    }

    public void m_8056_() {
        // Draws of 0.5 leave x and z unchanged, while for y a draw of 0.5 gives (0.5 − 0.35) × 18
        // = +2.7, so y is biased upward.
        double x = this.owner.m_20185_() + (this.owner.m_217043_().m_188500_() - 0.5D) * 48.0D;
        double y = this.owner.m_20186_() + (this.owner.m_217043_().m_188500_() - 0.35D) * 18.0D;
        double z = this.owner.m_20189_() + (this.owner.m_217043_().m_188500_() - 0.5D) * 48.0D;
        this.owner.m_21573_().m_26519_(x, y, z, 0.75D);
        this.cooldown = 80 + this.owner.m_217043_().m_188503_(100);
    }

    public void m_8037_() {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }
}
