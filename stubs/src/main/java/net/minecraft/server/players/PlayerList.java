// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.PlayerList (no registry serves the host).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server; private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    /**
     * Fixed at 20 here; Minecraft takes the limit from the server settings.
     */
    private int maxPlayers = 20;
    public PlayerList(MinecraftServer server) { this.server = server; }
    public MinecraftServer m_7873_() { return server; }
    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
    public ServerPlayer m_11255_(String name) { for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p; return null; }
    public int m_11309_() { return players.size(); }
    public int m_11310_() { return maxPlayers; }
    public String[] m_11291_() { List<String> l = new ArrayList<>(); for (ServerPlayer p : players) l.add(p.m_7755_().getString()); return l.toArray(new String[0]); }
    /**
     * Sends nothing in this stub; Minecraft sends the packet to every player's connection.
     */
    public void m_11268_(Packet<?> packet) {}
    public void m_240416_(Component message, boolean overlay) { server.m_213846_(message); for (ServerPlayer p : players) p.m_213846_(message); }
    /**
     * Minecraft's version also takes the connection, loads saved player data, sends the login
     * packets and announces the join.
     */
    public void placeNewPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        if (player.m_9236_() instanceof ServerLevel level) level.m_8834_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    /** Respawn (after death, or leaving the End when keepEverything): a new player object at the world spawn, Forge's Clone before it joins and PlayerRespawnEvent after. */
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        players.remove(player);
        player.m_284548_().m_143261_(player, Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, player.m_36316_());
        fresh.m_20234_(player.m_19879_());
        if (keepEverything || level.m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)) fresh.m_150109_().m_36006_(player.m_150109_());
        if (player.getPersistentData().m_128441_("PlayerPersisted")) fresh.getPersistentData().m_128365_("PlayerPersisted", player.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player, !keepEverything));
        level.m_8834_(fresh);
        players.add(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        return fresh;
    }
    /**
     * Nothing is saved here; Minecraft writes the player's data before removing it.
     */
    public void m_11286_(ServerPlayer player) {
        if (!players.remove(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.m_9236_() instanceof ServerLevel level) level.m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
    public void m_11302_() { for (ServerPlayer p : new ArrayList<>(players)) m_11286_(p); }
}
