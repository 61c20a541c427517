/*
 * Defines an empty client-to-server message: encode writes nothing, decode returns a fresh
 * instance, and handle only queues a lookup of the sender and marks the packet handled, so
 * receiving it changes no state.
 */
package com.privitro.apocalypse_ends.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 无数据的 C2S 数据包，服务端不做任何处理
 */
public class EntropySealDashPacket {

    public static void encode(EntropySealDashPacket msg, FriendlyByteBuf buf) {
    }

    public static EntropySealDashPacket decode(FriendlyByteBuf buf) {
        return new EntropySealDashPacket();
    }

    public static void handle(EntropySealDashPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> ctx.getSender());
        ctx.setPacketHandled(true);
    }
}
