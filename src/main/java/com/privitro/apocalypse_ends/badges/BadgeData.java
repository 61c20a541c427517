/*
 * Stores a badge's slot contents and its selected index inside the badge item's own tag, under a
 * BadgeSlots compound that holds Size, Selected and a Slots list of saved item compounds. Every
 * method is static and takes the badge stack, so no state is kept outside the stacks themselves.
 * Badges are told apart by a random UUID string written lazily into the stack tag. findBadgeByUUID
 * locates the live stack on a player by that string, and updateBadgeByUUID overwrites that stack's
 * tag. Readers tolerate missing data by returning empty stacks, while writers create the structure
 * on demand.
 */
package com.privitro.apocalypse_ends.badges;

import com.privitro.apocalypse_ends.items.badge.SubBadgeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 徽记数据管理类
 * 
 * 使用UUID标识每个徽记
 * 所有槽位内容和选中状态都保存在每个徽记物品的NBT中
 */
public class BadgeData {
    
    /**
     * Key of the compound that holds Size, Selected and Slots; initBadge treats the mere presence
     * of this key as meaning the badge is already initialised.
     */
    public static final String BADGE_TAG_KEY = "BadgeSlots";
    /**
     * Stored at the top level of the stack tag, beside BadgeSlots rather than inside it, so the
     * lookups in findBadgeByUUID read it directly.
     */
    public static final String UUID_TAG = "BadgeUUID"; // 徽记的唯一标识
    /**
     * Written as MAX_SLOTS by initBadge and setSlot but never read in this class; every slot count
     * here uses MAX_SLOTS itself.
     */
    private static final String SIZE_TAG = "Size";
    private static final String SLOTS_TAG = "Slots";
    private static final String SELECTED_TAG = "Selected";
    /**
     * Fixed capacity: only indices 0 to 11 are accepted, getSlots always returns exactly this many
     * stacks, and CurseManager's all-equipped check compares against 12.
     */
    public static final int MAX_SLOTS = 12;
    
    /**
     * 获取徽记的UUID
     * 如果没有，生成一个新的；物品为空时返回空字符串
     */
    public static String getBadgeUUID(ItemStack badge) {
        if (badge.m_41619_()) return "";
        CompoundTag tag = badge.m_41784_();
        // The first call assigns the identity, so this getter can write to the stack; every later
        // call returns the same string.
        if (!tag.m_128441_(UUID_TAG)) {
            // 如果没有UUID，生成一个新的
            String uuid = UUID.randomUUID().toString();
            tag.m_128359_(UUID_TAG, uuid);
            badge.m_41751_(tag);
        }
        return tag.m_128461_(UUID_TAG);
    }
    
