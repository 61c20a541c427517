// Stand-in for Forge 1.20.1 net.minecraftforge.network.simple.IndexedMessageCodec (no registry serves the host).
package net.minecraftforge.network.simple;

public class IndexedMessageCodec {
    public static class MessageHandler<M> {}
}
