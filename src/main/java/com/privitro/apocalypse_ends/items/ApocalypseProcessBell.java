/*
 * Curios item with no tick or equip logic. It allows equipping wherever Curios offers a slot,
 * reports RARE rarity and adds one grey tooltip line; nothing in this class reacts to it being
 * worn.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 末日进程铃铛：佩戴后在屏幕上显示末日进程（由 ApocalypseProcessOverlay 绘制）
 */
public class ApocalypseProcessBell extends Item implements ICurioItem {

    public ApocalypseProcessBell(Properties properties) {
        // m_41487_(1) is applied to the caller's properties before they reach super.
        super(properties.m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Returns true unconditionally, leaving slot restrictions to Curios configuration.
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
        // The only tooltip addition: a single literal line styled grey.
        tooltip.add(Component.m_237113_("§7佩戴后在经验条上方显示末日进程").m_130940_(ChatFormatting.GRAY));
    }
}
