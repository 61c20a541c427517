// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerBossEvent (no registry serves the host).
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }
    public void m_6543_(ServerPlayer p) { players.add(p); }
    public void m_6539_(ServerPlayer p) { players.remove(p); }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
    public void m_8321_(boolean v) { visible = v; }
}
