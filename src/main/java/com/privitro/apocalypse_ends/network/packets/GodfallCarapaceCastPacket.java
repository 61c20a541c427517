/*
 * Empty request from a client asking the server to cast the Godfall Carapace trinket. The handler
 * defers to the server thread, confirms the sender is a ServerPlayer, and leaves every condition
 * and effect of the cast to GodfallCarapaceTrinket.tryCast.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.GodfallCarapaceTrinket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import java.util.function.Supplier;
import net.minecraftforge.network.NetworkEvent;

public class GodfallCarapaceCastPacket {

    public static void encode(GodfallCarapaceCastPacket msg, FriendlyByteBuf buf) {

    }

    public static GodfallCarapaceCastPacket decode(FriendlyByteBuf buf) {
        return new GodfallCarapaceCastPacket();
    }

    public static void handle(GodfallCarapaceCastPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        var ctx = ctxSupplier.get();
        // Work is queued so tryCast runs on the main thread, not the network thread that received
        // the packet.
        ctx.enqueueWork(() -> {
            Player sender = ctx.getSender();
            if (sender instanceof ServerPlayer sp) {
                GodfallCarapaceTrinket.tryCast(sp);
            }
        });
    }
}
