package com.privitro.apocalypse_ends.badges.curse;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 诅咒模块接口
 * 每个诅咒实现此接口
 */
public interface ICurse {

    // =====================================================
    // 基础信息
    // =====================================================

    /** 诅咒等级 */
    int getLevel();

    /** 诅咒名称 */
    String getName();

    /** 是否激活（默认始终激活） */
    default boolean shouldApply(Player player) {
        return true;
    }

    // =====================================================
    // 事件回调（所有方法均为 default 空实现，子类按需覆盖）
    // =====================================================

    /** 每tick处理 */
    default void onPlayerTick(Player player) {
    }

    /** 任意 LivingEntity 受伤（包括玩家自身） */
    default void onLivingHurt(LivingEntity target, float amount, LivingEntity directAttacker) {
    }

    /** 玩家受伤 */
    default void onPlayerHurt(Player victim, float amount, LivingEntity directAttacker) {
    }

    /** 玩家攻击实体 */
    default void onPlayerAttack(Player player, LivingEntity target) {
    }

    /** 玩家克隆 */
    default void onPlayerClone(ServerPlayer player) {
    }

    /** 玩家死亡 */
    default void onPlayerDeath(ServerPlayer player, ItemStack badge) {
    }

    /** 玩家登出 */
    default void onPlayerLoggedOut(Player player) {
    }

    // =====================================================
    // 行为阻断类回调
    // 返回 false 表示"阻止该行为"，返回 true 表示"允许"
    // 默认返回 true（即不阻止），子类按需覆盖
    // =====================================================

    /**
     * 破坏方块
     * @return false = 阻止破坏
     */
    default boolean onBlockBreak(Player player) {
        return true;
    }

    /**
     * 右键方块
     * @return false = 阻止交互
     */
    default boolean onRightClickBlock(Player player, Object blockState) {
        return true;
    }

    /**
     * 与实体交互（右键）
     * @return false = 阻止交互
     */
    default boolean onEntityInteract(Player player) {
        return true;
    }
}
