// Stand-in for Forge 1.20.1 net.minecraftforge.network.NetworkEvent (no registry serves the host).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Pairs a payload with its sending context.
 */
public class NetworkEvent extends Event {
    private final FriendlyByteBuf payload; private final Context source;
    public NetworkEvent(FriendlyByteBuf payload, Context source) { this.payload = payload; this.source = source; }
    public FriendlyByteBuf getPayload() { return payload; }
    public Context getSource() { return source; }
    public static class Context {
        private final NetworkDirection direction; private final ServerPlayer sender; private boolean packetHandled;
        public Context(NetworkDirection direction, ServerPlayer sender) { this.direction = direction; this.sender = sender; }
        public NetworkDirection getDirection() { return direction; }
        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) { packetHandled = handled; }
        public boolean getPacketHandled() { return packetHandled; }
        /**
         * Runs work at once here; Forge may schedule it on the receiving side's thread.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try { work.run(); return CompletableFuture.completedFuture(null); } catch (Throwable t) { return CompletableFuture.failedFuture(t); }
        }
    }
}
