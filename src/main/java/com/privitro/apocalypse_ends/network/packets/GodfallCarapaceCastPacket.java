package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.GodfallCarapaceTrinket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class GodfallCarapaceCastPacket {

    public static void encode(GodfallCarapaceCastPacket msg, FriendlyByteBuf buf) {

    }

    public static GodfallCarapaceCastPacket decode(FriendlyByteBuf buf) {
        return new GodfallCarapaceCastPacket();
    }

    public static void handle(GodfallCarapaceCastPacket msg, IPayloadContext ctxSupplier) {
        var ctx = ctxSupplier;
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            if (sender instanceof ServerPlayer sp) {
                GodfallCarapaceTrinket.tryCast(sp);
            }
        });
    }
}
