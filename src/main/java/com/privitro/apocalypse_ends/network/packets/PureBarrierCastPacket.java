/*
 * Empty request from a client asking the server to cast the Pure Barrier trinket. The handler
 * queues work on the server thread, checks that the sender is a ServerPlayer, and leaves all
 * checks and effects of the cast to PureBarrierTrinket.tryCast.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.PureBarrierTrinket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import java.util.function.Supplier;
import net.minecraftforge.network.NetworkEvent;

public class PureBarrierCastPacket {

    public static void encode(PureBarrierCastPacket msg, FriendlyByteBuf buf) {

    }

    public static PureBarrierCastPacket decode(FriendlyByteBuf buf) {
        return new PureBarrierCastPacket();
    }

    public static void handle(PureBarrierCastPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        var ctx = ctxSupplier.get();
        // Queued so tryCast runs on the main thread, not the network thread that received the
        // packet.
        ctx.enqueueWork(() -> {
            Player sender = ctx.getSender();
            if (sender instanceof ServerPlayer sp) {
                PureBarrierTrinket.tryCast(sp);
            }
        });
    }
}
