/*
 * Keeps each ring's magic pool in the stack's NBT: the current amount, a stored maximum, an
 * original maximum, a regen timestamp, a regen rate and a tick counter. The keys are created
 * lazily. Many readers and mutators call initMagicSource when MaxMagicSource is missing, and that
 * fills the pool to a base value found from the ring's registry path. Spending and checking run
 * tryRegen first, which credits whole seconds elapsed since the stored timestamp, so regeneration
 * happens when the pool is accessed rather than on a timer. Skill-book bonuses raise only the cap
 * returned by the WithBonus getters, and the stored maximum stays unboosted.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.items.badge.MingxiangBadgeItem;
import com.privitro.apocalypse_ends.manager.SkillBookEffectHandler;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.SyncMagicSourcePacket;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

/**
 * 魔法源数据 NBT 工具类
 * 统一管理戒指的"魔法源"数据
 */
public class MagicSourceData {

    // NBT 标签
    private static final String MAGIC_SOURCE_TAG = "MagicSource";           // 当前魔法源余量
    private static final String MAX_MAGIC_TAG = "MaxMagicSource";           // 最大魔法源（不含技能加成）
    private static final String ORIGINAL_MAX_MAGIC_TAG = "OriginalMaxMagic"; // 原始最大魔法源（不含技能加成）
    /**
     * Holds milliseconds from System.currentTimeMillis(); tryRegen advances it by whole seconds
     * only, keeping the leftover fraction.
     */
    private static final String LAST_REGEN_TIME_TAG = "LastRegenTime";      // 上次恢复时间
    /**
     * Points credited per elapsed second; initialized to 1.
     */
    private static final String REGEN_RATE_TAG = "RegenRate";               // 恢复速率（每秒）
    private static final String REGEN_TICK_COUNTER = "RegenTickCounter";    // 恢复计时器

    // ==================== 基础读取接口 ====================

    /**
     * 获取戒指当前魔法源余量
     */
    public static int getMagicSource(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        CompoundTag tag = stack.m_41784_();
        // initMagicSource fills this key from the base value. If the item has no base value, or a
        // MaxMagicSource already exists, nothing is written and the read returns 0 for the absent
        // key.
        if (!tag.m_128441_(MAGIC_SOURCE_TAG)) {
            initMagicSource(stack);
            return tag.m_128451_(MAGIC_SOURCE_TAG);
        }
        return tag.m_128451_(MAGIC_SOURCE_TAG);
    }

    /**
     * 获取减免后的实际魔法消耗
     */
    public static int getReducedCost(int originalCost, Player player) {
        if (player == null) return originalCost;

        // 徽章生效时：消耗减少50%（向上取整）
        if (MingxiangBadgeItem.shouldApply(player)) {
            // Cost 7 becomes 3.5 and rounds up to 4, and cost 1 stays 1, so the badge never brings
            // a positive cost down to 0.
            return (int) Math.ceil(originalCost * 0.5);
        }

        return originalCost;
    }

