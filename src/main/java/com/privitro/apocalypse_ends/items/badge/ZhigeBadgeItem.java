/*
 * Sub-badge item carrying no effect code. Its default stack is tagged IsSubBadge, and its tooltip
 * comes from SubBadgeItem.appendTooltip. shouldApply asks SubBadgeItem.isSlotted whether a player
 * has it slotted, so other code can read the effect.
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
 * 执戈徽记 - 逆反引祸之咒的附属徽记，效果由对应诅咒在生效判定中读取
 */
public class ZhigeBadgeItem extends Item implements SubBadgeItem {

    /**
     * The curse slot this badge answers to; it is one less than the tier number in its tooltip (3
     * here, tier 4).
     */
    public static final int CURSE_INDEX = 3;

    public ZhigeBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "执戈徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以执戈逆反引祸之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 4 重 · 忆痕·引祸", "无畏的执着",
                "中立生物对你§a友好",
                "村民交易价格降为§a三折");
    }

    /**
     * Returns true for every stack, so the item always draws with the enchantment glint.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean shouldApply(Player player) {
        return SubBadgeItem.isSlotted(player, ZhigeBadgeItem.class);
    }
}
