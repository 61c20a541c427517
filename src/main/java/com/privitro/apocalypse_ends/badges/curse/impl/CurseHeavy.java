/*
 * Slows a cursed player's movement and attack speed in proportion to missing food, and reports a
 * 0.8 mining multiplier, while the Yuluo badge takes priority over all of it. Each server tick,
 * onPlayerTick saves the player's unreduced movement and attack speeds into static maps the first
 * time the curse is seen. updateCurseEffect then rewrites both attributes from those saved values.
 * When Yuluo applies, when the curse badge goes away or when the player logs out, the saved values
 * are written back and the slowness effect is removed. The saved values must exist before any
 * update, because updateCurseEffect does nothing unless both are present.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.YuluoBadgeItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * 忆痕·沉重 - 按饥饿度降低玩家的移速和攻速
 */
public class CurseHeavy extends AbstractCurse {
    /**
     * Food runs from 0 to 20, so 20 missing points times 0.05 reaches 1.0, which updateCurseEffect
     * caps at 0.95.
     */
    private static final float SPEED_REDUCTION_PER_HUNGER = 0.05F; // 每缺失1点饥饿度减少5%移速
    private static final float MINING_SPEED_REDUCTION = 0.2F; // 挖掘速度减少20%

    // 调试模式开关
    private static final boolean DEBUG = true;

    // 记录每个玩家原始的移动速度和攻击速度（用于恢复）
    private static final Map<UUID, Double> originalMoveSpeed = new HashMap<>();
    /**
     * Both original-value maps are static, so every CurseHeavy instance shares them and the public
     * getters read them by player UUID; curseApplied below belongs to each instance.
     */
    private static final Map<UUID, Double> originalAttackSpeed = new HashMap<>();
    // 跟踪每个玩家是否已经应用了诅咒效果
    private final Map<UUID, Boolean> curseApplied = new HashMap<>();

    public CurseHeavy() {
        super("忆痕·沉重", 6);
    }

    /**
     * Returns null when nothing is stored for the player, which is the case before the curse first
     * takes hold and after a logout or a restore without the badge.
     */
    public static Double getOriginalMoveSpeed(UUID playerId) {
        return originalMoveSpeed.get(playerId);
    }

    public static Double getOriginalAttackSpeed(UUID playerId) {
        return originalAttackSpeed.get(playerId);
    }

    /**
     * Yuluo is checked before the curse badge, so a player holding both gets false here;
     * onPlayerTick repeats these checks itself rather than calling this method.
     */
    @Override
    public boolean shouldApply(Player player) {
        if (player == null) {
            return false;
        }
        if (player.m_9236_().f_46443_) {
            return false; // 只在服务端应用Buff修改
        }
        // 优先级：羽落徽记 > 诅咒徽记（沉重）
        // 如果有羽落徽记，不应用任何效果
        if (YuluoBadgeItem.shouldApply(player)) {
            return false;
        }
        return CurseManager.hasCurseBadge(player);
    }

    /**
     * 是否应该应用挖掘速度减少
     */
    public boolean shouldApplyMiningSpeedReduction(Player player) {
        if (player == null) {
            return false;
        }
        if (player.m_9236_().f_46443_) {
            return false; // 只在服务端应用Buff修改
        }
        // 优先级：羽落徽记 > 诅咒徽记（沉重）
        // 如果有羽落徽记，不应用挖掘速度减少
        if (YuluoBadgeItem.shouldApply(player)) {
            return false;
        }
        return CurseManager.hasCurseBadge(player);
    }

    /**
     * 获取挖掘速度倍数（应用减少时返回0.8，否则返回1.0）
     */
    public float getMiningSpeedMultiplier(Player player) {
        // Example: a cursed player on the server without Yuluo gets 1.0 - 0.2 = 0.8, so mining
        // runs at 80 percent; any call that fails the checks gets 1.0.
        if (!shouldApplyMiningSpeedReduction(player)) {
            return 1.0F;
        }
        // 挖掘速度减少20%
        return 1.0F - MINING_SPEED_REDUCTION;
    }

