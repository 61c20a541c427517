/*
 * Carries a client request to put one item into one slot of a badge, identified by the badge
 * stack, a slot index, the item and a UUID string taken from BadgeData. On the server, handle
 * finds the player's own badge, first by UUID and then by scanning the main inventory, both hands
 * and the Curios slots. It takes one matching item from the stock held for the player or from the
 * inventory, and refuses to place what already sits in the slot. It then writes a single copy
 * through BadgeData.setSlot and sends the whole badge back in a SyncBadgeFullPacket. The item must
 * be taken before the slot is written, so a failed take leaves the badge unchanged.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.network.SSNetworks;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * C2S: 客户端发送槽位更新请求，服务端处理：更新槽位 + 从背包移除物品 + 同步回客户端
 */
public class BadgeSlotUpdatePacket {

    /**
     * The client's copy of the badge, used only to match item and UUID in the fallback search; all
     * changes go to the server's own stack.
     */
    private final ItemStack badge;
    private final int slotIndex;
    private final ItemStack item;
    /**
     * Always computed in the constructor from badge through BadgeData.getBadgeUUID, on the
     * receiving side too, so it comes from the decoded badge and not from the string in the
     * buffer.
     */
    private final String badgeUUID;

    public BadgeSlotUpdatePacket(ItemStack badge, int slotIndex, ItemStack item) {
        this.badge = badge;
        this.slotIndex = slotIndex;
        this.item = item;
        this.badgeUUID = BadgeData.getBadgeUUID(badge);
    }

    public static void encode(BadgeSlotUpdatePacket msg, FriendlyByteBuf buf) {
        buf.m_130055_(msg.badge);
        buf.writeInt(msg.slotIndex);
        buf.m_130055_(msg.item);
        // A null UUID is written as an empty string so the string write always gets a value;
        // decode must still read it to keep the buffer aligned.
        buf.m_130070_(msg.badgeUUID != null ? msg.badgeUUID : "");
    }

    public static BadgeSlotUpdatePacket decode(FriendlyByteBuf buf) {
        // Reads in the same order encode writes: badge, int slot, item, UUID string.
        ItemStack badge = buf.m_130267_();
        int slotIndex = buf.readInt();
        ItemStack item = buf.m_130267_();
        buf.m_130277_(); // UUID 字段必须读取，但不使用
        return new BadgeSlotUpdatePacket(badge, slotIndex, item);
    }

