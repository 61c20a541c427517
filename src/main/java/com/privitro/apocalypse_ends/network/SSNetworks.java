/*
 * Sets up one Forge SimpleChannel under the id apocalypse_ends:ssnetworks and registers its
 * message types: six client-to-server requests, then three server-to-client replies. Each
 * registration binds a class's static encode, decode and handle methods. Handlers are attached
 * with consumerNetworkThread, so each handle method queues its own work to the main thread.
 * Discriminators come from a counter that starts at zero and follows call order, so client and
 * server must register the same list in the same order. register has to run before any packet is
 * sent on PACKET_HANDLER.
 */
package com.privitro.apocalypse_ends.network;

import com.privitro.apocalypse_ends.network.packets.BadgeSlotUpdatePacket;
import com.privitro.apocalypse_ends.network.packets.InventorySlotUpdatePacket;
import com.privitro.apocalypse_ends.network.packets.RequestBadgeSyncPacket;
import com.privitro.apocalypse_ends.network.packets.RequestRingSyncPacket;
import com.privitro.apocalypse_ends.network.packets.RingSlotUpdatePacket;
import com.privitro.apocalypse_ends.network.packets.SkillAllocatePacket;
import com.privitro.apocalypse_ends.network.packets.SyncBadgeFullPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 界面通道：徽记、戒环、技能之书界面的请求（C2S）与回传（S2C）
 */
public class SSNetworks {

    /**
     * Both sides advertise this string and accept the peer only when it is exactly equal, so
     * changing it makes builds that differ here refuse this channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("apocalypse_ends", "ssnetworks"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    /**
     * Guards against a second registration; it is read and written only inside the synchronized
     * register method.
     */
    private static boolean registered = false;

    /** 注册本通道全部数据包（主类构造时调用一次） */
    public static synchronized void register() {
        // A repeated call returns here, so the message types are added to the channel at most
        // once.
        if (registered) return;
        registered = true;
        // Ids are handed out 0 to 8 in the order of the calls below: BadgeSlotUpdatePacket gets 0,
        // SkillAllocatePacket gets 5, SyncBadgeFullPacket gets 6 and SkillAllocatePacket.Sync gets
        // 8. Inserting or moving a line renumbers every message after it.
        int id = 0;
        // ===== C2S =====
        PACKET_HANDLER.messageBuilder(BadgeSlotUpdatePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(BadgeSlotUpdatePacket::encode).decoder(BadgeSlotUpdatePacket::decode).consumerNetworkThread(BadgeSlotUpdatePacket::handle).add();
        PACKET_HANDLER.messageBuilder(InventorySlotUpdatePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(InventorySlotUpdatePacket::encode).decoder(InventorySlotUpdatePacket::decode).consumerNetworkThread(InventorySlotUpdatePacket::handle).add();
        PACKET_HANDLER.messageBuilder(RequestBadgeSyncPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestBadgeSyncPacket::encode).decoder(RequestBadgeSyncPacket::decode).consumerNetworkThread(RequestBadgeSyncPacket::handle).add();
        PACKET_HANDLER.messageBuilder(RequestRingSyncPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestRingSyncPacket::encode).decoder(RequestRingSyncPacket::decode).consumerNetworkThread(RequestRingSyncPacket::handle).add();
        PACKET_HANDLER.messageBuilder(RingSlotUpdatePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RingSlotUpdatePacket::encode).decoder(RingSlotUpdatePacket::decode).consumerNetworkThread(RingSlotUpdatePacket::handle).add();
        PACKET_HANDLER.messageBuilder(SkillAllocatePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SkillAllocatePacket::encode).decoder(SkillAllocatePacket::decode).consumerNetworkThread(SkillAllocatePacket::handle).add();
        // ===== S2C =====
        PACKET_HANDLER.messageBuilder(SyncBadgeFullPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncBadgeFullPacket::encode).decoder(SyncBadgeFullPacket::decode).consumerNetworkThread(SyncBadgeFullPacket::handle).add();
        // The nested Sync classes are separate message types with their own ids. They carry the
        // replies to RequestRingSyncPacket and SkillAllocatePacket.
        PACKET_HANDLER.messageBuilder(RequestRingSyncPacket.Sync.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RequestRingSyncPacket.Sync::encode).decoder(RequestRingSyncPacket.Sync::decode).consumerNetworkThread(RequestRingSyncPacket.Sync::handle).add();
        PACKET_HANDLER.messageBuilder(SkillAllocatePacket.Sync.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SkillAllocatePacket.Sync::encode).decoder(SkillAllocatePacket.Sync::decode).consumerNetworkThread(SkillAllocatePacket.Sync::handle).add();
    }
}
