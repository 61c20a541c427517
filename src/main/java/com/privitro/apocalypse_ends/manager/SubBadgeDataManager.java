/*
 * Keeps a per-player snapshot of the sub-badge slots inside the origin badge and rebuilds those
 * slots when they drift from it. findOriginBadge locates the badge, looking at the Curios badge
 * slot first and then the main inventory. saveSnapshot records each sub-badge slot's registry id
 * and a copy of its tag, keyed by slot index. checkAndRepair compares the live slots with that
 * snapshot and calls repairBadge, which rewrites the slots, sends a full sync packet and takes a
 * fresh snapshot. The first check for a player only records a baseline, so a snapshot must exist
 * before any repair can happen.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.network.packets.SyncBadgeFullPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 子徽记数据管理器
 * 监控并防止子徽记数据被破坏
 *
 * 核心功能：
 * 1. 记录起源徽记中每个子徽记的状态（ID、NBT）
 * 2. 检测子徽记是否丢失或被替换
 * 3. 自动修复损坏的子徽记数据
 * 4. 定期更新子徽记快照
 */
public class SubBadgeDataManager {

    /**
     * Single shared instance; snapshots belong to this instance's map, so checks and clears only
     * see each other through getInstance.
     */
    private static final SubBadgeDataManager INSTANCE = new SubBadgeDataManager();
    /**
     * Keyed by player UUID and a ConcurrentHashMap, so lookups and removals from different threads
     * don't corrupt it; entries are dropped when the player has no badge, and through clearPlayer
     * or forceRefresh.
     */
    private final Map<UUID, BadgeSnapshot> snapshotMap = new ConcurrentHashMap<>();
    private static final int CHECK_INTERVAL = 20;

    private SubBadgeDataManager() {}

    public static SubBadgeDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * 快照类：记录徽记的完整状态
     */
    public static class BadgeSnapshot {
        /**
         * Compared with BadgeData.getBadgeUUID on each check to tell whether the badge itself was
         * swapped for another.
         */
        public String badgeUUID = "";
        /**
         * Wall-clock milliseconds when taken; checkAndRepair refreshes the snapshot once more than
         * 30000 ms have passed.
         */
        public long timestamp = 0;
        /**
         * Sparse: only slots holding a sub-badge get an entry, keyed by their index in
         * BadgeData.getSlots, so an empty slot and a missing key mean the same thing.
         */
        public final Map<Integer, SlotData> slotData = new HashMap<>();
    }

    /**
     * 槽位数据
     */
    public static class SlotData {
        public final String itemId;
        /**
         * Copy of the slot's tag at snapshot time, or null when the stack had none.
         */
        public final CompoundTag tag;

        public SlotData(String itemId, CompoundTag tag) {
            this.itemId = itemId;
            this.tag = tag;
        }
    }

    /**
     * 保存玩家徽记数据快照
     */
    public void saveSnapshot(Player player) {
        // Snapshots are taken only on the server side; client-side calls do nothing.
        if (player == null || player.m_9236_().f_46443_) return;

        ItemStack badge = findOriginBadge(player);
        // With no badge found the old snapshot is discarded, so a later check starts from a new
        // baseline instead of restoring into a different badge.
        if (badge.m_41619_()) {
            snapshotMap.remove(player.m_20148_());
            return;
        }

        List<ItemStack> slots = BadgeData.getSlots(badge);
        BadgeSnapshot snapshot = new BadgeSnapshot();
        snapshot.badgeUUID = BadgeData.getBadgeUUID(badge);
        snapshot.timestamp = System.currentTimeMillis();

        // 记录每个子徽记槽位
        for (int i = 0; i < slots.size(); i++) {
            ItemStack slot = slots.get(i);
            if (!slot.m_41619_() && BadgeData.isSubBadge(slot)) {
                String itemId = BuiltInRegistries.f_257033_.m_7981_(slot.m_41720_()).toString();
                CompoundTag tag = slot.m_41783_();
                // The tag is copied so later edits to the live stack can't change what the
                // snapshot expects.
                snapshot.slotData.put(i, new SlotData(itemId, tag != null ? tag.m_6426_() : null));
            }
        }

        snapshotMap.put(player.m_20148_(), snapshot);
        System.out.println("[子徽记管理器] 保存快照: " + player.m_7755_().getString() +
                ", 子徽记数: " + snapshot.slotData.size());
    }

