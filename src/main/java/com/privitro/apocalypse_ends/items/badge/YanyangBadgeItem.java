/*
 * Sub-badge item with no effect code of its own. Its default stack is flagged IsSubBadge, and its
 * tooltip is built by SubBadgeItem.appendTooltip. shouldApply lets other code ask
 * SubBadgeItem.isSlotted whether a player has one slotted.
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
 * 焱阳徽记 - 逆反暗世之咒的附属徽记，效果由对应诅咒在生效判定中读取
 */
public class YanyangBadgeItem extends Item implements SubBadgeItem {

    /**
     * The curse slot this badge answers to; the value is one less than the tier number shown in
     * its tooltip (6 here, tier 7).
     */
    public static final int CURSE_INDEX = 6;

    public YanyangBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "焱阳徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以焱阳逆反暗世之咒";
    }

    @Override
    public ItemStack m_7968_() {
        // Sets the IsSubBadge boolean on the stack's tag, creating the tag if it is absent, so
        // every default instance carries the flag.
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 7 重 · 忆痕·暗世", "审判的默认",
                "黑暗不再§a侵蚀视野");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean shouldApply(Player player) {
        return SubBadgeItem.isSlotted(player, YanyangBadgeItem.class);
    }
}
