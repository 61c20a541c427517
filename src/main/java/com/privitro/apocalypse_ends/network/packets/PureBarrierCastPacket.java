package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.PureBarrierTrinket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PureBarrierCastPacket {

    public static void encode(PureBarrierCastPacket msg, FriendlyByteBuf buf) {

    }

    public static PureBarrierCastPacket decode(FriendlyByteBuf buf) {
        return new PureBarrierCastPacket();
    }

    public static void handle(PureBarrierCastPacket msg, IPayloadContext ctxSupplier) {
        var ctx = ctxSupplier;
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            if (sender instanceof ServerPlayer sp) {
                PureBarrierTrinket.tryCast(sp);
            }
        });
    }
}
