/*
 * Defines a sub-badge item, decides whether its effects are active for a player, and supplies the
 * numbers those effects use. A badge counts as active when the player's
 * EmberExtinguishingDivineLightSigilOfOrigin is found and the slot list BadgeData keeps on it
 * holds a MingxiangBadgeItem. The static helpers hold no per-player state, so callers gate them
 * with shouldApply before applying a reduced cost, a triple drop or the speed bonus.
 */
package com.privitro.apocalypse_ends.items.badge;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;

import java.util.List;
import java.util.Optional;
import java.util.Random;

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
 * 铭响徽记 - 逆反缄默之咒的附属徽记
 * 逆反：第9重 · 忆痕·缄默
 * 放入起源徽记环形槽位后永久绑定
 * 生效条件：起源徽记的槽位中存在铭响徽记
 * 
 * 逆反效果：
 * - 源力值消耗 -50%
 * - 挖掘方块50%概率三倍掉落
 * - 挖掘速度 +50%
 * - 附魔消耗经验 -80%
 */
public class MingxiangBadgeItem extends Item implements SubBadgeItem {

    public static final int CURSE_INDEX = 8;
    /**
     * One static generator shared by every caller, so all triple-drop rolls, for every player,
     * draw from one sequence.
     */
    private static final Random RANDOM = new Random();

    public MingxiangBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "铭响徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以铭响逆反缄默之咒";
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
        tooltipComponents.add(Component.m_237113_("§a◆ 逆反诅咒: §f第 9 重 · 忆痕·缄默"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§e✦ 逆反效果:"));
        tooltipComponents.add(Component.m_237113_("  §7- 源力值消耗 §a减少50%"));
        tooltipComponents.add(Component.m_237113_("  §7- 挖掘方块 §e50% §a概率三倍掉落"));
        tooltipComponents.add(Component.m_237113_("  §7- 挖掘速度 §a增加50%"));
        tooltipComponents.add(Component.m_237113_("  §7- 附魔消耗经验 §a减少80%"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§c§l⚠ 放入起源徽记后将永久绑定，无法取出！"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§8「铭响于世，万物回响」").m_130940_(ChatFormatting.DARK_GRAY));
        tooltipComponents.add(Component.m_237113_("§8可放入起源徽记的环形槽位"));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /**
     * 检查玩家是否在起源徽记的槽位中装有铭响徽记
     */
    public static boolean hasMingxiangBadgeInSlots(Player player) {
        // The order of checks matters: null first, then curse suppression, then the f_46443_ flag
        // of the player's level. A suppressed badge therefore reports inactive even while it sits
        // in a slot.
        if (player == null) return false;
        // 诅咒抑制检查：诅咒激活时效果被禁用
        if (CurseManager.isBadgeSuppressed(player)) return false;
        if (player.m_9236_().f_46443_) return false;
        
        // Only the first origin badge found is inspected; slots on any further origin badge are
        // never scanned.
        ItemStack badge = findOriginBadge(player);
        if (badge.m_41619_()) return false;
        
        List<ItemStack> slots = BadgeData.getSlots(badge);
        for (ItemStack slot : slots) {
            if (!slot.m_41619_() && slot.m_41720_() instanceof MingxiangBadgeItem) {
                return true;
            }
        }
        return false;
    }

    private static ItemStack findOriginBadge(Player player) {
        // The search runs through the f_35974_ list of the player's inventory, then the m_21205_
        // stack, then the m_21206_ stack, then every Curios slot, and the first match wins.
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
        // Any exception from the Curios lookup is swallowed. The method then falls through to
        // f_41583_, and the player is treated as having no origin badge.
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

        return ItemStack.f_41583_;
    }

    public static boolean shouldApply(Player player) {
        // Repeats the null and f_46443_ checks that hasMingxiangBadgeInSlots already makes, so the
        // result is the same as calling that method directly.
        if (player == null) return false;
        if (player.m_9236_().f_46443_) return false;
        return hasMingxiangBadgeInSlots(player);
    }

    /**
     * 获取减免后的源力值消耗
     */
    public static int getReducedMagicCost(int originalCost) {
        // Halves the cost and rounds up: 7 gives 3.5, then 4, and 1 stays 1, so a positive cost
        // never falls to zero.
        return (int) Math.ceil(originalCost * 0.5f);
    }

    /**
     * 检查是否触发三倍掉落
     */
    public static boolean shouldTripleDrop() {
        // nextFloat lies in [0, 1), so the test passes on about half of all calls.
        return RANDOM.nextFloat() < 0.5f;
    }

    /**
     * 获取减免后的附魔消耗
     */
    public static int getReducedEnchantCost(int originalCost) {
        // Keeps a fifth of the cost and rounds up: 10 gives 2, and 3 gives 0.6, then 1.
        return (int) Math.ceil(originalCost * 0.2f);
    }

    /**
     * 获取挖掘速度加成
     */
    public static float getMiningSpeedBonus() {
        // A constant fraction; how it is combined with mining speed is left to the caller.
        return 0.5f;
    }
}
