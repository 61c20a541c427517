/*
 * Stores and reads the spell orbs held in ring items, keeping all of it in each ring stack's own
 * NBT. Slot contents sit in a "RingSlots" compound as keys slot_0 to slot_{n-1}, next to a stored
 * slot count. The selected slot index and the ring's UUID sit on the ring's root tag. The player
 * lookups scan every Curios slot for rings and give each one a UUID as they go, so later calls can
 * find a ring by UUID and rewrite its tag in place. checkTimeStopExpiry uses the same lookups to
 * end an active time stop once no equipped ring has a time_stop orb selected.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.manager.TimeStopManager;
import com.privitro.apocalypse_ends.network.packets.OrbCastSpellPacket;
import com.privitro.apocalypse_ends.spells.OrbData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 戒指格子数据
 * 格子内容存储在戒指物品的NBT中
 */
public class RingSlotData {
    
    // 存储在戒指物品NBT中的格子数据
    private static final String TAG_RING_SLOTS = "RingSlots";
    /**
     * The selected index lives on the ring's root tag, outside the RingSlots compound. Clearing or
     * replacing RingSlots therefore leaves the selection as it was.
     */
    private static final String TAG_SELECTED_SLOT = "SelectedSlot";
    /**
     * An int inside RingSlots. Once it is written, it overrides the registry-based slot count in
     * getMaxSlots.
     */
    private static final String TAG_MAX_SLOTS = "MaxSlots";
    private static final String TAG_RING_UUID = "RingUUID";  // 戒指唯一标识，用于精确匹配
    
    /**
     * 检查物品是否是Orb
     */
    public static boolean isOrb(ItemStack stack) {
        return OrbData.isOrb(stack);
    }
    
    /**
     * 获取或创建戒指的UUID（用于精确标识戒指）
     * 如果戒指是新获得的，会生成新的UUID并保存
     * @param ring 戒指物品
     * @return 戒指的UUID
     */
    public static String getOrCreateRingUUID(ItemStack ring) {
        // An empty ring stack gets no id and returns the empty string, with nothing written.
        if (ring.m_41619_()) return "";
        
        CompoundTag tag = ring.m_41784_();
        
        // 如果没有UUID（字符串类型 8），生成一个新的
        if (!tag.m_128425_(TAG_RING_UUID, 8)) {
            // Only a missing or non-string entry creates an id, so an existing UUID is never
            // replaced and repeated calls return the same value.
            String newUUID = UUID.randomUUID().toString();
            tag.m_128359_(TAG_RING_UUID, newUUID);
        }
        
        return tag.m_128461_(TAG_RING_UUID);
    }
    
    /**
     * 获取戒指的UUID
     * @param ring 戒指物品
     * @return 戒指的UUID，如果没有则返回空字符串
     */
    public static String getRingUUID(ItemStack ring) {
        if (ring.m_41619_()) return "";
        // Unlike getOrCreateRingUUID, this lookup creates no tag and assigns no id. That lets
        // lookups compare ids without changing the stack.
        CompoundTag tag = ring.m_41783_();
        if (tag == null) return "";
        return tag.m_128461_(TAG_RING_UUID);
    }
    
    /**
     * 获取戒指格子数量
     */
    public static int getMaxSlots(ItemStack ring) {
        if (ring.m_41619_()) return 0;
        
        // 确保NBT存在
        CompoundTag tag = ring.m_41784_();
        CompoundTag slotTag = tag.m_128469_(TAG_RING_SLOTS);
        
        // 如果已有MaxSlots（整数类型 3），直接返回
        if (slotTag != null && slotTag.m_128425_(TAG_MAX_SLOTS, 3)) {
            // A stored count takes priority and is capped at 20, so a stored 25 reads as 20.
            return Math.min(slotTag.m_128451_(TAG_MAX_SLOTS), 20);
        }
        
        // 否则根据注册名确定格子数
        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(ring.m_41720_());
        // With no stored count, the number comes from the item's registry path alone, ignoring the
        // namespace. An unregistered item gives 0.
        if (registryName == null) return 0;
        
        String path = registryName.m_135815_();
        // For example, an iron_ring with no RingSlots data reports 7. Any path not listed gives 0,
        // which callers treat as having no slots.
        if (path.equals("wood_ring")) return 1;
        if (path.equals("stone_ring")) return 3;
        if (path.equals("gold_ring")) return 2;
        if (path.equals("iron_ring")) return 7;
        if (path.equals("diamond_ring")) return 10;
        if (path.equals("nether_ring")) return 20;
        if (path.equals("holy_ring")) return 20;
        
        return 0;
    }
    
