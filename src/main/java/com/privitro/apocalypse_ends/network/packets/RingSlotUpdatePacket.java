/*
 * Places an orb into one slot of a ring, or clears that slot, for the ring named by UUID. The
 * server checks the index against getMaxSlots. For a non-empty item it also checks isOrb and
 * removes one matching stack from the player's inventory. The old slot content goes back to the
 * inventory, or to m_36176_ when that fails. The slot is then written, checkTimeStopExpiry runs,
 * and the ring is synced back. Every rejection after the ring is found also syncs, so the client's
 * view reverts to the server's.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: 戒环界面放入/取出法球，服务端更新格子 + 扣除/归还背包物品 + 回传同步
 */
public class RingSlotUpdatePacket {

    private final String ringUUID;
    private final int slotIndex;
    private final ItemStack item;

    /**
     * The slot index is not checked here; handle checks the range on the server.
     */
    public RingSlotUpdatePacket(ItemStack ring, int slotIndex, ItemStack item) {
        this(RingSlotData.getOrCreateRingUUID(ring), slotIndex, item);
    }

    private RingSlotUpdatePacket(String ringUUID, int slotIndex, ItemStack item) {
        this.ringUUID = ringUUID;
        this.slotIndex = slotIndex;
        this.item = item;
    }

    public static void encode(RingSlotUpdatePacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.ringUUID);
        buf.writeInt(msg.slotIndex);
        buf.m_130055_(msg.item);
    }

    public static RingSlotUpdatePacket decode(FriendlyByteBuf buf) {
        return new RingSlotUpdatePacket(buf.m_130277_(), buf.readInt(), buf.m_130267_());
    }

    public static void handle(RingSlotUpdatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            ItemStack ring = findRing(player, msg.ringUUID);
            if (ring.m_41619_()) {
                player.m_5661_(Component.m_237113_("§c未找到对应的戒环！"), true);
                return;
            }
            List<ItemStack> slots = RingSlotData.getSlots(ring);
            // Valid indices are 0 to getMaxSlots minus one: with a maximum of 4, indices 0 to 3
            // pass, while -1 or 4 only trigger a resync.
            if (msg.slotIndex < 0 || msg.slotIndex >= RingSlotData.getMaxSlots(ring)) {
                RequestRingSyncPacket.sendSync(player, ring);
                return;
            }
            // The stored list can be shorter than the maximum; an index past its end counts as an
            // empty slot. For example, with list size 2, max 4 and index 3, old is f_41583_.
            ItemStack old = msg.slotIndex < slots.size() ? slots.get(msg.slotIndex) : ItemStack.f_41583_;
            // The client's item is only a template: its count is ignored and forced to 1 once a
            // matching stack has been removed.
            ItemStack toPlace = msg.item.m_41777_();
            if (!toPlace.m_41619_()) {
                // 只能放入法球，且必须从服务端背包扣除一个
                if (!RingSlotData.isOrb(toPlace) || !removeOne(player.m_150109_(), toPlace)) {
                    RequestRingSyncPacket.sendSync(player, ring);
                    return;
                }
                toPlace.m_41764_(1);
            }
            // 原有法球归还背包（背包满则掉落）
            if (!old.m_41619_() && !player.m_150109_().m_36054_(old.m_41777_())) {
                player.m_36176_(old.m_41777_(), false);
            }
            // An empty toPlace clears the slot, after the old orb has already been handed back.
            RingSlotData.setSlot(ring, msg.slotIndex, toPlace);
            RingSlotData.checkTimeStopExpiry(player);
            RequestRingSyncPacket.sendSync(player, ring);
        });
        ctx.setPacketHandled(true);
    }

    /** 按 UUID 找戒环：先找佩戴的，再找手上与背包里的 */
    static ItemStack findRing(ServerPlayer player, String uuid) {
        ItemStack ring = RingSlotData.findRingByUUID(player, uuid);
        for (int i = 0; ring.m_41619_() && !uuid.isEmpty() && i < player.m_150109_().m_6643_(); i++) {
            if (uuid.equals(RingSlotData.getRingUUID(player.m_150109_().m_8020_(i)))) ring = player.m_150109_().m_8020_(i);
        }
        return ring;
    }

    /**
     * Takes one item from the first slot, by index, that m_150942_ matches with target, and sets
     * that slot to f_41583_ when it runs out. Returns false and leaves the inventory unchanged
     * when no slot matches.
     */
    private static boolean removeOne(Inventory inventory, ItemStack target) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_() && ItemStack.m_150942_(stack, target)) {
                stack.m_41774_(1);
                if (stack.m_41619_()) inventory.m_6836_(i, ItemStack.f_41583_);
                return true;
            }
        }
        return false;
    }
}
