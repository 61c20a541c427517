/*
 * Sub-badge with no active behaviour. It supplies its name, description and tooltip, tags its
 * default stack as a sub-badge, and exposes shouldApply so other code can test whether it sits in
 * the player's origin badge slots.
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
 * 淬炼徽记 - 逆反锈蚀之咒的附属徽记，效果由对应诅咒在生效判定中读取
 */
public class CuilianBadgeItem extends Item implements SubBadgeItem {

    /**
     * Zero-based; one less than the level 5 shown in the tooltip.
     */
    public static final int CURSE_INDEX = 4;

    public CuilianBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "淬炼徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以淬炼逆反锈蚀之咒";
    }

    /**
     * Every default stack carries IsSubBadge = true in its tag.
     */
    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 5 重 · 忆痕·锈蚀", "考验的磨砺",
                "装备不再§a锈蚀损耗");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean shouldApply(Player player) {
        return SubBadgeItem.isSlotted(player, CuilianBadgeItem.class);
    }
}
