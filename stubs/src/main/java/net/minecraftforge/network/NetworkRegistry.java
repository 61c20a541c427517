// Stand-in for Forge 1.20.1 net.minecraftforge.network.NetworkRegistry (no registry serves the host).
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Keeps each channel in one static map in creation order; creating a name twice, or a channel
 * whose own version either predicate rejects, throws.
 */
public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();
    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String v = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(v) || !serverAcceptedVersions.test(v)) throw new IllegalStateException("Channel " + name + " rejects its own protocol version " + v);
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered");
        SimpleChannel c = new SimpleChannel(name);
        CHANNELS.put(name, c);
        return c;
    }
    public static synchronized Map<ResourceLocation, SimpleChannel> channels() { return Map.copyOf(CHANNELS); }
    public static class ChannelBuilder {
        private ResourceLocation name; private Supplier<String> version = () -> "1"; private Predicate<String> client = s -> true, server = s -> true;
        public static ChannelBuilder named(ResourceLocation name) { ChannelBuilder b = new ChannelBuilder(); b.name = name; return b; }
        public ChannelBuilder networkProtocolVersion(Supplier<String> v) { version = v; return this; }
        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) { client = p; return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) { server = p; return this; }
        public SimpleChannel simpleChannel() { return newSimpleChannel(name, version, client, server); }
    }
}