    @Override
    public void onPlayerTick(Player player) {
        if (player == null) {
            return;
        }
        if (player.m_9236_().f_46443_) {
            return; // 只在服务端应用Buff修改
        }

        UUID playerId = player.m_20148_();
        // Both badge checks are read once at the start, so every branch below works from the same
        // result.
        boolean hasYuluo = YuluoBadgeItem.shouldApply(player);
        boolean hasCurse = CurseManager.hasCurseBadge(player);

        // 优先级：羽落徽记 > 诅咒徽记（沉重）
        if (hasYuluo) {
            // 有羽落徽记时，若保存过原始值则恢复
            if (originalMoveSpeed.containsKey(playerId) || originalAttackSpeed.containsKey(playerId)) {
                // removeCurseEffect restores the speeds but leaves the saved originals in the
                // maps, so this branch runs again on every tick while Yuluo applies. Resetting
                // curseApplied makes the apply step log again if the curse later takes over.
                removeCurseEffect(player);
                if (DEBUG)
                    System.out.println("[忆痕·沉重] 有羽落徽记，无条件恢复速度到 CurseHeavy 原始值");
            }
            curseApplied.put(playerId, false);
            return;
        }

        if (hasCurse) {
            // 保存原始值（如果尚未保存）
            if (!originalMoveSpeed.containsKey(playerId)) {
                // The value is captured only once while the curse lasts. Later ticks skip this,
                // which stops an already reduced speed from being saved and shrunk again on each
                // tick. If the attribute is null nothing is stored, and updateCurseEffect then
                // returns early.
                AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
                if (moveAttr != null) {
                    originalMoveSpeed.put(playerId, moveAttr.m_22115_());
                    if (DEBUG)
                        System.out.println("[忆痕·沉重] 保存原始移速: " + moveAttr.m_22115_());
                }
            }
            if (!originalAttackSpeed.containsKey(playerId)) {
                AttributeInstance attackAttr = player.m_21051_(Attributes.f_22283_);
                if (attackAttr != null) {
                    originalAttackSpeed.put(playerId, attackAttr.m_22115_());
                    if (DEBUG)
                        System.out.println("[忆痕·沉重] 保存原始攻速: " + attackAttr.m_22115_());
                }
            }
            // 标记已应用
            if (!curseApplied.getOrDefault(playerId, false)) {
                // The flag records that reductions were applied, so the else branch knows to call
                // removeCurseEffect after the badge goes away; the speed update below runs on
                // every tick whatever the flag says.
                curseApplied.put(playerId, true);
                if (DEBUG)
                    System.out.println("[忆痕·沉重] 应用诅咒效果");
            }
            // 更新速度（基于饥饿度）
            updateCurseEffect(player);
        } else {
            // 移除徽记，清除速度修改和效果
            if (curseApplied.getOrDefault(playerId, false)) {
                // Runs once after the badge goes, because the flag is cleared straight after; the
                // restore below repeats only until the saved originals are removed.
                removeCurseEffect(player);
                curseApplied.put(playerId, false);
            }
            // 确保速度恢复到原始值（如果之前保存过）
            if (!hasCurse) {
                // The originals are written back and then removed at 164. Later ticks without the
                // badge restore nothing, and the next time the curse starts it captures fresh
                // values.
                AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
                if (moveAttr != null && originalMoveSpeed.containsKey(playerId)) {
                    double original = originalMoveSpeed.get(playerId);
                    moveAttr.m_22100_(original);
                    if (DEBUG)
                        System.out.println("[忆痕·沉重] 恢复移速: " + original);
                }
                AttributeInstance attackAttr = player.m_21051_(Attributes.f_22283_);
                if (attackAttr != null && originalAttackSpeed.containsKey(playerId)) {
                    double original = originalAttackSpeed.get(playerId);
                    attackAttr.m_22100_(original);
                    if (DEBUG)
                        System.out.println("[忆痕·沉重] 恢复攻速: " + original);
                }
                originalMoveSpeed.remove(playerId);
                originalAttackSpeed.remove(playerId);
            }
        }
    }

