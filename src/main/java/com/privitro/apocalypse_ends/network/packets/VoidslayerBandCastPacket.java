/*
 * Empty request from a client asking the server to cast the Voidslayer Band trinket. The handler
 * queues work on the server thread, accepts only a ServerPlayer sender, and leaves every condition
 * and effect of the cast to VoidslayerBandTrinket.tryCast.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.VoidslayerBandTrinket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import java.util.function.Supplier;
import net.minecraftforge.network.NetworkEvent;

public class VoidslayerBandCastPacket {

    public static void encode(VoidslayerBandCastPacket msg, FriendlyByteBuf buf) {

    }

    public static VoidslayerBandCastPacket decode(FriendlyByteBuf buf) {
        return new VoidslayerBandCastPacket();
    }

    public static void handle(VoidslayerBandCastPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        var ctx = ctxSupplier.get();
        // Queued so tryCast runs on the main thread, not the network thread that received the
        // packet.
        ctx.enqueueWork(() -> {
            Player sender = ctx.getSender();
            if (sender instanceof ServerPlayer sp) {
                VoidslayerBandTrinket.tryCast(sp);
            }
        });
    }
}
