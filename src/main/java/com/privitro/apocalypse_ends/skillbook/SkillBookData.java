/*
 * Keeps a skill book's attack, defense and magic point counts and its accumulated point total as
 * integers in the stack's tag under four fixed keys. All readers return 0 and all writers do
 * nothing when book.m_41619_() is true. Every setter clamps the value to at least 0. No cap is
 * stored on the book: the cap is worked out from a player, 300 if the origin badge item is found
 * and 100 otherwise. The badge is looked for first in the Curios "badge" slots and then in the
 * player's own inventory. Each bonus is the point count times 0.01.
 */
package com.privitro.apocalypse_ends.skillbook;

import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * 技能之书 - 数据存储工具类
 *
 * 说明：玩家的3个属性是通过消耗30级经验兑换1个属性点
 * 玩家可以自由把这些点分配到攻击/防御/魔法三种属性中
 */
public class SkillBookData {

    // NBT标签
    private static final String ATTACK_TAG = "SkillAttack";
    private static final String DEFENSE_TAG = "SkillDefense";
    private static final String MAGIC_TAG = "SkillMagic";
    private static final String TOTAL_POINTS_TAG = "SkillTotalPoints";

    /** 技能之书最大点数（无起源徽记） */
    public static final int MAX_POINTS_NO_BADGE = 100;

    /** 技能之书最大点数（有起源徽记） */
    public static final int MAX_POINTS_WITH_BADGE = 300;

    /** 兑换1个属性点需要的等级 */
    public static final int EXP_COST_LEVEL = 30;

    /**
     * 获取攻击点数
     */
    public static int getAttackPoints(ItemStack book) {
        if (book.m_41619_()) return 0;
        CompoundTag tag = book.m_41784_();
        return tag.m_128451_(ATTACK_TAG);
    }

    /**
     * 获取防御点数
     */
    public static int getDefensePoints(ItemStack book) {
        if (book.m_41619_()) return 0;
        CompoundTag tag = book.m_41784_();
        return tag.m_128451_(DEFENSE_TAG);
    }

    /**
     * 获取技能之书的唯一ID
     */
    public static String getBookUUID(ItemStack book) {
        // An empty string stands for "no ID" when the stack fails the m_41619_ check.
        if (book.m_41619_()) return "";
        CompoundTag tag = book.m_41784_();
        // The ID is made the first time it is asked for: a random UUID is written under
        // SkillBookUUID, and later calls on the same stack read that stored value back. This means
        // a read can add a key to the book's tag.
        if (!tag.m_128441_("SkillBookUUID")) {
            String uuid = UUID.randomUUID().toString();
            tag.m_128359_("SkillBookUUID", uuid);
        }
        return tag.m_128461_("SkillBookUUID");
    }

    /**
     * 获取魔法点数
     */
    public static int getMagicPoints(ItemStack book) {
        if (book.m_41619_()) return 0;
        CompoundTag tag = book.m_41784_();
        return tag.m_128451_(MAGIC_TAG);
    }

    /**
     * 获取已分配的点数总数
     */
    public static int getTotalAllocatedPoints(ItemStack book) {
        // The sum of the three attribute counts, found apart from the stored total. For example, 3
        // attack, 2 defense and 5 magic give 10.
        return getAttackPoints(book) + getDefensePoints(book) + getMagicPoints(book);
    }

    /**
     * 获取技能之书积累的总点数
     */
    public static int getTotalPoints(ItemStack book) {
        if (book.m_41619_()) return 0;
        CompoundTag tag = book.m_41784_();
        return tag.m_128451_(TOTAL_POINTS_TAG);
    }

    /**
     * 设置攻击点数
     */
    public static void setAttackPoints(ItemStack book, int value) {
        if (book.m_41619_()) return;
        CompoundTag tag = book.m_41784_();
        // Math.max turns any negative request into 0, so a value of -5 is stored as 0.
        tag.m_128405_(ATTACK_TAG, Math.max(0, value));
    }

    /**
     * 设置防御点数
     */
    public static void setDefensePoints(ItemStack book, int value) {
        if (book.m_41619_()) return;
        CompoundTag tag = book.m_41784_();
        tag.m_128405_(DEFENSE_TAG, Math.max(0, value));
    }

    /**
     * 设置魔法点数
     */
    public static void setMagicPoints(ItemStack book, int value) {
        if (book.m_41619_()) return;
        CompoundTag tag = book.m_41784_();
        tag.m_128405_(MAGIC_TAG, Math.max(0, value));
    }

    /**
     * 设置技能之书积累的总点数
     */
    public static void setTotalPoints(ItemStack book, int value) {
        if (book.m_41619_()) return;
        CompoundTag tag = book.m_41784_();
        tag.m_128405_(TOTAL_POINTS_TAG, Math.max(0, value));
    }

    /**
     * 增加技能之书积累的总点数
     */
    public static void addTotalPoints(ItemStack book, int amount) {
        // This reads the total, adds to it and writes it back through setTotalPoints. A negative
        // amount therefore stops at 0: a total of 2 plus -5 is stored as 0.
        setTotalPoints(book, getTotalPoints(book) + amount);
    }

