// Stand-in for Forge 1.20.1 net.minecraftforge.event.server.ServerStartingEvent (no registry serves the host).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) { super(server); }
}
