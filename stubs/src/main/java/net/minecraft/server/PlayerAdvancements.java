// Stand-in for Minecraft 1.20.1 net.minecraft.server.PlayerAdvancements (no registry serves the host).
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, Set<String>> done = new HashMap<>();
    public PlayerAdvancements(ServerPlayer player) { this.player = player; }
    public boolean m_135988_(Advancement adv, String criterion) {
        if (adv == null || !adv.criteria().contains(criterion)) return false;
        return done.computeIfAbsent(adv, k -> new HashSet<>()).add(criterion);
    }
    public boolean isDone(Advancement adv) { Set<String> s = done.get(adv); return s != null && s.containsAll(adv.criteria()); }
}