    /**
     * 获取所有格子中的Orb
     */
    public static List<ItemStack> getSlots(ItemStack ring) {
        List<ItemStack> slots = new ArrayList<>();
        if (ring.m_41619_()) return slots;
        
        // 确保NBT存在
        CompoundTag tag = ring.m_41784_();
        CompoundTag slotTag = tag.m_128469_(TAG_RING_SLOTS);
        
        // 获取格子数量（使用实际值，不初始化）
        int maxSlots = getMaxSlots(ring);
        // A count of zero, or one above the cap, returns an empty list rather than reading any
        // keys.
        if (maxSlots <= 0 || maxSlots > 20) return slots;
        
        // 读取每个格子的数据（复合标签类型 10）
        for (int i = 0; i < maxSlots; i++) {
            // A missing or non-compound key adds an empty stack. The list length therefore always
            // equals maxSlots and each list index matches its slot index. For example, 3 slots
            // with only slot_1 stored give [empty, orb, empty].
            String key = "slot_" + i;
            if (slotTag != null && slotTag.m_128425_(key, 10)) {
                CompoundTag itemTag = slotTag.m_128469_(key);
                ItemStack stack = ItemStack.m_41712_(itemTag);
                slots.add(stack);
            } else {
                slots.add(ItemStack.f_41583_);
            }
        }
        
        return slots;
    }
    
    /**
     * 设置格子中的Orb
     */
    public static void setSlot(ItemStack ring, int slotIndex, ItemStack item) {
        if (ring.m_41619_()) return;
        
        // 检查格子索引是否有效 - 先获取maxSlots进行校验
        int maxSlots = getMaxSlots(ring);
        // An index outside 0 to maxSlots-1 is ignored without writing anything. For example, index
        // 7 on a 7-slot iron ring does nothing.
        if (slotIndex < 0 || slotIndex >= maxSlots) return;
        if (maxSlots > 20) return;
        
        CompoundTag tag = ring.m_41784_();
        CompoundTag slotTag = tag.m_128469_(TAG_RING_SLOTS);
        
        // 初始化（如果不存在）
        if (slotTag == null) {
            slotTag = new CompoundTag();
            slotTag.m_128405_(TAG_MAX_SLOTS, maxSlots);
        }
        
        // 存储物品
        if (item != null && !item.m_41619_()) {
            // The stored value is a copy with its count forced to 1, so the caller's stack is
            // untouched. A stack of five orbs is stored as a single orb.
            ItemStack toStore = item.m_41777_();
            toStore.m_41764_(1);
            CompoundTag itemTag = new CompoundTag();
            toStore.m_41739_(itemTag);
            slotTag.m_128365_("slot_" + slotIndex, itemTag);
        } else {
            // A null or empty item clears the slot by removing its key, and getSlots then reports
            // that slot as empty.
            slotTag.m_128473_("slot_" + slotIndex);
        }
        
        // 确保MaxSlots正确写入
        slotTag.m_128405_(TAG_MAX_SLOTS, maxSlots);
        tag.m_128365_(TAG_RING_SLOTS, slotTag);
    }
    
    /**
     * 初始化戒指格子
     */
    public static void initSlots(ItemStack ring) {
        if (ring.m_41619_()) return;
        
        // This count comes from the registry table until MaxSlots is stored, and the stored value
        // is written once below.
        int maxSlots = getMaxSlots(ring);
        if (maxSlots <= 0) return;
        
        CompoundTag tag = ring.m_41784_();
        CompoundTag slotTag = tag.m_128469_(TAG_RING_SLOTS);
        if (slotTag == null) {
            slotTag = new CompoundTag();
        }
        
        // 检查是否已经初始化
        if (slotTag.m_128425_(TAG_MAX_SLOTS, 3)) {
            // A ring that already has a stored count is left unchanged. Calling this on every
            // lookup, as getSelectedRing does, neither resets slots nor creates new ones.
            return;
        }
        
        // 生成戒指UUID（如果还没有）
        getOrCreateRingUUID(ring);
        
        // 初始化
        slotTag.m_128405_(TAG_MAX_SLOTS, maxSlots);
        
        // Existing slot compounds are kept. Only missing keys get an empty compound, so a fresh
        // diamond_ring ends up with slot_0 through slot_9.
        for (int i = 0; i < maxSlots; i++) {
            String key = "slot_" + i;
            if (!slotTag.m_128425_(key, 10)) {
                slotTag.m_128365_(key, new CompoundTag());
            }
        }
        
        tag.m_128365_(TAG_RING_SLOTS, slotTag);
    }
    
