// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.Goal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public enum Flag { MOVE, LOOK, JUMP, TARGET }
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);
    public abstract boolean m_8036_();
    public boolean m_8045_() { return this.m_8036_(); }
    public boolean m_6767_() { return true; }
    public void m_8056_() {}
    public void m_8041_() {}
    public boolean m_183429_() { return false; }
    public void m_8037_() {}
    public void m_7021_(EnumSet<Flag> set) { this.flags.clear(); this.flags.addAll(set); }
    public EnumSet<Flag> m_7684_() { return this.flags; }
    // The stand-in's selectors tick every goal each tick, so tick delays are not halved.
    protected int m_183277_(int ticks) { return ticks; }
    protected static int m_186073_(int ticks) { return ticks; }
    @Override public String toString() { return this.getClass().getSimpleName(); }
}
