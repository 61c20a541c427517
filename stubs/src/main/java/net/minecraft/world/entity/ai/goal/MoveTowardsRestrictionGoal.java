// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

// The stand-in's mobs have no home restriction, so a mob is always inside it and this goal never starts.
public class MoveTowardsRestrictionGoal extends Goal {
    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speed) { this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
    @Override public boolean m_8036_() { return false; }
}