    /**
     * 获取选中的格子
     */
    public static int getSelectedSlot(ItemStack ring) {
        if (ring.m_41619_()) return -1;
        
        CompoundTag tag = ring.m_41784_();
        // With nothing stored the first slot, 0, is selected. The -1 result appears only on the
        // empty-ring path above.
        if (tag.m_128425_(TAG_SELECTED_SLOT, 3)) {
            return tag.m_128451_(TAG_SELECTED_SLOT);
        }
        return 0;
    }
    
    /**
     * 设置选中的格子
     */
    public static void setSelectedSlot(ItemStack ring, int slotIndex) {
        if (ring.m_41619_()) return;
        int maxSlots = getMaxSlots(ring);
        // The index is checked before the servant-mode cancel, so an invalid index has no side
        // effects.
        if (slotIndex < 0 || slotIndex >= maxSlots) return;
        
        // 取消仆人模式（如果当前是仆人模式）
        Player player = Minecraft.m_91087_().f_91074_;
        // The player comes from the client game instance. When there is no local player, the
        // cancel is skipped but the selection is still saved.
        if (player != null) {
            OrbCastSpellPacket.cancelServantMode(player);
        }
        
        CompoundTag tag = ring.m_41784_();
        tag.m_128405_(TAG_SELECTED_SLOT, slotIndex);
    }
    
    /**
     * 检查时停是否还有效（格子数据是否存在），如果失效立即停止时停
     */
    public static void checkTimeStopExpiry(ServerPlayer player) {
        if (player == null) return;
        // Nothing is checked unless this player currently has an active time stop.
        if (!TimeStopManager.getInstance().isTimeStopped(player)) return;
        
        // 检查玩家是否还有任何装备了时停Orb的戒指
        boolean hasRing = false;
        List<ItemStack> rings = getAllRings(player);
        for (ItemStack ring : rings) {
            if (ring.m_41619_()) continue;
            // Only stacks that are rings count, and only the orb in each ring's selected slot is
            // examined. An orb sitting in an unselected slot does not keep the time stop alive.
            if (!BenMoRingHoleManager.isRing(ring)) continue;
            
            int selectedSlot = getSelectedSlot(ring);
            if (selectedSlot < 0) continue;
            
            ItemStack orb = getSelectedOrb(ring);
            if (!orb.m_41619_() && OrbData.isOrb(orb)) {
                String spellId = OrbData.getSpellId(orb);
                // The first equipped ring with a time_stop orb selected is enough, and the scan
                // stops there.
                if ("time_stop".equals(spellId)) {
                    hasRing = true;
                    break;
                }
            }
        }
        
        // 如果所有装备了时停的戒指都失效了，停止时停
        if (!hasRing) {
            // The time stop is ended and the player is told through the action-bar form of the
            // message (the true flag).
            TimeStopManager.getInstance().stopTimeStop(player);
            player.m_5661_(Component.m_237113_("§b⏰ 时停已失效！"), true);
        }
        // 如果还有装备了时停的戒指，保持时停状态不变，继续等待
    }
    
    /**
     * 切换到下一个格子
     */
    public static void nextSlot(ItemStack ring) {
        if (ring.m_41619_()) return;
        int maxSlots = getMaxSlots(ring);
        if (maxSlots <= 0) return;
        
        // 取消仆人模式（如果当前是仆人模式）
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            OrbCastSpellPacket.cancelServantMode(player);
        }
        
