/*
 * Contract shared by sub-badges, plus the static helpers they use. isSlotted finds the player's
 * origin badge with findOriginBadge and scans its BadgeData slots for an instance of the requested
 * type. appendTooltip lays out the common tooltip. isSlotted returns false on the client side and
 * while CurseManager reports the badge suppressed, so every effect gated on it runs server-side
 * only.
 */
package com.privitro.apocalypse_ends.items.badge;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 副徽记接口：可放入起源徽记环形槽位，逆反对应的忆痕之咒
 */
public interface SubBadgeItem {

    String getSubBadgeName();

    String getSubBadgeDescription();

    /**
     * 玩家的起源徽记槽位中是否装有指定副徽记（服务端、未被残界压制时）
     */
    static boolean isSlotted(Player player, Class<? extends SubBadgeItem> type) {
        if (player == null || player.m_9236_().f_46443_) return false;
        if (CurseManager.isBadgeSuppressed(player)) return false;
        ItemStack badge = findOriginBadge(player);
        if (badge.m_41619_()) return false;
        // isInstance also matches subclasses, and the first matching non-empty slot is enough.
        for (ItemStack slot : BadgeData.getSlots(badge)) {
            if (!slot.m_41619_() && type.isInstance(slot.m_41720_())) return true;
        }
        return false;
    }

    /**
     * 依次在背包、双手、饰品栏中寻找起源徽记
     */
    static ItemStack findOriginBadge(Player player) {
        // Search order is the inventory list, the main hand, the off hand, then every curio
        // handler. The first origin badge found wins, so a second copy elsewhere is never
        // consulted.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) return stack;
        }
        if (player.m_21205_().m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) return player.m_21205_();
        if (player.m_21206_().m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) return player.m_21206_();
        // Any exception from the Curios lookup is swallowed, leaving the empty-stack result.
        try {
            Optional<ICuriosItemHandler> inv = CuriosApi.getCuriosInventory(player).resolve();
            if (inv.isPresent()) {
                for (ICurioStacksHandler handler : inv.get().getCurios().values()) {
                    for (int i = 0; i < handler.getSlots(); i++) {
                        ItemStack stack = handler.getStacks().getStackInSlot(i);
                        if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) return stack;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // An empty stack when nothing matched, which makes isSlotted return false.
        return ItemStack.f_41583_;
    }

    /**
     * 副徽记通用提示：名称、描述、逆反的诅咒与效果、绑定警告
     */
    static void appendTooltip(SubBadgeItem badge, List<Component> tooltip, String curse, String motto, String... effects) {
        // Fixed layout: name, description, blank line, reversed curse, blank line, effect heading
        // with one line per effect, blank line, binding warning, motto, slot hint.
        tooltip.add(Component.m_237113_("§6✦ " + badge.getSubBadgeName()));
        tooltip.add(Component.m_237113_("§7" + badge.getSubBadgeDescription()));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("§a◆ 逆反诅咒: §f" + curse));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("§e✦ 逆反效果:"));
        for (String effect : effects) tooltip.add(Component.m_237113_("  §7- " + effect));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("§c§l⚠ 放入起源徽记后将永久绑定，无法取出！"));
        tooltip.add(Component.m_237113_("§8「" + motto + "」").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("§8可放入起源徽记的环形槽位"));
    }
}