    /**
     * 通过UUID在玩家背包中找到徽记
     * 
     * @param player 玩家
     * @param uuid 徽记的UUID
     * @return 找到的徽记，如果找不到返回空
     */
    public static ItemStack findBadgeByUUID(Player player, String uuid) {
        // Rejecting an empty uuid also keeps untagged stacks from matching, because their UUID is
        // read as the empty string.
        if (player == null || uuid == null || uuid.isEmpty()) return ItemStack.f_41583_;
        
        // 遍历背包中的所有物品
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_()) {
                String stackUUID = stack.m_41782_() ? stack.m_41783_().m_128461_(UUID_TAG) : "";
                if (uuid.equals(stackUUID)) {
                    return stack;
                }
            }
        }
        
        // 检查主手和副手
        ItemStack mainHand = player.m_21205_();
        if (!mainHand.m_41619_()) {
            String stackUUID = mainHand.m_41782_() ? mainHand.m_41783_().m_128461_(UUID_TAG) : "";
            if (uuid.equals(stackUUID)) {
                return mainHand;
            }
        }
        
        ItemStack offHand = player.m_21206_();
        if (!offHand.m_41619_()) {
            String stackUUID = offHand.m_41782_() ? offHand.m_41783_().m_128461_(UUID_TAG) : "";
            if (uuid.equals(stackUUID)) {
                return offHand;
            }
        }
        
        // 检查Curios槽位
        try {
            // Any exception from the Curios lookup is swallowed, and the search falls through to
            // the empty result.
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                Optional<ICuriosItemHandler> invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    ICuriosItemHandler inv = invOpt.get();
                    
                    for (ICurioStacksHandler handler : inv.getCurios().values()) {
                        for (int i = 0; i < handler.getSlots(); i++) {
                            ItemStack stack = handler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_()) {
                                String stackUUID = stack.m_41782_() ? stack.m_41783_().m_128461_(UUID_TAG) : "";
                                if (uuid.equals(stackUUID)) {
                                    return stack;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 忽略Curios异常
        }
        
        return ItemStack.f_41583_;
    }
    
    /**
     * 初始化徽记数据（如果为空）
     */
    public static void initBadge(ItemStack badge) {
        if (badge.m_41619_()) return;
        
        CompoundTag tag = badge.m_41784_();
        
        // 确保有UUID
        if (!tag.m_128441_(UUID_TAG)) {
            tag.m_128359_(UUID_TAG, UUID.randomUUID().toString());
        }
        
        // Existing slot data is never overwritten; only a badge that has no BadgeSlots key gets
        // the default layout.
        if (tag.m_128441_(BADGE_TAG_KEY)) return;
        
        CompoundTag badgeTag = new CompoundTag();
        badgeTag.m_128405_(SIZE_TAG, MAX_SLOTS);
        badgeTag.m_128405_(SELECTED_TAG, 0);
        
        // Pre-fills twelve empty compounds so every index from 0 to 11 exists; getSlots reads an
        // empty compound as an empty slot.
        ListTag slots = new ListTag();
        for (int i = 0; i < MAX_SLOTS; i++) {
            slots.add(new CompoundTag());
        }
        badgeTag.m_128365_(SLOTS_TAG, slots);
        
        tag.m_128365_(BADGE_TAG_KEY, badgeTag);
        badge.m_41751_(tag);
    }
    
    /**
     * 获取所有槽位的物品列表
     */
    public static List<ItemStack> getSlots(ItemStack badge) {
        List<ItemStack> result = new ArrayList<>();
        
        // The result always has MAX_SLOTS entries. An empty badge, a badge without data and a
        // short list are all padded with empty stacks, so callers can index 0 to 11 freely.
        if (badge.m_41619_()) {
            for (int i = 0; i < MAX_SLOTS; i++) result.add(ItemStack.f_41583_);
            return result;
        }
        
        CompoundTag tag = badge.m_41783_();
        if (tag == null || !tag.m_128441_(BADGE_TAG_KEY)) {
            for (int i = 0; i < MAX_SLOTS; i++) result.add(ItemStack.f_41583_);
            return result;
        }
        
        CompoundTag badgeTag = tag.m_128469_(BADGE_TAG_KEY);
        // Type id 10 requests a list of compound tags, which is the form that setSlot and
        // initBadge write.
        ListTag slots = badgeTag.m_128437_(SLOTS_TAG, 10);
        
        // Entries past index 11 are ignored. For example, a stored list of 5 entries gives those 5
        // decoded stacks followed by 7 empty ones.
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (i < slots.size()) {
                CompoundTag slotTag = slots.m_128728_(i);
                // An empty compound is how an empty slot is stored, so it maps straight to the
                // empty stack without being decoded.
                if (slotTag == null || slotTag.m_128456_()) {
                    result.add(ItemStack.f_41583_);
                } else {
                    result.add(ItemStack.m_41712_(slotTag));
                }
            } else {
                result.add(ItemStack.f_41583_);
            }
        }
        
        return result;
    }
    
    /**
     * 设置槽位物品
     */
    public static void setSlot(ItemStack badge, int slotIndex, ItemStack item) {
        if (badge.m_41619_()) return;
        
        // 验证槽位索引
        if (slotIndex < 0 || slotIndex >= MAX_SLOTS) {
            return;
        }
        
        CompoundTag tag = badge.m_41783_();
        if (tag == null) {
            tag = new CompoundTag();
            badge.m_41751_(tag);
        }
        
        CompoundTag badgeTag;
        // Unlike initBadge, a missing badge compound is created here with an empty Slots list, and
        // the padding loop below grows it only as far as needed.
        if (!tag.m_128441_(BADGE_TAG_KEY)) {
            badgeTag = new CompoundTag();
            badgeTag.m_128405_(SIZE_TAG, MAX_SLOTS);
            badgeTag.m_128405_(SELECTED_TAG, 0);
            badgeTag.m_128365_(SLOTS_TAG, new ListTag());
            tag.m_128365_(BADGE_TAG_KEY, badgeTag);
        } else {
            badgeTag = tag.m_128469_(BADGE_TAG_KEY);
        }
        
        ListTag slots = badgeTag.m_128437_(SLOTS_TAG, 10);
        
        // Pads with empty compounds so that set() hits an existing index. For example, writing
        // slot 5 into an empty list adds entries 0 to 5 and leaves 0 to 4 empty.
        while (slots.size() <= slotIndex) {
            slots.add(new CompoundTag());
        }
        
        CompoundTag slotTag = new CompoundTag();
        // An empty item leaves slotTag empty, which clears the slot.
        if (!item.m_41619_()) {
            item.m_41739_(slotTag);
            // The BadgeLocked flag is also copied to the top level of the slot compound, beside
            // the saved item data.
            if (item.m_41782_() && item.m_41783_().m_128471_("BadgeLocked")) {
                slotTag.m_128379_("BadgeLocked", true);
            }
        }
        slots.set(slotIndex, slotTag);
        
        // Putting the list and compound back and re-setting the tag makes the write stick even
        // when the list fetched above was a fresh, unattached one.
        badgeTag.m_128365_(SLOTS_TAG, slots);
        tag.m_128365_(BADGE_TAG_KEY, badgeTag);
        badge.m_41751_(tag);
    }
    
    /**
     * 获取被选中的槽位索引
     */
    public static int getSelectedSlot(ItemStack badge) {
        // Returns -1 only for an empty stack; a badge without data reports slot 0, the same
        // default that initBadge writes. The stored value is returned as it is, with no range
        // check.
        if (badge.m_41619_()) return -1;
        
        CompoundTag tag = badge.m_41783_();
        if (tag == null || !tag.m_128441_(BADGE_TAG_KEY)) {
            return 0;
        }
        
        CompoundTag badgeTag = tag.m_128469_(BADGE_TAG_KEY);
        return badgeTag.m_128451_(SELECTED_TAG);
    }
    
    /**
     * 设置被选中的槽位
     */
    public static void setSelectedSlot(ItemStack badge, int slotIndex) {
        if (badge.m_41619_() || slotIndex < 0 || slotIndex >= MAX_SLOTS) {
            return;
        }
        
        CompoundTag tag = badge.m_41783_();
        // A stack with no tag at all is left unchanged, unlike setSlot, which creates the tag.
        if (tag == null) return;
        
        CompoundTag badgeTag = tag.m_128469_(BADGE_TAG_KEY);
        badgeTag.m_128405_(SELECTED_TAG, slotIndex);
        
        tag.m_128365_(BADGE_TAG_KEY, badgeTag);
        badge.m_41751_(tag);
    }
    
    /**
     * 是否是副徽记
     */
    public static boolean isSubBadge(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Decided by the item's class alone; the tag contents play no part.
        return stack.m_41720_() instanceof SubBadgeItem;
    }
    
    /**
     * 获取主徽记指定槽位的物品
     */
    public static ItemStack getSlot(ItemStack badge, int slotIndex) {
        // Reads one slot without building the whole list. Missing data, or an index past the end
        // of the stored list, gives the empty stack.
        if (badge.m_41619_() || slotIndex < 0 || slotIndex >= MAX_SLOTS) {
            return ItemStack.f_41583_;
        }
        
        CompoundTag tag = badge.m_41783_();
        if (tag == null || !tag.m_128441_(BADGE_TAG_KEY)) {
            return ItemStack.f_41583_;
        }
        
        CompoundTag badgeTag = tag.m_128469_(BADGE_TAG_KEY);
        ListTag slots = badgeTag.m_128437_(SLOTS_TAG, 10);
        
        if (slotIndex >= slots.size()) {
            return ItemStack.f_41583_;
        }
        
        CompoundTag slotTag = slots.m_128728_(slotIndex);
        return ItemStack.m_41712_(slotTag);
    }
    
    /**
     * 调试：打印徽记数据
     */
    public static void printBadgeData(ItemStack badge, String context) {
        // Debug output goes to standard output and lists only the non-empty slots, each with its
        // index in the stored list.
        if (badge.m_41619_()) {
            System.out.println("[BadgeData] " + context + " - 徽记为 EMPTY");
            return;
        }
        
        System.out.println("[BadgeData] " + context + " - 徽记: " + badge.m_41611_().getString());
        
        CompoundTag tag = badge.m_41783_();
        if (tag == null) {
            System.out.println("[BadgeData] " + context + " - NBT 为 null");
            return;
        }
        
        String uuid = tag.m_128461_(UUID_TAG);
        System.out.println("[BadgeData] " + context + " - UUID: " + (uuid.isEmpty() ? "无" : uuid));
        
        if (tag.m_128441_(BADGE_TAG_KEY)) {
            CompoundTag badgeTag = tag.m_128469_(BADGE_TAG_KEY);
            ListTag slots = badgeTag.m_128437_(SLOTS_TAG, 10);
            System.out.println("[BadgeData] " + context + " - 槽位数: " + slots.size());
            
            for (int i = 0; i < slots.size(); i++) {
                CompoundTag slotTag = slots.m_128728_(i);
                if (!slotTag.m_128456_()) {
                    ItemStack stack = ItemStack.m_41712_(slotTag);
                    System.out.println("  [" + i + "] " + stack.m_41611_().getString());
                }
            }
        } else {
            System.out.println("[BadgeData] " + context + " - 没有 BadgeSlots 数据");
        }
    }
    
    /**
     * 通过UUID更新徽记数据
     * 将新数据的NBT复制到玩家身上对应UUID的徽记
     */
    public static void updateBadgeByUUID(Player player, String uuid, ItemStack newData) {
        if (player == null || uuid == null || uuid.isEmpty()) return;
        
        // The target is the live stack returned by findBadgeByUUID, so setting its tag changes the
        // player's item directly.
        ItemStack target = findBadgeByUUID(player, uuid);
        if (!target.m_41619_()) {
            // 复制新数据到目标徽记
            CompoundTag newTag = newData.m_41783_();
            if (newTag != null) {
                // The whole tag of newData replaces the target's tag, including its UUID and any
                // keys outside BadgeSlots. A copy is stored, so later changes to newData do not
                // reach the target.
                target.m_41751_(newTag.m_6426_());
                System.out.println("[BadgeData] ✅ 更新徽记数据: " + uuid);
            } else {
                System.out.println("[BadgeData] ⚠️ 新数据没有 NBT 标签");
            }
        } else {
            System.out.println("[BadgeData] ❌ 未找到 UUID: " + uuid);
        }
    }
}