        int current = getSelectedSlot(ring);
        // The index wraps past the last slot. On a 7-slot ring, slot 6 moves to (6+1)%7 = 0.
        int next = (current + 1) % maxSlots;
        // setSelectedSlot checks the index again and runs the servant-mode cancel a second time
        // before writing.
        setSelectedSlot(ring, next);
    }
    
    /**
     * 获取当前选中的Orb
     */
    public static ItemStack getSelectedOrb(ItemStack ring) {
        if (ring.m_41619_()) return ItemStack.f_41583_;
        
        int selected = getSelectedSlot(ring);
        if (selected < 0) return ItemStack.f_41583_;
        
        List<ItemStack> slots = getSlots(ring);
        // A stored selection beyond the current slot list gives an empty stack instead of
        // throwing. For example, selection 5 on a 3-slot ring.
        if (selected >= slots.size()) return ItemStack.f_41583_;
        
        return slots.get(selected);
    }
    
    /**
     * 获取装备在饰品栏的所有戒指
     * 遍历所有饰品栏位
     */
    public static List<ItemStack> getAllRings(Player player) {
        List<ItemStack> rings = new ArrayList<>();
        if (player == null) return rings;
        
        try {
            LazyOptional<ICuriosItemHandler> lazyOptional = CuriosApi.getCuriosInventory(player);
            // If the Curios inventory is missing or absent, the result is an empty list.
            if (lazyOptional == null || !lazyOptional.isPresent()) return rings;
            
            Optional<ICuriosItemHandler> optional = lazyOptional.resolve();
            if (optional == null || optional.isEmpty()) return rings;
            
            ICuriosItemHandler curios = optional.get();
            
            // 使用getCurios遍历所有栏位
            for (ICurioStacksHandler handler : curios.getCurios().values()) {
                // Every slot of every curio type is scanned, so rings in any Curios slot are
                // included, in the handler map's iteration order.
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_() && BenMoRingHoleManager.isRing(stack)) {
                        // 确保每个戒指都有UUID
                        getOrCreateRingUUID(stack);
                        // The UUID is assigned before the ring is added, so every returned ring
                        // can be found later by findRingByUUID or updated by updateRingByUUID.
                        rings.add(stack);
                    }
                }
            }
        } catch (Exception e) {
            // 出错时返回已收集的戒指
            e.printStackTrace();
        }
        
        // If an exception is thrown partway through, the method prints it and returns only the
        // rings collected before it.
        return rings;
    }
    
    /**
     * 获取第一个装备的戒指
     */
    public static ItemStack getFirstRing(Player player) {
        List<ItemStack> rings = getAllRings(player);
        // The first ring is taken in the scan order of getAllRings.
        return rings.isEmpty() ? ItemStack.f_41583_ : rings.get(0);
    }
    
    /**
     * 获取当前选中的戒指
     * 遍历所有装备在饰品栏的戒指，返回有效的戒指
     */
    public static ItemStack getSelectedRing(Player player) {
        List<ItemStack> rings = getAllRings(player);
        
        // 遍历所有戒指，返回第一个有效的
        for (ItemStack ring : rings) {
            // 确保戒指有格子数据初始化
            initSlots(ring);
            // Once initSlots has run, getSelectedSlot returns a stored index or 0, never -1. The
            // first ring in scan order is returned in practice.
            int selectedSlot = getSelectedSlot(ring);
            if (selectedSlot >= 0) {
                return ring;
            }
        }
        
        // This fallback is reached only when no ring qualified in the loop.
        return rings.isEmpty() ? ItemStack.f_41583_ : rings.get(0);
    }
    
    /**
     * 根据UUID查找玩家装备的戒指
     * @param player 玩家
     * @param uuid 戒指UUID
     * @return 找到的戒指，如果没有则返回空
     */
    public static ItemStack findRingByUUID(Player player, String uuid) {
        // A null or empty id returns an empty stack straight away, without scanning the player's
        // rings.
        if (uuid == null || uuid.isEmpty()) return ItemStack.f_41583_;
        
        List<ItemStack> rings = getAllRings(player);
        for (ItemStack ring : rings) {
            // getRingUUID is used here because getAllRings has already given every ring an id.
            if (uuid.equals(getRingUUID(ring))) {
                return ring;
            }
        }
        
        return ItemStack.f_41583_;
    }
    
    // ============ ServerPlayer 重载方法 ============
    
    /**
     * 获取装备在饰品栏的所有戒指 (ServerPlayer 版本)
     */
    public static List<ItemStack> getAllRings(ServerPlayer player) {
        // This matches the Player overload step by step, including UUID assignment and the partial
        // result if an exception is thrown.
        List<ItemStack> rings = new ArrayList<>();
        if (player == null) return rings;
        
        try {
            LazyOptional<ICuriosItemHandler> lazyOptional = CuriosApi.getCuriosInventory(player);
            if (lazyOptional == null || !lazyOptional.isPresent()) return rings;
            
            Optional<ICuriosItemHandler> optional = lazyOptional.resolve();
            if (optional == null || optional.isEmpty()) return rings;
            
            ICuriosItemHandler curios = optional.get();
            
            for (ICurioStacksHandler handler : curios.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_() && BenMoRingHoleManager.isRing(stack)) {
                        getOrCreateRingUUID(stack);
                        rings.add(stack);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return rings;
    }
    
    /**
     * 获取当前选中的戒指 (ServerPlayer 版本)
     */
    public static ItemStack getSelectedRing(ServerPlayer player) {
        List<ItemStack> rings = getAllRings(player);
        
        for (ItemStack ring : rings) {
            // As in the Player overload, the first ring after initialisation is chosen in
            // practice.
            initSlots(ring);
            int selectedSlot = getSelectedSlot(ring);
            if (selectedSlot >= 0) {
                return ring;
            }
        }
        
        return rings.isEmpty() ? ItemStack.f_41583_ : rings.get(0);
    }
    
    /**
     * 通过UUID查找戒指 (ServerPlayer 版本)
     */
    public static ItemStack findRingByUUID(ServerPlayer player, String uuid) {
        if (uuid == null || uuid.isEmpty()) return ItemStack.f_41583_;
        
        // This compares ids exactly as the Player overload does, returning the first matching
        // ring.
        List<ItemStack> rings = getAllRings(player);
        for (ItemStack ring : rings) {
            if (uuid.equals(getRingUUID(ring))) {
                return ring;
            }
        }
        
        return ItemStack.f_41583_;
    }
    
    /**
     * 通过UUID更新玩家装备的戒指数据
     * @param player 玩家
     * @param uuid 戒指UUID
     * @param newData 新的戒指数据
     */
    public static void updateRingByUUID(Player player, String uuid, ItemStack newData) {
        // A null player or a null or empty id returns without touching any slot.
        if (player == null || uuid == null || uuid.isEmpty()) return;
        
        try {
            LazyOptional<ICuriosItemHandler> lazyOptional = CuriosApi.getCuriosInventory(player);
            if (lazyOptional == null || !lazyOptional.isPresent()) return;
            
            Optional<ICuriosItemHandler> optional = lazyOptional.resolve();
            if (optional == null || optional.isEmpty()) return;
            
            ICuriosItemHandler curios = optional.get();
            
            for (ICurioStacksHandler handler : curios.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_() && BenMoRingHoleManager.isRing(stack)) {
                        // The match is read without creating an id, so rings that have no UUID
                        // never match.
                        String stackUUID = getRingUUID(stack);
                        // The ring's whole tag is replaced with a copy of newData's tag, or
                        // removed if newData has none. newData's tag must carry the same RingUUID
                        // for later lookups by this id to find the ring again.
                        if (uuid.equals(stackUUID)) {
                            // 找到匹配的戒指，更新数据
                            // 只更新NBT数据（格子数据等），不改变物品本身
                            if (newData.m_41783_() != null) {
                                // 用新数据的副本替换NBT
                                stack.m_41751_(newData.m_41783_().m_6426_());
                            } else {
                                stack.m_41751_(null);
                            }
                            // The updated stack is written back into its Curios slot. The method
                            // then returns, so only the first ring with a matching id is changed.
                            handler.getStacks().setStackInSlot(i, stack);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
    
    /**
     * 通过UUID更新玩家装备的戒指数据 (ServerPlayer 版本)
     * @param player 玩家
     * @param uuid 戒指UUID
     * @param newData 新的戒指数据
     */
    public static void updateRingByUUID(ServerPlayer player, String uuid, ItemStack newData) {
        // Same behaviour as the Player overload: first match only, with any exception swallowed
        // without output.
        if (player == null || uuid == null || uuid.isEmpty()) return;
        
        try {
            LazyOptional<ICuriosItemHandler> lazyOptional = CuriosApi.getCuriosInventory(player);
            if (lazyOptional == null || !lazyOptional.isPresent()) return;
            
            Optional<ICuriosItemHandler> optional = lazyOptional.resolve();
            if (optional == null || optional.isEmpty()) return;
            
            ICuriosItemHandler curios = optional.get();
            
            for (ICurioStacksHandler handler : curios.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_() && BenMoRingHoleManager.isRing(stack)) {
                        String stackUUID = getRingUUID(stack);
                        if (uuid.equals(stackUUID)) {
                            // 找到匹配的戒指，更新数据
                            if (newData.m_41783_() != null) {
                                // 用新数据的副本替换NBT
                                stack.m_41751_(newData.m_41783_().m_6426_());
                            } else {
                                stack.m_41751_(null);
                            }
                            // The stack is written back into its own slot after its tag has been
                            // replaced.
                            handler.getStacks().setStackInSlot(i, stack);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
