/*
 * Server side of a badge-screen refresh. The client sends the badge stack and its UUID string. The
 * server looks the badge up in the sender's inventory by that UUID; failing that, it tags the
 * first badge of the same item that has no UUID. It then runs BadgeData.initBadge on it and
 * replies to that player only with a SyncBadgeFullPacket.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.network.SSNetworks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * C2S: 徽记界面打开/关闭时请求服务端回传该徽记的最新数据
 */
public class RequestBadgeSyncPacket {

    private final ItemStack badge;
    private final String badgeUUID;

    public RequestBadgeSyncPacket(ItemStack badge) {
        // The UUID is read once from the client's stack at construction and travels as a separate
        // string.
        this(badge, BadgeData.getBadgeUUID(badge));
    }

    private RequestBadgeSyncPacket(ItemStack badge, String badgeUUID) {
        this.badge = badge;
        this.badgeUUID = badgeUUID;
    }

    public static void encode(RequestBadgeSyncPacket msg, FriendlyByteBuf buf) {
        // Stack first, then string; decode reads them in the same order.
        buf.m_130055_(msg.badge);
        buf.m_130070_(msg.badgeUUID);
    }

    public static RequestBadgeSyncPacket decode(FriendlyByteBuf buf) {
        return new RequestBadgeSyncPacket(buf.m_130267_(), buf.m_130277_());
    }

    public static void handle(RequestBadgeSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // An empty badge stack from the client ends the request with no reply.
            if (player == null || msg.badge.m_41619_()) return;
            ItemStack serverBadge = BadgeData.findBadgeByUUID(player, msg.badgeUUID);
            if (serverBadge.m_41619_()) {
                // UUID 未写入服务端（客户端新生成），按物品类型找第一个并赋予该 UUID
                for (ItemStack stack : player.m_150109_().f_35974_) {
                    // Matches the same item whose tag is missing or lacks UUID_TAG, so a badge
                    // that already has another UUID is never relabelled. Slots are scanned in
                    // index order and the first match wins: with untagged badges of that item at
                    // slots 3 and 7, slot 3 receives the UUID.
                    if (!stack.m_41619_() && stack.m_41720_() == msg.badge.m_41720_()
                            && (!stack.m_41782_() || !stack.m_41783_().m_128441_(BadgeData.UUID_TAG))) {
                        stack.m_41784_().m_128359_(BadgeData.UUID_TAG, msg.badgeUUID);
                        serverBadge = stack;
                        break;
                    }
                }
            }
            if (serverBadge.m_41619_()) {
                // If nothing matched, the miss is only printed to standard output and the client
                // gets no reply.
                System.out.println("[RequestBadgeSyncPacket] ❌ 未找到徽记: " + msg.badgeUUID);
                return;
            }
            BadgeData.initBadge(serverBadge);
            // The reply goes only to the requesting player, through PacketDistributor.PLAYER.
            SSNetworks.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SyncBadgeFullPacket(serverBadge.m_41777_()));
        });
        ctx.setPacketHandled(true);
    }
}