    /**
     * 检查并修复子徽记数据
     */
    public void checkAndRepair(Player player) {
        if (player == null || player.m_9236_().f_46443_) return;
        // Repair sends a packet to this player, so only server players are checked.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack badge = findOriginBadge(player);
        if (badge.m_41619_()) {
            snapshotMap.remove(player.m_20148_());
            return;
        }

        UUID playerId = player.m_20148_();
        BadgeSnapshot snapshot = snapshotMap.get(playerId);

        // 如果没有快照，创建一个
        if (snapshot == null) {
            // The first check for a player only records the baseline; nothing is compared until
            // the next call.
            saveSnapshot(player);
            return;
        }

        // 检查徽记UUID是否变化（徽记被替换）
        String currentUUID = BadgeData.getBadgeUUID(badge);
        // A different badge UUID means a different badge, so its contents become the new baseline
        // instead of being overwritten with the old badge's sub-badges.
        if (!currentUUID.equals(snapshot.badgeUUID)) {
            // 徽记UUID变了，可能是合法更换，更新快照
            saveSnapshot(player);
            return;
        }

        // 检查子徽记是否有变化
        List<ItemStack> currentSlots = BadgeData.getSlots(badge);
        boolean needFix = false;
        Map<Integer, SlotData> currentData = new HashMap<>();

        // 记录当前状态
        for (int i = 0; i < currentSlots.size(); i++) {
            ItemStack slot = currentSlots.get(i);
            if (!slot.m_41619_() && BadgeData.isSubBadge(slot)) {
                String itemId = BuiltInRegistries.f_257033_.m_7981_(slot.m_41720_()).toString();
                currentData.put(i, new SlotData(itemId, slot.m_41783_() != null ? slot.m_41783_().m_6426_() : null));
            }
        }

        // 对比快照数据
        for (Map.Entry<Integer, SlotData> entry : snapshot.slotData.entrySet()) {
            // Only slots present in the snapshot are checked, and only by item id: a sub-badge
            // whose tag changed, or one added to a slot the snapshot lacks, does not trigger a
            // repair. The first mismatch stops the scan, since any mismatch leads to a full
            // rebuild.
            int slotIndex = entry.getKey();
            SlotData expected = entry.getValue();

            // An index past the end of the current list means the list shrank, e.g. the snapshot
            // has index 5 but getSlots returns 4 entries.
            if (slotIndex >= currentSlots.size()) {
                needFix = true;
                break;
            }

            ItemStack current = currentSlots.get(slotIndex);

            // 检查子徽记是否还存在
            if (current.m_41619_() || !BadgeData.isSubBadge(current)) {
                System.out.println("[子徽记管理器] ⚠️ 检测到子徽记丢失: " + player.m_7755_().getString() +
                        " 槽位 " + slotIndex + " 预期: " + expected.itemId);
                needFix = true;
                break;
            }

            // 检查子徽记类型是否变化
            String currentId = BuiltInRegistries.f_257033_.m_7981_(current.m_41720_()).toString();
            if (!currentId.equals(expected.itemId)) {
                System.out.println("[子徽记管理器] ⚠️ 检测到子徽记被替换: " + player.m_7755_().getString() +
                        " 槽位 " + slotIndex + " 预期: " + expected.itemId + " 实际: " + currentId);
                needFix = true;
                break;
            }
        }

        // 需要修复
        if (needFix) {
            // repairBadge saves a new snapshot itself once the slots are rebuilt.
            repairBadge(player, badge, snapshot);
        }

        // 定期更新快照
        if (System.currentTimeMillis() - snapshot.timestamp > 30000) { // 每30秒更新一次
            // The age test uses the snapshot fetched at the start, e.g. taken at t=0 and checked
            // at t=31000 gives 31000 > 30000, so it is saved again even right after a repair saved
            // one.
            saveSnapshot(player);
        }
    }

