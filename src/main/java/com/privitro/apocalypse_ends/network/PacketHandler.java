/*
 * Owns the mod's single SimpleChannel. It registers nine client-to-server packets and four
 * server-to-client packets, and gives helpers for sending to one player or to the server. register
 * is synchronized and guarded, so repeated calls register nothing more. Ids are given out in order
 * of registration. Both sides must run the same list in the same order and with the same version
 * string, or the two sides will disagree about which id means which packet.
 */
package com.privitro.apocalypse_ends.network;

import com.privitro.apocalypse_ends.network.packets.AmuletActivateImmunityPacket;
import com.privitro.apocalypse_ends.network.packets.EndDecayIndexSyncPacket;
import com.privitro.apocalypse_ends.network.packets.EntropySealDashPacket;
import com.privitro.apocalypse_ends.network.packets.GodfallCarapaceCastPacket;
import com.privitro.apocalypse_ends.network.packets.OrbCastPacket;
import com.privitro.apocalypse_ends.network.packets.OrbCastSpellPacket;
import com.privitro.apocalypse_ends.network.packets.OrbSwitchPacket;
import com.privitro.apocalypse_ends.network.packets.PureBarrierCastPacket;
import com.privitro.apocalypse_ends.network.packets.SyncMagicSourcePacket;
import com.privitro.apocalypse_ends.network.packets.ToggleShenYunModePacket;
import com.privitro.apocalypse_ends.network.packets.VoidslayerBandCastPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 主网络通道：按键施法（C2S）与 Boss 血条、末日衰变、魔法源、使徒天象同步（S2C）
 */
public class PacketHandler {

    /**
     * The version string. The client and server must carry the same value to connect on this
     * channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance predicates require an exact match with PROTOCOL_VERSION.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("apocalypse_ends", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    /**
     * Set before any packet is added, so a second call returns even if it arrives after the first
     * has started.
     */
    private static boolean registered = false;

    /** 注册本通道全部数据包（主类构造时调用一次） */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        // The ids run from 0 for OrbCastPacket up to 12 for ApostleWorldEffectsPacket. Inserting,
        // removing or reordering an entry shifts every id after it.
        int id = 0;
        // ===== C2S =====
        INSTANCE.messageBuilder(OrbCastPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OrbCastPacket::encode).decoder(OrbCastPacket::decode).consumerNetworkThread(OrbCastPacket::handle).add();
        // The first four C2S packets run handle on the network thread and must move any world work
        // to the main thread themselves.
        INSTANCE.messageBuilder(OrbSwitchPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OrbSwitchPacket::encode).decoder(OrbSwitchPacket::decode).consumerNetworkThread(OrbSwitchPacket::handle).add();
        INSTANCE.messageBuilder(OrbCastSpellPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OrbCastSpellPacket::encode).decoder(OrbCastSpellPacket::decode).consumerNetworkThread(OrbCastSpellPacket::handle).add();
        INSTANCE.messageBuilder(EntropySealDashPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(EntropySealDashPacket::encode).decoder(EntropySealDashPacket::decode).consumerNetworkThread(EntropySealDashPacket::handle).add();
        // From here through ToggleShenYunModePacket, handle runs through consumerMainThread
        // instead.
        INSTANCE.messageBuilder(AmuletActivateImmunityPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(AmuletActivateImmunityPacket::encode).decoder(AmuletActivateImmunityPacket::decode).consumerMainThread(AmuletActivateImmunityPacket::handle).add();
        INSTANCE.messageBuilder(GodfallCarapaceCastPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(GodfallCarapaceCastPacket::encode).decoder(GodfallCarapaceCastPacket::decode).consumerMainThread(GodfallCarapaceCastPacket::handle).add();
        INSTANCE.messageBuilder(PureBarrierCastPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PureBarrierCastPacket::encode).decoder(PureBarrierCastPacket::decode).consumerMainThread(PureBarrierCastPacket::handle).add();
        INSTANCE.messageBuilder(VoidslayerBandCastPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(VoidslayerBandCastPacket::encode).decoder(VoidslayerBandCastPacket::decode).consumerMainThread(VoidslayerBandCastPacket::handle).add();
        INSTANCE.messageBuilder(ToggleShenYunModePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleShenYunModePacket::encode).decoder(ToggleShenYunModePacket::decode).consumerMainThread(ToggleShenYunModePacket::handle).add();
        // ===== S2C =====
        INSTANCE.messageBuilder(EndDecayIndexSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(EndDecayIndexSyncPacket::toBytes).decoder(EndDecayIndexSyncPacket::new).consumerNetworkThread(EndDecayIndexSyncPacket::handle).add();
        // Ids 9–12 are S2C and all use consumerNetworkThread. EndDecayIndexSyncPacket, registered
        // just before this one, uses toBytes and its constructor as codec, unlike the
        // encode/decode pairs used elsewhere.
        INSTANCE.messageBuilder(SyncMagicSourcePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncMagicSourcePacket::encode).decoder(SyncMagicSourcePacket::decode).consumerNetworkThread(SyncMagicSourcePacket::handle).add();
        INSTANCE.messageBuilder(SUpdateBossBar.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SUpdateBossBar::encode).decoder(SUpdateBossBar::decode).consumerNetworkThread(SUpdateBossBar::handle).add();
        INSTANCE.messageBuilder(ApostleWorldEffectsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ApostleWorldEffectsPacket::encode).decoder(ApostleWorldEffectsPacket::decode).consumerNetworkThread(ApostleWorldEffectsPacket::handle).add();
    }

    public static void sendToPlayer(ServerPlayer player, Object msg) {
        // A null player is ignored rather than sent to.
        if (player != null) INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToServer(Object msg) {
        // Sends from the client's connection to the server.
        INSTANCE.sendToServer(msg);
    }
}
