// Stand-in for Forge 1.20.1 net.minecraftforge.network.simple.SimpleChannel (no registry serves the host).
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Dispatches messages in-process instead of over a network: server-bound sends and replies are
 * encoded, decoded by index and handed to the handler on the caller's thread, where Forge sends
 * packets through the connection.
 */
public class SimpleChannel {
    public static volatile Supplier<ServerPlayer> localPlayer = () -> null;
    private record Msg<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}
    private final ResourceLocation name;
    private final Map<Integer, Msg<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Msg<?>> byType = new HashMap<>();
    public SimpleChannel(ResourceLocation name) { this.name = name; }
    public ResourceLocation getName() { return name; }
    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { return registerMessage(index, type, encoder, decoder, handler, Optional.empty()); }
    public synchronized <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on channel " + name);
        Msg<M> m = new Msg<>(index, type, encoder, decoder, handler, direction);
        byIndex.put(index, m); byType.put(type, m);
        return new IndexedMessageCodec.MessageHandler<>();
    }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) { return new MessageBuilder<>(this, type, id, Optional.empty()); }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, Optional.of(direction)); }
    public <M> void sendToServer(M message) { send(PacketDistributor.SERVER.noArg(), message); }
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) { deliver(message, NetworkDirection.PLAY_TO_SERVER, serverSender()); return; }
        for (ServerPlayer p : target.players()) {
            // Only a client-dist send to the player given by localPlayer reaches a handler; for
            // any other player the message is just encoded, so nothing is transmitted, unlike
            // Forge.
            if (p != null && FMLEnvironment.dist == Dist.CLIENT && p == localPlayer.get()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            else encode(message);
        }
    }
    public <M> void reply(M message, NetworkEvent.Context context) {
        boolean toClient = context.getDirection() == NetworkDirection.PLAY_TO_SERVER;
        deliver(message, toClient ? NetworkDirection.PLAY_TO_CLIENT : NetworkDirection.PLAY_TO_SERVER, toClient ? null : serverSender());
    }
    /**
     * Uses localPlayer, else the first entry of m_6846_().m_11314_(), else null when there is no
     * server or no entry; Forge reports the player of the real sending connection.
     */
    private static ServerPlayer serverSender() {
        ServerPlayer p = localPlayer.get();
        if (p != null) return p;
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        return s == null || s.m_6846_().m_11314_().isEmpty() ? null : s.m_6846_().m_11314_().get(0);
    }
    @SuppressWarnings("unchecked")
    private synchronized <M> FriendlyByteBuf encode(M message) {
        Msg<M> m = (Msg<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index());
        if (m.encoder() != null) m.encoder().accept(message, buf);
        return buf;
    }
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        FriendlyByteBuf buf = encode(message);
        Msg<Object> m;
        synchronized (this) { m = (Msg<Object>) byIndex.get((int) buf.readUnsignedByte()); }
        if (m.direction().isPresent() && m.direction().get() != direction) throw new IllegalStateException("Message " + m.type().getName() + " sent in the wrong direction " + direction);
        Object decoded = m.decoder() == null ? message : m.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        if (m.handler() != null) m.handler().accept(decoded, () -> ctx);
    }
    public static class MessageBuilder<M> {
        private final SimpleChannel channel; private final Class<M> type; private final int id; private final Optional<NetworkDirection> direction;
        private BiConsumer<M, FriendlyByteBuf> encoder; private Function<FriendlyByteBuf, M> decoder; private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;
        MessageBuilder(SimpleChannel channel, Class<M> type, int id, Optional<NetworkDirection> direction) { this.channel = channel; this.type = type; this.id = id; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = c; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = (m, ctx) -> { ctx.get().enqueueWork(() -> c.accept(m, ctx)); ctx.get().setPacketHandled(true); }; return this; }
        public MessageBuilder<M> consumer(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { return consumerNetworkThread(c); }
        public void add() { channel.registerMessage(id, type, encoder, decoder, consumer, direction); }
    }
}
