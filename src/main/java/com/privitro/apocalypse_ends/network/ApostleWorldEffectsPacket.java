/*
 * Carries two booleans from the server to clients: whether an apostle is active and whether one is
 * in its second phase. sendToAllPlayersInDimension builds one packet and sends it to each player
 * in the given level through PacketHandler. On arrival, handle queues
 * ApostleRainHandler.updateApostleWorldState on the context's work queue. encode and decode must
 * keep the same field order.
 */
package com.privitro.apocalypse_ends.network;

import com.privitro.apocalypse_ends.world.ApostleRainHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: 同步维度中的使徒天象状态（是否有使徒、是否有二阶段使徒）
 */
public class ApostleWorldEffectsPacket {

    private final boolean hasActiveApostle;
    private final boolean hasSecondPhaseApostle;

    public ApostleWorldEffectsPacket(boolean hasActiveApostle, boolean hasSecondPhaseApostle) {
        this.hasActiveApostle = hasActiveApostle;
        this.hasSecondPhaseApostle = hasSecondPhaseApostle;
    }

    public static void encode(ApostleWorldEffectsPacket msg, FriendlyByteBuf buf) {
        // The write order here must match the read order in decode.
        buf.writeBoolean(msg.hasActiveApostle);
        buf.writeBoolean(msg.hasSecondPhaseApostle);
    }

    public static ApostleWorldEffectsPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments from left to right, so the first boolean read
        // becomes hasActiveApostle.
        return new ApostleWorldEffectsPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(ApostleWorldEffectsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // PacketHandler registers this packet with consumerNetworkThread, so the state update is
        // queued with enqueueWork rather than run directly inside handle.
        ctx.enqueueWork(() -> ApostleRainHandler.updateApostleWorldState(msg.hasActiveApostle, msg.hasSecondPhaseApostle));
        ctx.setPacketHandled(true);
    }

    /** 发送给该维度内的全部玩家 */
    public static void sendToAllPlayersInDimension(ServerLevel level, boolean hasActiveApostle, boolean hasSecondPhaseApostle) {
        ApostleWorldEffectsPacket packet = new ApostleWorldEffectsPacket(hasActiveApostle, hasSecondPhaseApostle);
        // Sends a separate copy to each player in the level; players in other levels receive
        // nothing.
        for (ServerPlayer player : level.m_6907_()) {
            PacketHandler.sendToPlayer(player, packet);
        }
    }
}
