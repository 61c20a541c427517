/*
 * Holds the static rules for ring holes: how many holes each ring type may have, how a tool item
 * pierces a new hole at odds set by that item, how wood and stone rings get their hole NBT laid
 * out, and how a wooden sword is embedded. tryPierce and tryEmbedWoodenSword take the player's
 * held stacks, validate them with isRing and isAnvilEmbedRing, and hand storage to RingHoleData.
 * Wood and stone rings follow the anvil path: initRingHoles builds all their holes at once, and
 * tryPierce refuses them. A failed pierce flags the ring, so later attempts return
 * LOCKED_PIERCEFAILED.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * 戒指孔位核心逻辑（穿刺、木剑嵌入、孔位初始化）
 */
public final class BenMoRingHoleManager {

    /**
     * Private constructor; the class only holds static members.
     */
    private BenMoRingHoleManager() {}

    // ===================== 常量定义 =====================
    public static final Item WOODEN_SWORD = Items.f_42420_;

    // ===================== 核心接口 =====================

    /**
     * 获取戒指的最大孔位数量
     */
    public static int getRingMaxHoles(ItemStack ringStack) {
        // Items are compared by identity with the registered instances. Each item matches at most
        // one branch, and any item not listed gets 0 holes.
        Item ringItem = ringStack.m_41720_();

        if (ringItem == ModItems.WOOD_RING.get()) return 1;
        if (ringItem == ModItems.STONE_RING.get()) return 3;
        if (ringItem == ModItems.GOLD_RING.get()) return 2;

        if (ringItem == ModItems.IRON_RING.get()) return 7;
        if (ringItem == ModItems.DIAMOND_RING.get()) return 10;
        if (ringItem == ModItems.NETHER_RING.get()) return 20;
        // The holy ring's cap is Integer.MAX_VALUE. initRingHoles only lays out wood and stone
        // rings, so this value never reaches its loop.
        if (ringItem == ModItems.HOLY_RING.get()) return Integer.MAX_VALUE;

        // 非戒指物品没有孔位
        return 0;
    }

    /**
     * 仅木戒/石戒可嵌入物品（铁砧附魔）
     */
    public static boolean isAnvilEmbedRing(ItemStack ringStack) {
        if (ringStack.m_41619_()) return false;
        Item ringItem = ringStack.m_41720_();
        return ringItem == ModItems.WOOD_RING.get() || ringItem == ModItems.STONE_RING.get();
    }

    /**
     * 初始化戒指孔位数据
     */
    public static void initRingHoles(ItemStack ringStack) {
        if (ringStack.m_41619_()) return;

        // 初始化孔位前，先判断戒指是否合法
        if (!isRing(ringStack)) {
            return; // 不是合法戒指，直接返回
        }
        // Only wood and stone rings get pre-built holes here; other ring types receive holes one
        // at a time through tryPierce.
        if (!isAnvilEmbedRing(ringStack)) {
            return;
        }

        int maxHoles = getRingMaxHoles(ringStack);
        if (maxHoles <= 0) return;

        // Existing holes mean the ring was already initialized. Returning here keeps embedded
        // items from being wiped, so repeated calls change nothing.
        if (RingHoleData.getHoleCount(ringStack) > 0) {
            return;
        }

        CompoundTag tag = ringStack.m_41784_();
        CompoundTag rh = new CompoundTag();
        // Max and Count both start at full capacity. A wood ring gets one entry with idx 0, and a
        // stone ring gets three entries with idx 0 to 2, each unoccupied with an empty itemId and
        // tag.
        rh.m_128405_("Max", maxHoles);
        rh.m_128405_("Count", maxHoles);

        ListTag holes = new ListTag();
        for (int i = 0; i < maxHoles; i++) {
            CompoundTag h = new CompoundTag();
            h.m_128405_("idx", i);
            h.m_128379_("occupied", false);
            h.m_128359_("itemId", "");
            h.m_128365_("itemTag", new CompoundTag());
            holes.add(h);
        }
        rh.m_128365_("Holes", holes);
        // Everything is stored under the top-level "RingHoles" key, replacing any earlier value at
        // that key.
        tag.m_128365_("RingHoles", rh);
    }

