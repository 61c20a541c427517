// Stand-in for Forge 1.20.1 net.minecraftforge.event.server.ServerAboutToStartEvent (no registry serves the host).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) { super(server); }
}