    public static void handle(BadgeSlotUpdatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work is queued onto the server thread, so inventory and badge edits happen between
        // game ticks rather than on the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Without a sending player there is no inventory to use, so the request is dropped.
            if (player == null) return;

            System.out.println("[BadgeSlotUpdatePacket] 收到更新请求, UUID: " + msg.badgeUUID);

            // 1. 找到服务端对应的正确徽记（必须找到正确的那一个）
            ItemStack serverBadge = BadgeData.findBadgeByUUID(player, msg.badgeUUID);
            
            // 如果通过 UUID 找不到，尝试通过物品类型查找
            if (serverBadge.m_41619_()) {
                // Fallback when the UUID lookup gives a stack for which m_41619_ holds; this
                // search still requires an equal UUID.
                serverBadge = findBadgeByItemTypeExact(player, msg.badge);
                if (!serverBadge.m_41619_()) {
                    System.out.println("[BadgeSlotUpdatePacket] 通过类型找到");
                    // 找到后，为其生成并赋予 UUID
                    BadgeData.getBadgeUUID(serverBadge);
                }
            }

            // When both lookups fail, the handler ends before any item is taken.
            if (serverBadge.m_41619_()) {
                System.out.println("[BadgeSlotUpdatePacket] ❌ 未找到徽记");
                return;
            }

            // 2. 放入的物品须真实存在：从客户端取出的物品或背包移除一个，找不到则不放入
            if (!msg.item.m_41619_()) {
                // An item for which m_41619_ holds skips this step, so clearing a slot needs no
                // source item.
                boolean removed = removeOneFromInventory(player, msg.item);
                if (removed) {
                    System.out.println("[BadgeSlotUpdatePacket] ✅ 从背包移除物品: " + msg.item.m_41611_().getString());
                } else {
                    System.out.println("[BadgeSlotUpdatePacket] ⚠️ 背包中未找到要移除的物品");
                    // Without a source for the item, the badge slot is left as it was.
                    return;
                }
            }

            // 3. 验证槽位
            List<ItemStack> currentSlots = BadgeData.getSlots(serverBadge);
            // An index at or past the current slot list size skips the duplicate checks and goes
            // straight to setSlot.
            if (msg.slotIndex < currentSlots.size()) {
                ItemStack existing = currentSlots.get(msg.slotIndex);
                if (!existing.m_41619_() && !msg.item.m_41619_()) {
                    // 比较物品与标签，或 UUID
                    if (ItemStack.m_150942_(existing, msg.item)) {
                        System.out.println("[BadgeSlotUpdatePacket] ⚠️ 槽位已有相同物品，跳过");
                        return;
                    }
                    String existingUUID = BadgeData.getBadgeUUID(existing);
                    String itemUUID = BadgeData.getBadgeUUID(msg.item);
                    // An empty existing UUID never counts as a match, so two untagged items are
                    // not treated as the same one by this check.
                    if (!existingUUID.isEmpty() && existingUUID.equals(itemUUID)) {
                        System.out.println("[BadgeSlotUpdatePacket] ⚠️ 同一个物品，跳过");
                        return;
                    }
                }
            }

            // 4. 更新槽位
            ItemStack itemToPlace = msg.item.m_41777_();
            // The copy gets m_41764_(1), and sub-badges get BadgeLocked set true;
            // removeOneFromInventory strips that same key before matching, so a locked item still
            // matches its unlocked source.
            if (!itemToPlace.m_41619_()) {
                itemToPlace.m_41764_(1);
                if (BadgeData.isSubBadge(itemToPlace)) {
                    itemToPlace.m_41784_().m_128379_("BadgeLocked", true);
                }
            }
            // setSlot is called even when itemToPlace is empty, which is how a slot gets cleared.
            BadgeData.setSlot(serverBadge, msg.slotIndex, itemToPlace);
            System.out.println("[BadgeSlotUpdatePacket] ✅ 服务端更新槽位 " + msg.slotIndex);

            // 打印服务端数据
            BadgeData.printBadgeData(serverBadge, "更新后");

            // 5. 同步回客户端
            SyncBadgeFullPacket syncPacket = new SyncBadgeFullPacket(serverBadge.m_41777_());
            // The synced copy goes only to the requesting player, so that client's view is
            // replaced by the server's result.
            SSNetworks.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), syncPacket);
        });
        // Marked handled right away; the queued work runs afterwards.
        ctx.setPacketHandled(true);
    }

    /**
     * 从客户端取出的物品或玩家背包中移除指定物品的1个（不计客户端加上的绑定标记）
     */
    private static boolean removeOneFromInventory(ServerPlayer player, ItemStack target) {
        // Works on a copy so stripping BadgeLocked does not alter msg.item, which handle places
        // afterwards.
        target = target.m_41777_();
        target.m_41749_("BadgeLocked");
        // Stock held by InventorySlotUpdatePacket for this player is tried before any inventory
        // slot.
        if (InventorySlotUpdatePacket.takeCarried(player, target, 1)) return true;
        // 遍历整个背包
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // The first matching slot is used; a stack above one item is reduced, a single item is
            // replaced by ItemStack.f_41583_.
            if (!stack.m_41619_() && ItemStack.m_150942_(stack, target)) {
                if (stack.m_41613_() > 1) {
                    stack.m_41774_(1);
                } else {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
                System.out.println("[BadgeSlotUpdatePacket] 从背包槽位 " + i + " 移除物品");
                return true;
            }
        }
        return false;
    }

    /**
     * 精确通过物品类型查找徽记（UUID 查找失败时的回退方案）
     */
    private static ItemStack findBadgeByItemTypeExact(ServerPlayer player, ItemStack badge) {
        // 遍历主背包，找到第一个匹配 UUID 的徽记
        for (ItemStack stack : player.m_150109_().f_35974_) {
            // Each place is checked for the same item and an equal UUID string, in the order main
            // inventory, main hand, offhand, then each Curios handler slot; the first hit is
            // returned.
            if (!stack.m_41619_() && stack.m_41720_() == badge.m_41720_()) {
                // 严格地比较 UUID
                String stackUUID = BadgeData.getBadgeUUID(stack);
                String badgeUUID = BadgeData.getBadgeUUID(badge);
                if (stackUUID.equals(badgeUUID)) {
                    return stack;
                }
            }
        }
        
        // 检查主手
        ItemStack mainHand = player.m_21205_();
        if (!mainHand.m_41619_() && mainHand.m_41720_() == badge.m_41720_()) {
            String stackUUID = BadgeData.getBadgeUUID(mainHand);
            String badgeUUID = BadgeData.getBadgeUUID(badge);
            if (stackUUID.equals(badgeUUID)) {
                return mainHand;
            }
        }
        
        // 检查副手
        ItemStack offHand = player.m_21206_();
        if (!offHand.m_41619_() && offHand.m_41720_() == badge.m_41720_()) {
            String stackUUID = BadgeData.getBadgeUUID(offHand);
            String badgeUUID = BadgeData.getBadgeUUID(badge);
            if (stackUUID.equals(badgeUUID)) {
                return offHand;
            }
        }
        
        // 检查 Curios 槽位
        try {
            // Any exception from the Curios lookup is swallowed, so a failure there just ends the
            // search with the not-found result.
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                Optional<ICuriosItemHandler> invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    ICuriosItemHandler inv = invOpt.get();
                    for (ICurioStacksHandler handler : inv.getCurios().values()) {
                        for (int i = 0; i < handler.getSlots(); i++) {
                            ItemStack stack = handler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_() && stack.m_41720_() == badge.m_41720_()) {
                                String stackUUID = BadgeData.getBadgeUUID(stack);
                                String badgeUUID = BadgeData.getBadgeUUID(badge);
                                if (stackUUID.equals(badgeUUID)) {
                                    return stack;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        // ItemStack.f_41583_ is the not-found value that handle tests with m_41619_.
        return ItemStack.f_41583_;
    }
}