    /**
     * 修复起源徽记的子徽记数据
     */
    private void repairBadge(Player player, ItemStack badge, BadgeSnapshot snapshot) {
        System.out.println("[子徽记管理器] 🔧 开始修复子徽记数据: " + player.m_7755_().getString());

        // 清空子徽记槽位（保留其他物品）
        List<ItemStack> currentSlots = BadgeData.getSlots(badge);
        // Slots 0 to 11 are cleared whether or not getSlots returned that many, so indexes past
        // the current list are set empty too; only a non-empty item that is not a sub-badge is
        // skipped.
        for (int i = 0; i < 12; i++) {
            if (i < currentSlots.size()) {
                ItemStack existing = currentSlots.get(i);
                if (!existing.m_41619_() && !BadgeData.isSubBadge(existing)) continue;
            }
            BadgeData.setSlot(badge, i, ItemStack.f_41583_);
        }

        // 恢复子徽记
        for (Map.Entry<Integer, SlotData> entry : snapshot.slotData.entrySet()) {
            // A kept non-sub-badge item is still overwritten when its index holds a sub-badge in
            // the snapshot.
            int slotIndex = entry.getKey();
            SlotData data = entry.getValue();

            try {
                // The try wraps each entry on its own, so an id that fails to parse or look up is
                // logged and the other slots are still restored.
                ResourceLocation itemId = new ResourceLocation(data.itemId);
                ItemStack restored = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(itemId));

                // An id that yields an empty stack leaves the slot empty as set above.
                if (!restored.m_41619_()) {
                    // 设置NBT数据
                    if (data.tag != null) {
                        // Copied again so the snapshot's tag stays detached from the restored
                        // stack and can serve later repairs.
                        restored.m_41751_(data.tag.m_6426_());
                    }

                    // 确保锁定状态
                    restored.m_41784_().m_128379_("BadgeLocked", true);
                    // Both flags are written after the tag copy, so they are true even when the
                    // stored tag lacked them.
                    restored.m_41784_().m_128379_("IsSubBadge", true);

                    // 设置到槽位
                    BadgeData.setSlot(badge, slotIndex, restored);
                    System.out.println("[子徽记管理器] ✅ 恢复子徽记: " + data.itemId + " 到槽位 " + slotIndex);
                }
            } catch (Exception e) {
                System.err.println("[子徽记管理器] ❌ 恢复失败: " + data.itemId);
                e.printStackTrace();
            }
        }

        // 发送同步包
        sendSyncPacket(player, badge);

        // 重新保存快照
        saveSnapshot(player);

        // 发送修复消息
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_213846_(Component.m_237113_("§6[起源徽记] §a检测到子徽记数据异常，已自动修复！"));
        }
    }

    /**
     * 发送同步包
     */
    private void sendSyncPacket(Player player, ItemStack badge) {
        try {
            // A copy of the badge goes into the packet rather than the live stack.
            SyncBadgeFullPacket packet = new SyncBadgeFullPacket(badge.m_41777_());
            // The player is cast to ServerPlayer; any failure while building or sending is caught
            // and only logged.
            SSNetworks.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    packet
            );
        } catch (Exception e) {
            System.err.println("[子徽记管理器] 发送同步包失败: " + e.getMessage());
        }
    }

    /**
     * 查找起源徽记：先查 Curios 的 badge 槽位，再查背包
     */
    private ItemStack findOriginBadge(Player player) {
        try {
            // Any exception in the Curios lookup is swallowed and the search falls through to the
            // inventory.
            var optInv = CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                var invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    var inv = invOpt.get();
                    var handlerOpt = inv.getStacksHandler("badge");
                    if (handlerOpt.isPresent()) {
                        // Only slot 0 of the badge handler is looked at.
                        ItemStack stack = handlerOpt.get().getStacks().getStackInSlot(0);
                        if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                            return stack;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        // The first matching stack in the main inventory wins, and it is returned as is, not
        // copied.
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (!s.m_41619_() && s.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                return s;
            }
        }
        // An empty stack rather than null, so callers test emptiness instead of null.
        return ItemStack.f_41583_;
    }

    /**
     * 获取快照
     */
    public BadgeSnapshot getSnapshot(Player player) {
        // Returns null when no snapshot is stored; the player must not be null.
        return snapshotMap.get(player.m_20148_());
    }

    /**
     * 强制刷新快照
     */
    public void forceRefresh(Player player) {
        if (player == null) return;
        // Removing first means a player without a badge ends up with no snapshot rather than a
        // stale one.
        snapshotMap.remove(player.m_20148_());
        saveSnapshot(player);

        // 同时刷新同步包
        ItemStack badge = findOriginBadge(player);
        // The sync packet is sent only when a badge is found.
        if (!badge.m_41619_()) {
            sendSyncPacket(player, badge);
        }
    }

    /**
     * 清空玩家快照
     */
    public void clearPlayer(Player player) {
        if (player == null) return;
        // After this the next checkAndRepair only records a new baseline.
        snapshotMap.remove(player.m_20148_());
    }
}
