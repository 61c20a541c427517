/*
 * Defines a bow that multiplies each fired arrow's base damage by 1.5 and adds a tooltip line
 * stating the bonus.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 墨金长弓：射出的箭矢基础伤害提升50%
 */
public class MoJinChangGong extends BowItem {

    public static final double DAMAGE_MULTIPLIER = 1.5;

    public MoJinChangGong(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        // Example: an arrow created with a base damage of 2.0 leaves this bow with 3.0.
        arrow.m_36781_(arrow.m_36789_() * DAMAGE_MULTIPLIER);
        return super.customArrow(arrow);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The +50% text is a fixed literal and is not derived from DAMAGE_MULTIPLIER, so both must
        // be changed together.
        tooltip.add(Component.m_237113_("§7箭矢基础伤害 §a+50%"));
    }
}
