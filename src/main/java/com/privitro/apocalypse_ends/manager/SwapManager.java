/*
 * Holds one pending position swap per player. markTarget stores the target entity together with
 * copies of the ring and of the orb selected at that moment. executeSwap later exchanges the
 * player's and the target's positions, but only if the target is alive in the same level and the
 * ring, found again by its UUID, still has a matching orb selected. One successful swap uses up
 * the mark, while a failed target check or validation, or clearMark, removes the entry outright.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * 换位管理器 - 单次换位
 */
public class SwapManager {

    /**
     * Static, so it is shared by every caller however many SwapManager objects exist; one entry
     * per player, and a new mark replaces the old one.
     */
    private static final Map<UUID, SwapData> SWAP_DATA = new ConcurrentHashMap<>();
    private static SwapManager instance;

    /**
     * Created lazily without synchronization; since every method is static, the instance carries
     * no state of its own.
     */
    public static SwapManager getInstance() {
        if (instance == null) {
            instance = new SwapManager();
        }
        return instance;
    }

    /**
     * 标记目标
     */
    public static void markTarget(ServerPlayer player, LivingEntity target, ItemStack ring, ItemStack orb) {
        UUID uuid = player.m_20148_();

        SwapData data = new SwapData();
        data.target = target;
        // Copies are stored so later changes to the player's stacks don't alter what validate
        // compares against.
        data.ring = ring.m_41777_();
        data.orb = orb.m_41777_();
        data.hasMark = true;
        data.hasSwapped = false;

        SWAP_DATA.put(uuid, data);
        System.out.println("[SwapManager] 玩家 " + player.m_7755_().getString() + " 标记了目标: " + target.m_7755_().getString());
    }

    /**
     * 执行换位
     * @return true 换位成功，false 失败
     */
    public static boolean executeSwap(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        SwapData data = SWAP_DATA.get(uuid);

        System.out.println("[SwapManager] executeSwap 开始");

        if (data == null) {
            System.out.println("[SwapManager] ❌ data == null");
            return false;
        }

        System.out.println("[SwapManager] hasMark = " + data.hasMark);
        System.out.println("[SwapManager] target = " + (data.target != null ? data.target.m_7755_().getString() : "null"));

        if (!data.hasMark) {
            System.out.println("[SwapManager] ❌ 没有标记");
            return false;
        }

        // A target that is null, dead or in another level ends the swap and removes the whole
        // entry, not just the flag.
        LivingEntity target = data.target;

        // 目标无效
        if (target == null || !target.m_6084_() || target.m_9236_() != player.m_9236_()) {
            System.out.println("[SwapManager] ❌ 目标无效或已死亡");
            clearMark(player);
            return false;
        }

        // 验证
        if (!validate(player, data)) {
            System.out.println("[SwapManager] ❌ 验证失败");
            clearMark(player);
            return false;
        }

        System.out.println("[SwapManager] ✅ 验证通过，开始换位");

        // Both positions are read before either teleport, so the target is sent to the player's
        // original spot rather than its own.
        Vec3 playerPos = player.m_20182_();
        Vec3 targetPos = target.m_20182_();

        System.out.println("[SwapManager] 玩家位置: " + playerPos);
        System.out.println("[SwapManager] 目标位置: " + targetPos);

        // 交换位置
        player.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
        target.m_6021_(playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_);

        // 标记已使用
        data.hasSwapped = true;
        // The entry stays in the map with hasMark false, so getMarkedTarget returns null and a
        // second executeSwap returns false until markTarget is called again.
        data.hasMark = false;

        System.out.println("[SwapManager] ✅ 换位成功！");
        return true;
    }

    /**
     * 清除标记
     */
    public static void clearMark(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        // Removes the whole entry, so hasMark reads false afterwards.
        SWAP_DATA.remove(uuid);
        System.out.println("[SwapManager] 玩家 " + player.m_7755_().getString() + " 的标记已清除");
    }

    /**
     * 获取标记目标
     */
    public static LivingEntity getMarkedTarget(ServerPlayer player) {
        // Returns null both when no entry exists and when the mark was already used by a swap.
        SwapData data = SWAP_DATA.get(player.m_20148_());
        if (data != null && data.hasMark) {
            return data.target;
        }
        return null;
    }

    /**
     * 检查是否有标记
     */
    public static boolean hasMark(ServerPlayer player) {
        SwapData data = SWAP_DATA.get(player.m_20148_());
        return data != null && data.hasMark;
    }

    /**
     * 验证（法球不变则有效）
     */
    private static boolean validate(ServerPlayer player, SwapData data) {
        // Empty stored copies fail without the chat message that an orb mismatch sends.
        if (data.ring.m_41619_()) {
            System.out.println("[SwapManager] validate: ring 为空");
            return false;
        }

        if (data.orb.m_41619_()) {
            System.out.println("[SwapManager] validate: orb 为空");
            return false;
        }

        // 按 UUID 取玩家当前佩戴的戒环（data.ring 只是标记时的副本）
        ItemStack currentOrb = RingSlotData.getSelectedOrb(RingSlotData.findRingByUUID(player, RingSlotData.getRingUUID(data.ring)));

        // The ring is found by the UUID kept in the marked copy; its selected orb must be
        // non-empty and pass ItemStack.m_41728_ against the stored orb copy, so switching orbs
        // after marking fails here.
        System.out.println("[SwapManager] validate: 当前法球 = " + currentOrb);
        System.out.println("[SwapManager] validate: 存储法球 = " + data.orb);

        // 法球不变则有效
        if (!currentOrb.m_41619_() && ItemStack.m_41728_(currentOrb, data.orb)) {
            System.out.println("[SwapManager] ✅ validate: 通过");
            return true;
        }

        player.m_213846_(Component.m_237113_("§c换位失效：已切换法术或摘除戒环！"));
        System.out.println("[SwapManager] ❌ validate: 法球不匹配");
        return false;
    }

    /**
     * 换位数据
     */
    public static class SwapData {
        /**
         * A direct reference to the entity, not a copy, so executeSwap reads its live state and
         * position.
         */
        public LivingEntity target;
        public ItemStack ring;
        public ItemStack orb;
        public boolean hasMark = false;
        public boolean hasSwapped = false;  // 标记是否已使用
    }
}
