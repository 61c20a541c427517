// Stand-in for Minecraft 1.20.1 net.minecraft.world.scores.Scoreboard (no registry serves the host).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();
    public PlayerTeam m_83489_(String name) { return teamsByName.get(name); }
    public PlayerTeam m_83492_(String name) {
        if (teamsByName.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        // Stores the new team without the team-added callback that Minecraft's Scoreboard fires.
        PlayerTeam t = new PlayerTeam(this, name); teamsByName.put(name, t); return t;
    }
    public void m_83475_(PlayerTeam team) {
        teamsByName.remove(team.m_5758_());
        // Drops the team and its players without the team-removed callback that Minecraft's
        // Scoreboard fires.
        for (String p : team.m_6809_()) teamsByPlayer.remove(p);
    }
    public Collection<PlayerTeam> m_83491_() { return teamsByName.values(); }
    public boolean m_6546_(String player, PlayerTeam team) {
        if (m_83500_(player) != null) m_83495_(player);
        teamsByPlayer.put(player, team); return team.m_6809_().add(player);
    }
    public boolean m_83495_(String player) { PlayerTeam t = m_83500_(player); if (t == null) return false; m_6519_(player, t); return true; }
    public void m_6519_(String player, PlayerTeam team) {
        if (m_83500_(player) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        teamsByPlayer.remove(player); team.m_6809_().remove(player);
    }
    public PlayerTeam m_83500_(String player) { return teamsByPlayer.get(player); }
}