    /**
     * 根据穿刺工具，获取穿刺成功的概率
     */
    public static float getPierceChanceByZao(ItemStack zaoStack) {
        Item item = zaoStack.m_41720_();
        // tryPierce succeeds when its random draw is below this value. With a wood tool at 0.30, a
        // draw of 0.25 succeeds and a draw of 0.31 fails and locks the ring.
        if (item == ModItems.WOOD_ZAO.get())  return 0.30f;
        if (item == ModItems.STONE_ZAO.get()) return 0.45f;
        if (item == ModItems.GOLD_ZAO.get())  return 0.35f;
        if (item == ModItems.IRON_ZAO.get())  return 0.60f;
        if (item == ModItems.DIAMOND_ZAO.get()) return 0.80f;
        if (item == ModItems.BLACK_ZAO.get())   return 0.95f;
        // 圣器穿刺工具必定穿刺成功
        if (item == ModItems.HOLY_ZAO.get())   return 1.00f;
        return 0.0f;
    }

    /** 穿刺结果枚举 */
    public enum PierceResult {
        SUCCESS,                       // 穿刺成功
        FAIL_LOCKED_BY_PROBABILITY,    // 因戒指穿刺失败，永久锁定穿刺
        LOCKED_MAXED,                  // 已锁定穿刺，穿刺数量达上限
        LOCKED_PIERCEFAILED,           // 已锁定穿刺，穿刺失败过，无法再穿刺
        INVALID                        // 无效操作
    }

    /**
     * 穿刺核心逻辑
     */
    public static PierceResult tryPierce(ServerLevel level, Player player,
                                         ItemStack zaoMainhand, ItemStack ringOffhand) {
        if (ringOffhand.m_41619_() || zaoMainhand.m_41619_()) {
            return PierceResult.INVALID;
        }
        if (!isRing(ringOffhand)) {
            return PierceResult.INVALID;
        }
        // Wood and stone rings report LOCKED_MAXED here without any roll, because their holes come
        // only from initRingHoles.
        if (isAnvilEmbedRing(ringOffhand)) {
            return PierceResult.LOCKED_MAXED;
        }
        // The failure flag is checked before capacity, so a ring that once failed never gets
        // another roll.
        if (RingHoleData.isPierceFailed(ringOffhand)) {
            return PierceResult.LOCKED_PIERCEFAILED;
        }

        int max = getRingMaxHoles(ringOffhand);
        // Capacity is checked before rolling, so a full ring costs the tool nothing and cannot
        // pick up the failure flag.
        if (!RingHoleData.canAddHole(ringOffhand, max)) {
            return PierceResult.LOCKED_MAXED;
        }

        RandomSource random = level.m_213780_();
        float chance = getPierceChanceByZao(zaoMainhand);
        boolean success = random.m_188501_() < chance;

        if (success) {
            boolean added = RingHoleData.addEmptyHole(ringOffhand, max);
            // addEmptyHole can still refuse; that is reported as LOCKED_MAXED without charging the
            // tool.
            if (!added) return PierceResult.LOCKED_MAXED;
            // The tool stack is charged 1 on success and on failure alike, with an empty callback.
            zaoMainhand.m_41622_(1, player, p -> {});
            return PierceResult.SUCCESS;
        } else {
            // The flag is set on the ring stack itself, and the check earlier in this method then
            // blocks every further attempt on it.
            RingHoleData.setPierceFailed(ringOffhand, true);
            zaoMainhand.m_41622_(1, player, p -> {});
            return PierceResult.FAIL_LOCKED_BY_PROBABILITY;
        }
    }

    /**
     * 手持木剑对戒指右键：嵌入孔位
     * 木剑嵌入独立于穿刺系统，直接检查是否是戒指
     */
    public static boolean tryEmbedWoodenSword(Player player, ItemStack ringStack, ItemStack swordStack) {
        if (ringStack.m_41619_() || swordStack.m_41619_()) {
            return false;
        }
        // 检查物品是否为木剑
        if (swordStack.m_41720_() != WOODEN_SWORD) {
            return false;
        }
        // 检查物品是否为戒指（任何等级）
        if (!isRing(ringStack)) {
            return false;
        }
        // 木剑可以嵌入任何等级的戒指，直接调用嵌入方法
        return RingHoleData.embedWoodenSword(ringStack);
    }

    /**
     * True only for the seven registered ring items. This is the gate used by initRingHoles,
     * tryPierce, tryEmbedWoodenSword and MagicSourceData.forceRefresh.
     */
    public static boolean isRing(ItemStack stack) {
        return stack.m_41720_() == ModItems.WOOD_RING.get()   ||
                stack.m_41720_() == ModItems.STONE_RING.get()  ||
                stack.m_41720_() == ModItems.GOLD_RING.get()   ||
                stack.m_41720_() == ModItems.IRON_RING.get()   ||
                stack.m_41720_() == ModItems.DIAMOND_RING.get() ||
                stack.m_41720_() == ModItems.NETHER_RING.get() ||
                stack.m_41720_() == ModItems.HOLY_RING.get();
    }
}
