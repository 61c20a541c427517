// Stand-in for Forge 1.20.1 net.minecraftforge.event.server.ServerStoppedEvent (no registry serves the host).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) { super(server); }
}
