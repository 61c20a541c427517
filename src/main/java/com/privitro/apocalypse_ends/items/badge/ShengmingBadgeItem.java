/*
 * Sub-badge that adds a +50% max-health attribute modifier while slotted and removes it once it is
 * not. The state is reconciled each time applyHealthBonus runs on the server side. A fixed UUID
 * identifies the modifier, so the check, the add and the remove all refer to the same entry.
 */
package com.privitro.apocalypse_ends.items.badge;

import java.util.List;

import javax.annotation.Nullable;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 生命徽记 - 逆反嗜血之咒的附属徽记
 */
public class ShengmingBadgeItem extends Item implements SubBadgeItem {

    /**
     * Zero-based; the tooltip shows level 3.
     */
    public static final int CURSE_INDEX = 2;
    /**
     * A fixed id lets every call find, add and remove the same modifier.
     */
    private static final UUID HEALTH_BONUS_UUID = UUID.fromString("3f6c2a8e-51d4-4c7b-9b0e-6a2d8f1c7e55");
    /**
     * Applied with MULTIPLY_TOTAL, so the final max health is scaled by 1 + 0.5, e.g. 20 becomes
     * 30.
     */
    public static final double HEALTH_BONUS = 0.5D;

    public ShengmingBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "生命徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以生命逆反嗜血之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 3 重 · 忆痕·嗜血", "生命的呼唤",
                "最大生命值§a+50%");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean hasShengmingBadgeInSlots(Player player) {
        return SubBadgeItem.isSlotted(player, ShengmingBadgeItem.class);
    }

    /**
     * 每tick刷新：装有生命徽记时最大生命+50%，否则移除加成
     */
    public static void applyHealthBonus(Player player) {
        if (player == null || player.m_9236_().f_46443_) return;
        AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
        if (attr == null) return;
        boolean active = hasShengmingBadgeInSlots(player);
        boolean present = attr.m_22111_(HEALTH_BONUS_UUID) != null;
        // The modifier is added only when absent and removed only when present, so repeated calls
        // with an unchanged badge state do nothing.
        if (active && !present) {
            attr.m_22118_(new AttributeModifier(HEALTH_BONUS_UUID, "shengming_badge_health", HEALTH_BONUS, AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!active && present) {
            attr.m_22120_(HEALTH_BONUS_UUID);
            // Health above the reduced max is clamped, e.g. 28 health with max back at 20 drops to
            // 20.
            if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
        }
    }
}
