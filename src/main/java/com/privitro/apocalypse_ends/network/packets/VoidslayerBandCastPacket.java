package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.VoidslayerBandTrinket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class VoidslayerBandCastPacket {

    public static void encode(VoidslayerBandCastPacket msg, FriendlyByteBuf buf) {

    }

    public static VoidslayerBandCastPacket decode(FriendlyByteBuf buf) {
        return new VoidslayerBandCastPacket();
    }

    public static void handle(VoidslayerBandCastPacket msg, IPayloadContext ctxSupplier) {
        var ctx = ctxSupplier;
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            if (sender instanceof ServerPlayer sp) {
                VoidslayerBandTrinket.tryCast(sp);
            }
        });
    }
}