    /**
     * 获取戒指原始最大魔法源（不含技能加成）
     */
    public static int getOriginalMaxMagic(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(ORIGINAL_MAX_MAGIC_TAG)) {
            return tag.m_128451_(ORIGINAL_MAX_MAGIC_TAG);
        }
        // 没有记录时按注册名推算基础值并写入
        int base = getBaseMaxMagic(stack);
        if (base > 0) {
            tag.m_128405_(ORIGINAL_MAX_MAGIC_TAG, base);
            return base;
        }
        return 0;
    }

    /**
     * 设置原始最大魔法源（仅在尚未设置时写入）
     */
    public static void setOriginalMaxMagic(ItemStack stack, int originalMax) {
        if (stack.m_41619_() || originalMax <= 0) return;
        CompoundTag tag = stack.m_41784_();
        // Write-once: an original max that is already stored is never overwritten here.
        if (!tag.m_128441_(ORIGINAL_MAX_MAGIC_TAG)) {
            tag.m_128405_(ORIGINAL_MAX_MAGIC_TAG, originalMax);
        }
    }

    /**
     * 获取戒指最大魔法源（不含技能加成）
     */
    public static int getMaxMagicSource(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(MAX_MAGIC_TAG)) {
            return tag.m_128451_(MAX_MAGIC_TAG);
        }
        // Without a stored max, the original max (stored or derived) is passed to initMagicSource,
        // which also fills the pool to that value.
        int originalMax = getOriginalMaxMagic(stack);
        if (originalMax > 0) {
            initMagicSource(stack, originalMax);
            return originalMax;
        }
        return 0;
    }

    /**
     * 获取戒指魔法源上限（含技能加成）
     */
    public static int getMaxMagicSourceWithBonus(ItemStack stack, Player player) {
        if (stack.m_41619_() || player == null) return 0;
        int baseMax = getMaxMagicSource(stack);
        if (baseMax <= 0) return 0;

        float magicBonus = SkillBookEffectHandler.getInstance().getMagicBonus(player);
        if (magicBonus > 0) {
            // Base 80 with bonus 0.25 gives 100. The cast truncates, so base 35 with bonus 0.1
            // gives 38.5 and returns 38.
            int result = (int) (baseMax * (1.0f + magicBonus));
            // Prints on every call where a bonus applies, including each call made through
            // getMagicSourceWithBonus.
            System.out.println("[技能书] ✨ 魔法加成: baseMax=" + baseMax + ", bonus=" +
                    (int)(magicBonus * 100) + "%, result=" + result);
            return result;
        }
        return baseMax;
    }

    /**
     * 获取戒指实际可用魔法源余量（不超过最大加成上限）
     */
    public static int getMagicSourceWithBonus(ItemStack stack, Player player) {
        if (stack.m_41619_() || player == null) return 0;
        int current = getMagicSource(stack);
        int max = getMaxMagicSourceWithBonus(stack, player);
        // With current 90 and a boosted max of 100, the result is 90. The min only takes effect
        // when the stored amount exceeds the boosted cap.
        return Math.min(current, max);
    }

    // ==================== 初始化 ====================

    /**
     * 初始化戒指魔法源数据
     */
    public static void initMagicSource(ItemStack stack) {
        if (stack.m_41619_()) return;
        // The base comes from the registry path; unknown items get 0 and are left without magic
        // tags.
        int maxMagic = getBaseMaxMagic(stack);
        if (maxMagic > 0) {
            initMagicSource(stack, maxMagic);
        }
    }

    /**
     * 初始化戒指魔法源数据（指定最大值）
     */
    public static void initMagicSource(ItemStack stack, int maxMagic) {
        if (stack.m_41619_() || maxMagic <= 0) return;
        CompoundTag tag = stack.m_41784_();

        // The pool fields are written together and only when MaxMagicSource is absent, so an
        // initialized ring is never refilled; a new ring starts full at maxMagic.
        if (!tag.m_128441_(MAX_MAGIC_TAG)) {
            tag.m_128405_(MAX_MAGIC_TAG, maxMagic);
            tag.m_128405_(MAGIC_SOURCE_TAG, maxMagic);
            tag.m_128356_(LAST_REGEN_TIME_TAG, System.currentTimeMillis());
            tag.m_128405_(REGEN_RATE_TAG, 1);
            tag.m_128405_(REGEN_TICK_COUNTER, 0);
        }

        // 同时初始化 ORIGINAL_MAX_MAGIC_TAG（如果不存在）
        if (!tag.m_128441_(ORIGINAL_MAX_MAGIC_TAG)) {
            // The original max is filled on its own, so a ring that has a stored max but no
            // original still gets one here.
            tag.m_128405_(ORIGINAL_MAX_MAGIC_TAG, maxMagic);
        }
    }

    /**
     * 获取戒指的基础最大魔法源（用于初始化）
     */
    private static int getBaseMaxMagic(ItemStack stack) {
        ResourceLocation registryName = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (registryName == null) return 0;

        // Matching uses substring tests on the lowercased path, so any path containing "iron_ring"
        // maps to 80, and the first matching check wins.
        String path = registryName.m_135815_().toLowerCase();

        if (path.contains("wood_ring")) return 20;
        if (path.contains("stone_ring")) return 50;
        if (path.contains("gold_ring")) return 35;
        if (path.contains("iron_ring")) return 80;
        if (path.contains("diamond_ring")) return 120;
        if (path.contains("nether_ring")) return 200;
        if (path.contains("holy_ring")) return 100;

        return 0;
    }

    // ==================== 消耗与恢复 ====================

    /**
     * 消耗魔法源
     */
    public static boolean consumeMagic(ItemStack stack, int amount) {
        if (stack.m_41619_()) return false;
        // Non-positive amounts report success without touching the pool.
        if (amount <= 0) return true;

        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128441_(MAX_MAGIC_TAG)) {
            initMagicSource(stack);
        }

        // Regen is credited before the comparison so waiting time counts: with 3 stored and 5 s
        // elapsed at rate 1 the pool reaches 8, and a cost of 6 then succeeds and leaves 2.
        tryRegen(stack);

        int current = tag.m_128451_(MAGIC_SOURCE_TAG);
        if (current < amount) return false;

        int newValue = current - amount;
        tag.m_128405_(MAGIC_SOURCE_TAG, newValue);

        // Resetting the timestamp after a spend restarts the regen clock, so partial seconds
        // gathered before the spend are lost.
        tag.m_128356_(LAST_REGEN_TIME_TAG, System.currentTimeMillis());
        tag.m_128405_(REGEN_TICK_COUNTER, 0);

        return true;
    }

    /**
     * 添加固定魔法源数值（立即增加，不依赖恢复机制）
     */
    public static void addMagic(ItemStack stack, int amount) {
        if (stack.m_41619_() || amount <= 0) return;

        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128441_(MAX_MAGIC_TAG)) {
            initMagicSource(stack);
        }

        int current = tag.m_128451_(MAGIC_SOURCE_TAG);
        // Clamps to the stored max, not the boosted one, and leaves the regen timestamp alone,
        // unlike restoreMagic.
        int max = tag.m_128451_(MAX_MAGIC_TAG);

        tag.m_128405_(MAGIC_SOURCE_TAG, Math.min(current + amount, max));
    }

    /**
     * 检查是否有足够的魔法源
     */
    public static boolean hasEnoughMagic(ItemStack stack, int amount) {
        if (stack.m_41619_()) return false;
        if (amount <= 0) return true;

        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128441_(MAX_MAGIC_TAG)) {
            initMagicSource(stack);
        }

        // Because of this tryRegen call, a mere check can change the stored amount and timestamp.
        tryRegen(stack);

        return tag.m_128451_(MAGIC_SOURCE_TAG) >= amount;
    }

    /**
     * 恢复指定数量的魔法源，返回实际恢复量
     */
    public static int restoreMagic(ItemStack stack, int amount) {
        if (stack.m_41619_() || amount <= 0) return 0;

        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128441_(MAX_MAGIC_TAG)) {
            initMagicSource(stack);
        }

        int current = tag.m_128451_(MAGIC_SOURCE_TAG);
        int max = tag.m_128451_(MAX_MAGIC_TAG);

        int newValue = Math.min(current + amount, max);
        // With current 18, max 20 and amount 5, newValue is 20 and 2 is restored. A full pool
        // returns 0 and keeps its timestamp.
        int restored = newValue - current;

        if (restored > 0) {
            tag.m_128405_(MAGIC_SOURCE_TAG, newValue);
            tag.m_128356_(LAST_REGEN_TIME_TAG, System.currentTimeMillis());
            tag.m_128405_(REGEN_TICK_COUNTER, 0);
        }

        return restored;
    }

    /**
     * 尝试基于时间自动恢复（每秒恢复 RegenRate 点，默认1点）
     */
    public static void tryRegen(ItemStack stack) {
        if (stack.m_41619_()) return;

        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128441_(MAX_MAGIC_TAG)) {
            initMagicSource(stack);
            // A freshly initialized ring starts full, so there is nothing to regenerate in this
            // call.
            return;
        }

        int current = tag.m_128451_(MAGIC_SOURCE_TAG);
        int max = tag.m_128451_(MAX_MAGIC_TAG);

        // A full pool leaves the timestamp as it is, so regen after the next spend counts from the
        // time consumeMagic recorded.
        if (current >= max) return;

        // A missing timestamp is treated as now, which gives zero elapsed time and no regen.
        long lastTime = tag.m_128441_(LAST_REGEN_TIME_TAG) ? tag.m_128454_(LAST_REGEN_TIME_TAG) : System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastTime; // 毫秒

        int regenRate = tag.m_128441_(REGEN_RATE_TAG) ? tag.m_128451_(REGEN_RATE_TAG) : 1;
        // Integer division comes before the multiply: 2500 ms at rate 2 gives 2 * 2 = 4 points,
        // and 999 ms gives 0.
        int regenAmount = (int) (elapsed / 1000 * regenRate);

        if (regenAmount > 0) {
            int newValue = Math.min(current + regenAmount, max);
            tag.m_128405_(MAGIC_SOURCE_TAG, newValue);
            // The timestamp moves forward by whole seconds only; after 2500 ms it becomes now
            // minus 500, so that half second counts toward the next point.
            tag.m_128356_(LAST_REGEN_TIME_TAG, currentTime - (elapsed % 1000));
        }
    }

    /**
     * 设置魔法源（限制在 0 到最大值之间）
     */
    public static void setMagicSource(ItemStack stack, int value) {
        if (stack.m_41619_()) return;
        CompoundTag tag = stack.m_41784_();
        // The upper bound is the unboosted stored max, initialized if absent: -5 becomes 0, and
        // 500 with a max of 120 becomes 120. A max of 0 forces every value to 0.
        int max = getMaxMagicSource(stack);
        tag.m_128405_(MAGIC_SOURCE_TAG, Math.max(0, Math.min(value, max)));
    }

    /**
     * 强制刷新玩家所有戒指的魔法源数据
     */
    public static void forceRefresh(Player player) {
        if (player == null) return;

        // Reading both values triggers lazy initialization on any ring that lacks its tags;
        // nothing is sent to the client here.
        List<ItemStack> rings = RingSlotData.getAllRings(player);
        for (ItemStack ring : rings) {
            if (!ring.m_41619_() && BenMoRingHoleManager.isRing(ring)) {
                getMagicSource(ring);
                getMaxMagicSource(ring);
            }
        }
    }

    /**
     * 通知客户端同步魔法数据（用于服务器端）
     */
    public static void syncMagicToClient(ItemStack stack, ServerPlayer player) {
        if (stack.m_41619_() || player == null) return;
        try {
            // The packet carries the stack, its current amount and its stored unboosted max, each
            // read through the lazy-initializing getters.
            SyncMagicSourcePacket packet = new SyncMagicSourcePacket(
                    stack,
                    getMagicSource(stack),
                    getMaxMagicSource(stack)
            );
            // The packet goes only to this player; any exception is printed and dropped.
            PacketHandler.INSTANCE.send(
                    net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                    packet
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
