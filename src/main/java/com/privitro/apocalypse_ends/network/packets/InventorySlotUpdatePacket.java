/*
 * Lets the client write a stack into a main-inventory slot, or drop its cursor stack with slot -1,
 * while the server keeps a per-player list of stacks taken out of slots. A slot write first moves
 * the slot's old stack into that list, then must take the whole requested stack out of the list
 * through takeCarried; if it can't, the old stack is withdrawn and nothing changes. A drop takes
 * from the list, or else from the inventory. BadgeSlotUpdatePacket also draws on the same list
 * through takeCarried.
 */
package com.privitro.apocalypse_ends.network.packets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: 通知服务端更新玩家背包中指定槽位的物品（槽位 -1：丢出客户端光标上的物品）
 */
public class InventorySlotUpdatePacket {

    // 客户端从背包槽位取出、尚未放回的物品，由服务端代为保管（客户端光标上的物品）
    private static final Map<UUID, List<ItemStack>> CARRIED = new HashMap<>();

    private final int slotIndex;
    private final ItemStack itemStack;

    public InventorySlotUpdatePacket(int slotIndex, ItemStack itemStack) {
        this.slotIndex = slotIndex;
        // Stored as a copy so later changes to the caller's stack don't alter the message.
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
            // Only indices from 0 up to the main-inventory list size are written; any other value
            // except -1 is ignored.
            if (player != null && msg.slotIndex >= 0 && msg.slotIndex < player.m_150109_().f_35974_.size()) {
                // 槽位原物品交服务端保管，写入的物品只能取自保管的物品，客户端不能凭空造物
                List<ItemStack> carried = CARRIED.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>());
                ItemStack old = player.m_150109_().f_35974_.get(msg.slotIndex);
                // Adding the old stack before taking lets a plain swap work. Example: the slot
                // holds 5 A and the client sends 5 A; the list gains that stack, takeCarried finds
                // 5 and takes them, and the slot is set to a copy of 5 A.
                carried.add(old);
                if (!takeCarried(player, msg.itemStack, msg.itemStack.m_41613_())) {
                    // Undo step: takeCarried changed nothing when it failed, so removing old
                    // restores the list, and the slot was never touched.
                    carried.remove(old);
                    return;
                }
                if (msg.itemStack.m_41619_()) {
                    player.m_150109_().f_35974_.set(msg.slotIndex, ItemStack.f_41583_);
                } else {
                    player.m_150109_().f_35974_.set(msg.slotIndex, msg.itemStack.m_41777_());
                }

                // 广播背包变化，同步到客户端
                player.f_36095_.m_38946_();
            } else if (player != null && msg.slotIndex == -1) {
                // 丢出光标上的物品：取自服务端保管的物品，不在保管中的（戒环界面拿起的）取自背包
                boolean taken = takeCarried(player, msg.itemStack, msg.itemStack.m_41613_());
                // The inventory is used only when the held list fell short; the first stack
                // matching and holding at least the full count gives it, and once taken is set,
                // later stacks are skipped.
                for (ItemStack stack : player.m_150109_().f_35974_) {
                    if (!taken && ItemStack.m_150942_(stack, msg.itemStack) && stack.m_41613_() >= msg.itemStack.m_41613_()) {
                        stack.m_41774_(msg.itemStack.m_41613_());
                        taken = true;
                    }
                }
                // Nothing is dropped when neither source covered the count.
                if (taken) player.m_36176_(msg.itemStack.m_41777_(), false);
            }
        });
        ctx.setPacketHandled(true);
    }

    /**
     * 从服务端保管的物品中取出指定数量的同种物品，数量不足时不取并返回 false
     */
    public static boolean takeCarried(ServerPlayer player, ItemStack target, int count) {
        // Creates the player's list on first use, so callers never need to check for it.
        List<ItemStack> carried = CARRIED.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>());
        int have = 0;
        for (ItemStack stack : carried) {
            if (ItemStack.m_150942_(stack, target)) have += stack.m_41613_();
        }
        // All or nothing: the total over matching stacks is checked before any is reduced.
        // Example: the list holds 3 A and 4 A and count is 5; have is 7, the first stack gives 3
        // leaving count 2, the second gives 2 and keeps 2 A.
        if (have < count) return false;
        for (ItemStack stack : carried) {
            // n is capped by the remaining count, so once count reaches zero the later stacks are
            // left alone.
            int n = Math.min(count, stack.m_41613_());
            if (n > 0 && ItemStack.m_150942_(stack, target)) {
                stack.m_41774_(n);
                count -= n;
            }
        }
        // Stacks for which m_41619_ holds are pruned, so drained entries do not stay in the list.
        carried.removeIf(ItemStack::m_41619_);
        return true;
    }
}
