// Stand-in for Minecraft 1.20.1 net.minecraft.world.scores.Team (no registry serves the host).
package net.minecraft.world.scores;

import java.util.Collection;

public abstract class Team {
    public boolean m_83536_(Team other) { return other != null && this == other; }
    public abstract String m_5758_();
    public abstract boolean m_6260_();
    public abstract Collection<String> m_6809_();
}
