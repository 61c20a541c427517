/*
 * Sub-badge that limits a single incoming hit to a quarter of the player's max health.
 * applyDamageCap does the clamping, and shouldApply is kept separate, so applyDamageCap never
 * checks the badge itself.
 */
package com.privitro.apocalypse_ends.items.badge;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 罡义徽记 - 逆反中伤之咒的附属徽记
 */
public class GangyiBadgeItem extends Item implements SubBadgeItem {

    /**
     * Zero-based; the tooltip shows level 2.
     */
    public static final int CURSE_INDEX = 1;
    public static final float DAMAGE_CAP_RATIO = 0.25F;

    public GangyiBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "罡义徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以罡义逆反中伤之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 2 重 · 忆痕·中伤", "正义的誓言",
                "单次受到的伤害不超过最大生命的§a25%");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean shouldApply(Player player) {
        return SubBadgeItem.isSlotted(player, GangyiBadgeItem.class);
    }

    /**
     * 伤害上限：单次伤害不超过最大生命值的25%
     */
    public static float applyDamageCap(Player player, float amount) {
        if (player == null) return amount;
        // With 20 max health the cap is 5: an 8-damage hit becomes 5 and a 3-damage hit stays 3. A
        // null player leaves the amount unchanged.
        return Math.min(amount, player.m_21233_() * DAMAGE_CAP_RATIO);
    }
}
