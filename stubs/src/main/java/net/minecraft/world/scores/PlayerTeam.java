// Stand-in for Minecraft 1.20.1 net.minecraft.world.scores.PlayerTeam (no registry serves the host).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private boolean allowFriendlyFire = true;
    public PlayerTeam(Scoreboard scoreboard, String name) { this.scoreboard = scoreboard; this.name = name; }
    public Scoreboard m_83405_() { return scoreboard; }
    public String m_5758_() { return name; }
    public Collection<String> m_6809_() { return players; }
    public boolean m_6260_() { return allowFriendlyFire; }
    /**
     * Only sets the flag; Minecraft's setter also notifies the scoreboard that the team changed.
     */
    public void m_83355_(boolean allow) { allowFriendlyFire = allow; }
}
