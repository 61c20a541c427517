/*
 * Defines a Curios accessory whose passive effect runs from a static player tick handler. Once per
 * second on the server, a player wearing it heals 1 point if below max health. At the same time,
 * every Monster inside the reveal box gets a 40-tick glow. Because the glow is reapplied every 20
 * ticks, it stays on while monsters remain in range and fades soon after they leave or the pendant
 * is removed.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 神陨之光吊坠：每秒恢复1点生命，并使16格内的怪物发光显形
 */
public class GodfallLightPendantTrinket extends Item implements ICurioItem {

    public static final double REVEAL_RADIUS = 16.0;
    public static final float HEAL_PER_SECOND = 1.0F;

    public GodfallLightPendantTrinket(Properties properties) {
        super(properties.m_41487_(1));
    }

    public static boolean hasEquipped(Player player) {
        if (player == null) return false;
        try {
            return CuriosApi.getCuriosInventory(player).resolve()
                    .map(inv -> inv.findFirstCurio(stack -> stack.m_41720_() instanceof GodfallLightPendantTrinket).isPresent())
                    .orElse(false);
        } catch (Throwable t) {
            return false;
        }
    }

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase makes the work run once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // tickCount % 20 limits the work to one tick in twenty. This sets the once-per-second rate
        // and also skips the Curios lookup on all other ticks.
        if (player.m_9236_().f_46443_ || player.f_19797_ % 20 != 0) return;
        if (!hasEquipped(player)) return;
        if (player.m_21223_() < player.m_21233_()) player.m_5634_(HEAL_PER_SECOND);
        // The search area is the player's bounding box grown by 16 on each side. It is a box
        // rather than a sphere, so its corners reach further than 16 blocks.
        for (Monster monster : player.m_9236_().m_45976_(Monster.class, player.m_20191_().m_82400_(REVEAL_RADIUS))) {
            // The glow is non-ambient, and its particles are hidden.
            monster.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
        }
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
        return Rarity.EPIC;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.apocalypse_ends.godfall_light_pendant.desc").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_("§7每秒恢复 §e1 §7点生命"));
        tooltip.add(Component.m_237113_("§7使 §e16 §7格内的怪物发光显形"));
    }
}