    /**
     * Always multiplies the saved originals, never the current attribute, so repeated ticks don't
     * compound. Example: food 14 gives missingFood 6, penalty 0.30 and multiplier 0.70, so a saved
     * movement speed of 0.1 becomes 0.07. Food 0 gives 20 × 0.05 = 1.0, capped to 0.95, which
     * leaves speed at 5 percent.
     */
    private void updateCurseEffect(Player player) {
        UUID playerId = player.m_20148_();

        // 检查是否已保存原始移速和攻速
        if (!originalMoveSpeed.containsKey(playerId) || !originalAttackSpeed.containsKey(playerId)) {
            // Both originals are required, so a player whose movement or attack attribute was
            // missing at capture time gets no reduction at all.
            return;
        }

        // 计算饥饿度惩罚：每缺失1点饥饿度减少5%移速
        int foodLevel = player.m_36324_().m_38702_(); // 0-20
        int missingFood = 20 - foodLevel;
        float penalty = Math.min(0.95F, missingFood * SPEED_REDUCTION_PER_HUNGER); // 最多减少95%

        float speedMultiplier = Math.max(0.05F, 1.0F - penalty); // 最低5%

        // 应用到移动速度
        double baseSpeed = originalMoveSpeed.get(playerId);
        double baseAttackSpeed = originalAttackSpeed.get(playerId);
        AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
        if (moveAttr != null) {
            double newSpeed = baseSpeed * speedMultiplier;
            moveAttr.m_22100_(newSpeed);
            if (DEBUG)
                System.out.println("[忆痕·沉重] 更新移速: " + baseSpeed + " * " + speedMultiplier + " = " + newSpeed);
        }

        // 应用到攻击速度
        AttributeInstance attackAttr = player.m_21051_(Attributes.f_22283_);
        if (attackAttr != null) {
            double newAttackSpeed = baseAttackSpeed * speedMultiplier;
            attackAttr.m_22100_(newAttackSpeed);
            if (DEBUG)
                System.out.println(
                        "[忆痕·沉重] 更新攻速: " + baseAttackSpeed + " * " + speedMultiplier + " = " + newAttackSpeed);
        }

        // 添加效果显示（缓慢效果），但持续时间较短（2秒），避免长时间覆盖
        if (!player.m_21023_(MobEffects.f_19599_)) {
            // The effect is added only when none is active, so a 40-tick instance is re-added
            // after the previous one ends instead of stacking. Both boolean flags are false, and
            // removeCurseEffect strips the effect when the curse ends.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19599_,
                    40, // 2秒 = 40 tick
                    0,
                    false,
                    false));
        }
    }

    /**
     * Writes back whichever originals exist and removes slowness, but leaves both maps untouched;
     * each caller decides whether to forget the saved values.
     */
    private void removeCurseEffect(Player player) {
        UUID playerId = player.m_20148_();

        // 恢复移动速度
        if (originalMoveSpeed.containsKey(playerId)) {
            AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
            if (moveAttr != null) {
                double original = originalMoveSpeed.get(playerId);
                moveAttr.m_22100_(original);
                if (DEBUG)
                    System.out.println("[忆痕·沉重] 清除诅咒恢复移速: " + original);
            }
        }

        // 恢复攻击速度
        if (originalAttackSpeed.containsKey(playerId)) {
            AttributeInstance attackAttr = player.m_21051_(Attributes.f_22283_);
            if (attackAttr != null) {
                double original = originalAttackSpeed.get(playerId);
                attackAttr.m_22100_(original);
                if (DEBUG)
                    System.out.println("[忆痕·沉重] 清除诅咒恢复攻速: " + original);
            }
        }

        // 移除缓慢效果
        if (player.m_21023_(MobEffects.f_19599_)) {
            player.m_21195_(MobEffects.f_19599_);
        }
    }

    /**
     * Restores the speeds and then forgets all per-player state, including Yuluo's tracked data,
     * so a player who rejoins starts fresh. Unlike the tick path, the final message prints even
     * when DEBUG is off.
     */
    @Override
    public void onPlayerLoggedOut(Player player) {
        if (player == null)
            return;
        UUID playerId = player.m_20148_();
        // 立即恢复移动速度和攻击速度
        if (originalMoveSpeed.containsKey(playerId)) {
            AttributeInstance moveAttr = player.m_21051_(Attributes.f_22279_);
            if (moveAttr != null) {
                moveAttr.m_22100_(originalMoveSpeed.get(playerId));
            }
        }
        if (originalAttackSpeed.containsKey(playerId)) {
            AttributeInstance attackAttr = player.m_21051_(Attributes.f_22283_);
            if (attackAttr != null) {
                attackAttr.m_22100_(originalAttackSpeed.get(playerId));
            }
        }
        // 移除效果
        if (player.m_21023_(MobEffects.f_19599_)) {
            player.m_21195_(MobEffects.f_19599_);
        }
        // 清理状态
        originalMoveSpeed.remove(playerId);
        originalAttackSpeed.remove(playerId);
        curseApplied.remove(playerId);
        // 清理羽落徽记的跟踪数据
        YuluoBadgeItem.clearPlayerData(playerId);
        System.out.println("[忆痕·沉重] 玩家登出，清理数据: " + playerId);
    }
}