    /**
     * 获取技能之书的最大点数（根据是否有起源徽记）
     */
    public static int getMaxPoints(Player player) {
        // With no player, the lower cap of 100 is used.
        if (player == null) return MAX_POINTS_NO_BADGE;
        return hasOriginBadge(player) ? MAX_POINTS_WITH_BADGE : MAX_POINTS_NO_BADGE;
    }

    /**
     * 检查玩家是否装备起源徽记
     */
    public static boolean hasOriginBadge(Player player) {
        if (player == null) return false;

        // If the Curios lookup throws at any point, the method falls back to scanning the player's
        // inventory.
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            if (optInv == null) return false;
            Optional<ICuriosItemHandler> invOpt = optInv.resolve();
            if (invOpt.isEmpty()) return false;

            ICuriosItemHandler inv = invOpt.get();

            // 获取badge槽位的ICurioStacksHandler
            Optional<ICurioStacksHandler> handlerOpt = inv.getStacksHandler("badge");
            // A player with no "badge" slot type is checked through the ordinary inventory
            // instead.
            if (handlerOpt.isEmpty()) {
                // 没有badge槽位时改为检查玩家物品栏
                return checkInventoryForOriginBadge(player);
            }

            ICurioStacksHandler handler = handlerOpt.get();

            // 通过 getStacks() 获取动态物品栏
            IDynamicStackHandler stacks = handler.getStacks();
            // Scans every badge slot and returns true at the first stack that passes the m_41619_
            // check and holds the origin badge item.
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                    return true;
                }
            }
            // The badge slot type exists but holds no badge. The answer is false, and the
            // inventory is not searched in this case.
            return false;
        } catch (Exception e) {
            return checkInventoryForOriginBadge(player);
        }
    }

    /**
     * 备用方案：检查玩家物品栏中是否有起源徽记
     */
    private static boolean checkInventoryForOriginBadge(Player player) {
        if (player == null) return false;
        // Looks through each stack in player.m_150109_().f_35974_ and uses the same test as the
        // badge-slot scan.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取单个属性的最大点数
     */
    public static int getMaxForAttribute(Player player) {
        // Each single attribute gets the same limit as the whole book. No separate per-attribute
        // cap is worked out.
        return getMaxPoints(player);
    }

    /**
     * 获取剩余可用点数
     */
    public static int getRemainingPoints(ItemStack book, Player player) {
        // Remaining points are counted against the player-based cap, not the stored total, and
        // never go below 0. With a cap of 100 and 120 points allocated, the result is 0.
        int max = getMaxPoints(player);
        int allocated = getTotalAllocatedPoints(book);
        return Math.max(0, max - allocated);
    }

    /**
     * 计算攻击加成（每点+1%攻击力）
     */
    public static float getAttackBonus(ItemStack book) {
        // 25 attack points give a bonus of 0.25f.
        return getAttackPoints(book) * 0.01f;
    }

    /**
     * 计算防御加成（每点+1%防御力/抗性）
     */
    public static float getDefenseBonus(ItemStack book) {
        return getDefensePoints(book) * 0.01f;
    }

    /**
     * 计算魔法加成（每点+1%源力上限）
     */
    public static float getMagicBonus(ItemStack book) {
        return getMagicPoints(book) * 0.01f;
    }

    /**
     * 保存属性到NBT
     */
    public static void saveToNBT(ItemStack book, CompoundTag nbt) {
        // Despite its name, this copies the four values from nbt into the book's own tag. It is
        // the write side of a round trip with loadFromNBT.
        if (book.m_41619_()) return;
        CompoundTag tag = book.m_41784_();
        tag.m_128405_(ATTACK_TAG, nbt.m_128451_(ATTACK_TAG));
        tag.m_128405_(DEFENSE_TAG, nbt.m_128451_(DEFENSE_TAG));
        tag.m_128405_(MAGIC_TAG, nbt.m_128451_(MAGIC_TAG));
        tag.m_128405_(TOTAL_POINTS_TAG, nbt.m_128451_(TOTAL_POINTS_TAG));
    }

    /**
     * 从NBT加载属性
     */
    public static CompoundTag loadFromNBT(ItemStack book) {
        // Copies the four values out of the book into a new tag. The new tag stays empty when the
        // stack fails the m_41619_ check or when m_41783_ returns null.
        CompoundTag result = new CompoundTag();
        if (book.m_41619_()) return result;
        CompoundTag tag = book.m_41783_();
        if (tag == null) return result;
        result.m_128405_(ATTACK_TAG, tag.m_128451_(ATTACK_TAG));
        result.m_128405_(DEFENSE_TAG, tag.m_128451_(DEFENSE_TAG));
        result.m_128405_(MAGIC_TAG, tag.m_128451_(MAGIC_TAG));
        result.m_128405_(TOTAL_POINTS_TAG, tag.m_128451_(TOTAL_POINTS_TAG));
        return result;
    }
}
