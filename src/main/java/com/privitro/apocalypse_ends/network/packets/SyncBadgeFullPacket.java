/*
 * A server-to-client message carrying a whole badge stack; the client queues it to
 * ClientPacketHandler.syncBadge on the main thread. RequestBadgeSyncPacket sends it after finding
 * and initialising the badge.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.network.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: 服务端徽记的完整数据，客户端按 UUID 覆盖并刷新徽记界面
 */
public class SyncBadgeFullPacket {

    private final ItemStack badge;

    public SyncBadgeFullPacket(ItemStack badge) {
        this.badge = badge;
    }

    public static void encode(SyncBadgeFullPacket msg, FriendlyByteBuf buf) {
        // The message is a single stack, written with m_130055_ and read back with m_130267_.
        buf.m_130055_(msg.badge);
    }

    public static SyncBadgeFullPacket decode(FriendlyByteBuf buf) {
        return new SyncBadgeFullPacket(buf.m_130267_());
    }

    public static void handle(SyncBadgeFullPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> ClientPacketHandler.syncBadge(msg.badge));
        ctx.setPacketHandled(true);
    }
}
