// Stand-in for Forge 1.20.1 net.minecraftforge.network.PacketDistributor (no registry serves the host).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Targets resolve lazily to a list of server players, read only when players() is called; with no
 * running server that list is empty.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> () -> List.of(p.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(v -> List::of, NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> () -> players(p -> true), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(d -> () -> players(p -> p.m_9236_().m_46472_().equals(d.get())), NetworkDirection.PLAY_TO_CLIENT);
    /**
     * Filters all server players by m_9236_ equality rather than by the chunk tracking Forge uses.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> () -> players(p -> p != e.get() && p.m_9236_() == e.get().m_9236_()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> () -> players(p -> p.m_9236_() == e.get().m_9236_()), NetworkDirection.PLAY_TO_CLIENT);
    private final Function<Supplier<T>, Supplier<List<ServerPlayer>>> targets; private final NetworkDirection direction;
    public PacketDistributor(Function<Supplier<T>, Supplier<List<ServerPlayer>>> targets, NetworkDirection direction) { this.targets = targets; this.direction = direction; }
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(targets.apply(input), direction); }
    public PacketTarget noArg() { return new PacketTarget(targets.apply(() -> null), direction); }
    private static List<ServerPlayer> players(java.util.function.Predicate<ServerPlayer> filter) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> out = new ArrayList<>();
        if (server != null) for (ServerPlayer p : server.m_6846_().m_11314_()) if (filter.test(p)) out.add(p);
        return out;
    }
    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players; private final NetworkDirection direction;
        public PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) { this.players = players; this.direction = direction; }
        public List<ServerPlayer> players() { return players.get(); }
        public NetworkDirection getDirection() { return direction; }
    }
}
