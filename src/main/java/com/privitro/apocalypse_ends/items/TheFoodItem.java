/*
 * Defines a food item whose eating, besides the normal food effects, heals a player by 4 health
 * capped at max health, takes 32 ticks, and shows one fixed gray tooltip line.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class TheFoodItem extends Item
{
    private static final FoodProperties FOOD_PROPERTIES = new FoodProperties.Builder()
        .m_38760_(5)
        .m_38758_(0.7F)
        .m_38765_()
        .m_38767_();

    public TheFoodItem(Item.Properties properties)
    {
        super(properties.m_41489_(FOOD_PROPERTIES));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity)
    {
        // Normal food handling runs first; its returned stack is not used, and the incoming stack
        // is returned.
        super.m_5922_(stack, level, entity);
        if (entity instanceof Player player)
        {
            float currentHealth = player.m_21223_();
            float maxHealth = player.m_21233_();
            // Capped at max health: 18 of 20 becomes min(20, 22) = 20. Eaters that are not players
            // get no heal.
            float newHealth = Math.min(maxHealth, currentHealth + 4.0F);
            player.m_21153_(newHealth);
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack)
    {
        // Eating takes 32 ticks to finish.
        return 32;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag)
    {
        // Super is not called, so this line is the whole tooltip text added here.
        tooltipComponents.add(Component.m_237113_("§8「此物只应天上有」").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
