/*
 * Sub-badge whose applyFenyongEffect, called by outside attack code, re-deals a hit at 1.5× with a
 * 25% chance. It reports true so the caller can drop the original damage. A static flag stops the
 * nested damage call from triggering the effect again.
 */
package com.privitro.apocalypse_ends.items.badge;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 焚甬徽记 - 逆反颓弱之咒的附属徽记
 */
public class FenyongBadgeItem extends Item implements SubBadgeItem {

    public static final int CURSE_INDEX = 0;
    public static final float TRIGGER_CHANCE = 0.25F;
    public static final float FLAME_MULTIPLIER = 1.5F;
    /**
     * Shared by every player. It is set only while the scaled hit is being dealt, so a re-entrant
     * call from that hit returns false.
     */
    private static boolean applying = false;

    public FenyongBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "焚甬徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以焚甬逆反颓弱之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 1 重 · 忆痕·颓弱", "勇者的逆鳞",
                "攻击时§a25%§7概率触发焚焰",
                "焚焰：本次伤害§a×1.5§7并点燃目标§e5秒");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean hasFenyongBadgeInSlots(Player player) {
        return SubBadgeItem.isSlotted(player, FenyongBadgeItem.class);
    }

    /**
     * 焚焰：概率以1.5倍伤害重新结算本次攻击并点燃目标，返回true时原伤害被取消
     */
    public static boolean applyFenyongEffect(Player player, LivingEntity target, float amount, DamageSource source) {
        // Does not check the badge itself; callers test hasFenyongBadgeInSlots first.
        if (applying || player == null || target == null || !target.m_6084_()) return false;
        // Fires when the roll is under 0.25, e.g. 0.2 fires and 0.25 does not.
        if (player.m_217043_().m_188501_() >= TRIGGER_CHANCE) return false;
        applying = true;
        try {
            // The finally block clears the flag even if the damage call throws. Example: an
            // 8-damage hit is re-dealt as 8 × 1.5 = 12.
            target.f_19802_ = 0;
            target.m_20254_(5);
            target.m_6469_(source, amount * FLAME_MULTIPLIER);
        } finally {
            applying = false;
        }
        // True is returned whenever the effect fires, whatever the damage call returned.
        return true;
    }
}
