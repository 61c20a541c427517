/*
 * A request and reply pair for ring slot data. The client sends only the ring's UUID string. The
 * server resolves it with RingSlotUpdatePacket.findRing, falling back to a ring in the main or off
 * hand whose UUID is empty and stamping that ring. sendSync then initialises the slots and sends a
 * Sync holding the ring stack, which the client passes to ClientPacketHandler.syncRing.
 * RingSlotUpdatePacket also calls sendSync after each accepted or rejected slot change.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.network.ClientPacketHandler;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.rings.BenMoRingHoleManager;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * C2S: 戒环界面打开时请求服务端回传该戒环的最新格子数据（回传 {@link Sync}）
 */
public class RequestRingSyncPacket {

    private final String ringUUID;

    public RequestRingSyncPacket(ItemStack ring) {
        // getOrCreateRingUUID runs on the client's stack, so the server may not know this UUID
        // yet; the hand fallback in handle covers that case.
        this(RingSlotData.getOrCreateRingUUID(ring));
    }

    private RequestRingSyncPacket(String ringUUID) {
        this.ringUUID = ringUUID;
    }

    public static void encode(RequestRingSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.ringUUID);
    }

    public static RequestRingSyncPacket decode(FriendlyByteBuf buf) {
        return new RequestRingSyncPacket(buf.m_130277_());
    }

    public static void handle(RequestRingSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            ItemStack ring = RingSlotUpdatePacket.findRing(player, msg.ringUUID);
            // UUID 未写入服务端（客户端新生成）：界面开在手上还没有 UUID 的戒环上，赋予该 UUID
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack held = player.m_21120_(hand);
                if (ring.m_41619_() && BenMoRingHoleManager.isRing(held) && RingSlotData.getRingUUID(held).isEmpty()) {
                    // The tag is written under the literal key "RingUUID" instead of going through
                    // RingSlotData.
                    held.m_41784_().m_128359_("RingUUID", msg.ringUUID);
                    ring = held;
                }
            }
            // If no ring was found, sendSync returns at once, so an unknown UUID gets no reply.
            sendSync(player, ring);
        });
        ctx.setPacketHandled(true);
    }

    /** 把服务端戒环数据回传给客户端 */
    public static void sendSync(ServerPlayer player, ItemStack ring) {
        if (ring.m_41619_()) return;
        // Slots are initialised on the server stack before it is copied into the reply.
        RingSlotData.initSlots(ring);
        SSNetworks.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new Sync(ring.m_41777_()));
    }

    /**
     * S2C: 服务端戒环完整数据，客户端按 UUID 覆盖并刷新戒环界面
     */
    public static class Sync {
        private final ItemStack ring;

        public Sync(ItemStack ring) {
            this.ring = ring;
        }

        public static void encode(Sync msg, FriendlyByteBuf buf) {
            buf.m_130055_(msg.ring);
        }

        public static Sync decode(FriendlyByteBuf buf) {
            return new Sync(buf.m_130267_());
        }

        public static void handle(Sync msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            // The client update runs on the main thread, not the network thread.
            ctx.enqueueWork(() -> ClientPacketHandler.syncRing(msg.ring));
            ctx.setPacketHandled(true);
        }
    }
}
