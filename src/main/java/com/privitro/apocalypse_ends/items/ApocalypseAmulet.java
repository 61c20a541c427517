/*
 * Curios amulet with two separate mechanisms. Damage immunity is a window: isDamageImmune compares
 * the game time with an end time stored in the player's persistent NBT, and this class only reads
 * that value. Every 20 ticks on the server, curioTick asks ApocalypseAmuletAttributes whether the
 * unlock threshold is reached and, if so, refreshes two 40-tick hidden effects.
 * hasApocalypseAmuletEquipped searches all curio slots for an instance of this class.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 启示护符：按键激活5秒伤害免疫（由 AmuletActivateImmunityPacket 写入结束tick）
 * 起源源石能量达到15000时解锁启示模式：持续获得抗性提升与力量
 */
public class ApocalypseAmulet extends Item implements ICurioItem {

    /**
     * Holds an absolute game time, compared against m_46467_; immunity lasts while the current
     * time is below it.
     */
    public static final String NBT_IMMUNITY_END = "apocalypse_ends_amulet_immunity_end";

    public ApocalypseAmulet(Item.Properties properties) {
        super(properties.m_41487_(1));
    }

    public static boolean hasApocalypseAmuletEquipped(Player player) {
        if (player == null) return false;
        try {
            // findFirstCurio matches by instanceof, so subclasses of this item also count as
            // equipped.
            return CuriosApi.getCuriosInventory(player).resolve()
                    .map(inv -> inv.findFirstCurio(stack -> stack.m_41720_() instanceof ApocalypseAmulet).isPresent())
                    .orElse(false);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isDamageImmune(Player player) {
        if (player == null) return false;
        // Strict less-than: with an end of 1,100, immunity holds through game time 1,099.
        return player.m_9236_().m_46467_() < player.getPersistentData().m_128451_(NBT_IMMUNITY_END);
    }

    public static ApocalypseAmuletAttributes getPlayerAttributes(Player player) {
        return new ApocalypseAmuletAttributes(player);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) return;
        // Refreshed once a second with a 40-tick duration, which leaves a 20-tick overlap so the
        // effects never lapse between refreshes.
        if (player.f_19797_ % 20 != 0) return;
        if (getPlayerAttributes(player).isModeUnlocked()) {
            // Amplifiers 1 and 0, with the ambient and visible flags both false.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 0, false, false));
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
        tooltip.add(Component.m_237115_("item.apocalypse_ends.apocalypse_amulet.desc").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_("§7按下技能键：§e5秒§7内免疫一切伤害"));
        // The threshold shown is read from MODE_UNLOCK_POWER, so it stays equal to the value
        // isModeUnlocked tests.
        tooltip.add(Component.m_237113_("§7起源源石能量达到 §e" + ApocalypseAmuletAttributes.MODE_UNLOCK_POWER + " §7解锁启示模式"));
    }
}
