/*
 * Curio that, while worn, lets a player whose health is below 30% of maximum trade one experience
 * level for 4 health, at most once every 40 ticks. Both equip checks accept every slot.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 守恒之星：生命低于30%时，每2秒消耗1级经验换取4点生命（能量守恒）
 */
public class StarOfConservation extends Item implements ICurioItem {

    public static final float LOW_HEALTH_RATIO = 0.3F;
    public static final float HEAL_AMOUNT = 4.0F;

    public StarOfConservation(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Only players count, and only where f_46443_ is false.
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) return;
        // Acts only on ticks where f_19797_ is a multiple of 40, which is every 2 seconds at 20
        // ticks per second. It also requires f_36078_ above 0, so a level of 1 can drop to 0 but
        // never below.
        if (player.f_19797_ % 40 != 0 || player.f_36078_ <= 0) return;
        // The threshold is strict: with 20 max health the cutoff is 6, so 5.9 heals and 6.0 does
        // not.
        if (player.m_21223_() >= player.m_21233_() * LOW_HEALTH_RATIO) return;
        player.m_6749_(-1);
        player.m_5634_(HEAL_AMOUNT);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.RARE;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237113_("§7生命低于 §e30% §7时，每2秒消耗 §e1 §7级经验恢复 §e4 §7点生命").m_130940_(ChatFormatting.GRAY));
    }
}
