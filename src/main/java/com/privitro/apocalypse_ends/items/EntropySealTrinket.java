/*
 * Defines a Curios accessory that switches on EntropySealDashHandler's active flag while a server
 * player wears it. hasEquippedEntropySeal lets other code ask whether a player has one equipped.
 * The tooltip adds a translated description and a literal line about the CTRL dash.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.events.EntropySealDashHandler;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 熵之封印：佩戴时按下疾跑键（CTRL）沿视线冲刺10格，由 EntropySealDashHandler 执行
 */
public class EntropySealTrinket extends Item implements ICurioItem {

    public EntropySealTrinket(Properties properties) {
        // Forcing a max stack size of 1 overrides any stack size the caller set.
        super(properties.m_41487_(1));
    }

    public static boolean hasEquippedEntropySeal(ServerPlayer player) {
        if (player == null) return false;
        try {
            // Yields false when the player's Curios inventory does not resolve. Any exception
            // thrown during the lookup is also turned into false.
            return CuriosApi.getCuriosInventory(player).resolve()
                    .map(inv -> inv.findFirstCurio(stack -> stack.m_41720_() instanceof EntropySealTrinket).isPresent())
                    .orElse(false);
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Because of the isActive check, setActive runs only on ticks when the flag is off, not on
        // every tick. Client-side and non-player wearers are skipped.
        if (slotContext.entity() instanceof ServerPlayer sp && !EntropySealDashHandler.isActive(sp)) {
            EntropySealDashHandler.setActive(sp, true);
        }
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // No extra equip condition is imposed, and the same holds for equipping by use below.
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.EPIC;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.apocalypse_ends.entropy_seal.desc").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_("§7按下 §e§lCTRL §7沿视线方向冲刺 §e10 §7格"));
    }
}
