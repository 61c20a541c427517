package com.privitro.apocalypse_ends.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: 通知服务端更新玩家背包中指定槽位的物品
 */
public class InventorySlotUpdatePacket {

    private final int slotIndex;
    private final ItemStack itemStack;

    public InventorySlotUpdatePacket(int slotIndex, ItemStack itemStack) {
        this.slotIndex = slotIndex;
        this.itemStack = itemStack.m_41777_();
    }

    public static void encode(InventorySlotUpdatePacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.slotIndex);
        buf.m_130055_(msg.itemStack);
    }

    public static InventorySlotUpdatePacket decode(FriendlyByteBuf buf) {
        int slotIndex = buf.readInt();
        ItemStack itemStack = buf.m_130267_();
        return new InventorySlotUpdatePacket(slotIndex, itemStack);
    }

    public static void handle(InventorySlotUpdatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null && msg.slotIndex >= 0 && msg.slotIndex < player.m_150109_().f_35974_.size()) {
                if (msg.itemStack.m_41619_()) {
                    player.m_150109_().f_35974_.set(msg.slotIndex, ItemStack.f_41583_);
                } else {
                    player.m_150109_().f_35974_.set(msg.slotIndex, msg.itemStack.m_41777_());
                }

                // 广播背包变化，同步到客户端
                player.f_36095_.m_38946_();
            }
        });
        ctx.setPacketHandled(true);
    }
}
