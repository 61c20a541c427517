/*
 * Defines a sub-badge item and reports whether it is active for a player. Unlike its siblings it
 * exposes no effect values, only the presence check. The check finds the player's
 * EmberExtinguishingDivineLightSigilOfOrigin and scans the slot list BadgeData keeps on it for a
 * QunshouBadgeItem. shouldApply is the entry point callers gate on.
 */
package com.privitro.apocalypse_ends.items.badge;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 群狩徽记 - 逆反孤行之咒的附属徽记
 * 逆反：第10重 · 忆痕·孤行
 * 放入起源徽记环形槽位后永久绑定
 * 生效条件：起源徽记的槽位中存在群狩徽记
 * 
 * 逆反效果：
 * - 周围中立生物与你并肩作战
 * - 被驯化的生物不会被清除
 * - 可以正常驯化生物
 */
public class QunshouBadgeItem extends Item implements SubBadgeItem {

    public static final int CURSE_INDEX = 9;

    public QunshouBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "群狩徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以群狩逆反孤行之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag) {
        tooltipComponents.add(Component.m_237113_("§6✦ " + getSubBadgeName()));
        tooltipComponents.add(Component.m_237113_("§7" + getSubBadgeDescription()));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§a◆ 逆反诅咒: §f第 10 重 · 忆痕·孤行"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§e✦ 逆反效果:"));
        tooltipComponents.add(Component.m_237113_("  §7- 周围中立生物将 §a与你并肩作战"));
        tooltipComponents.add(Component.m_237113_("  §7- 被驯化的生物 §a不会被清除"));
        tooltipComponents.add(Component.m_237113_("  §7- 可以 §a正常驯化 §7生物"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§c§l⚠ 放入起源徽记后将永久绑定，无法取出！"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§8「群雄并起，万兽归心」").m_130940_(ChatFormatting.DARK_GRAY));
        tooltipComponents.add(Component.m_237113_("§8可放入起源徽记的环形槽位"));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /**
     * 检查玩家是否在起源徽记的槽位中装有群狩徽记
     */
    public static boolean hasQunshouBadgeInSlots(Player player) {
        // Checks run in order: null first, then curse suppression, then the f_46443_ flag of the
        // player's level. The slot scan only happens when all three pass.
        if (player == null) return false;
        // 诅咒抑制检查：诅咒激活时效果被禁用
        if (CurseManager.isBadgeSuppressed(player)) return false;
        if (player.m_9236_().f_46443_) return false;
        
        // Only the first origin badge found is inspected, and an empty result ends the check as
        // inactive.
        ItemStack badge = findOriginBadge(player);
        if (badge.m_41619_()) return false;
        
        List<ItemStack> slots = BadgeData.getSlots(badge);
        
        // 检查每个槽位中是否有群狩徽记
        for (ItemStack slot : slots) {
            if (!slot.m_41619_() && slot.m_41720_() instanceof QunshouBadgeItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在玩家背包、主副手和饰品栏中查找起源徽记
     */
    private static ItemStack findOriginBadge(Player player) {
        // The main inventory list comes first, then the m_21205_ and m_21206_ stacks, then the
        // Curios slots. A badge in the first place searched shadows any found later.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                return stack;
            }
        }
        ItemStack mainHand = player.m_21205_();
        if (!mainHand.m_41619_() && mainHand.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
            return mainHand;
        }
        ItemStack offHand = player.m_21206_();
        if (!offHand.m_41619_() && offHand.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
            return offHand;
        }
        // A Curios failure or an unresolved capability is silently treated as no origin badge.
        try {
            LazyOptional<ICuriosItemHandler> optInv =
                CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                Optional<ICuriosItemHandler> invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    ICuriosItemHandler inv = invOpt.get();
                    for (ICurioStacksHandler handler : inv.getCurios().values()) {
                        for (int i = 0; i < handler.getSlots(); i++) {
                            ItemStack stack = handler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                                return stack;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { /* ignore */ }

        // The f_41583_ result tells the caller that nothing was found, and hasQunshouBadgeInSlots
        // then returns false.
        return ItemStack.f_41583_;
    }

    public static boolean shouldApply(Player player) {
        // Repeats the null and f_46443_ checks before delegating, so the result matches
        // hasQunshouBadgeInSlots.
        if (player == null) return false;
        if (player.m_9236_().f_46443_) return false;
        return hasQunshouBadgeInSlots(player);
    }
}
