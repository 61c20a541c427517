// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerBossEvent (no registry serves the host).
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }
    private static final Set<ServerBossEvent> SHOWN = Collections.synchronizedSet(new LinkedHashSet<>());
    public void m_6543_(ServerPlayer p) { players.add(p); SHOWN.add(this); }
    public void m_6539_(ServerPlayer p) { players.remove(p); if (players.isEmpty()) SHOWN.remove(this); }
    /** Stand-in: the visible events a player was added to, in order (what the boss-event packets give that player's client). */
    public static List<ServerBossEvent> shownTo(ServerPlayer p) { synchronized (SHOWN) { return SHOWN.stream().filter(e -> e.visible && e.players.contains(p)).toList(); } }
    public void m_7706_() { for (ServerPlayer p : new ArrayList<>(players)) m_6539_(p); }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
    public void m_8321_(boolean v) { visible = v; }
}
