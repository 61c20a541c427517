/*
 * Defines a sub-badge item, decides whether its effects are active for a player, and turns world
 * time into reversed day and night lengths and an invincibility window. A badge counts as active
 * when the player's EmberExtinguishingDivineLightSigilOfOrigin is found and its BadgeData slot
 * list holds a QiyuanBadgeItem. The time helpers work on a 24000-tick cycle in which ticks 1000 up
 * to 13000 are day. getInvincibleTicks joins the slot check with that day test.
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
 * 起源徽记 - 逆反终焉之咒的附属徽记
 * 逆反：第12重 · 忆痕·终焉
 * 放入起源徽记环形槽位后永久绑定
 * 生效条件：起源徽记的槽位中存在起源徽记
 * 
 * 逆反效果：
 * - 白天时长 +20%
 * - 夜晚时长 -20%
 * - 白天获得无敌帧：3秒
 * - 夜晚获得无敌帧：1秒
 */
public class QiyuanBadgeItem extends Item implements SubBadgeItem {

    public static final int CURSE_INDEX = 11;
    /**
     * Day is the half-open range [DAY_START, DAY_END) of each DAY_LENGTH cycle, which gives 12000
     * ticks of day and 12000 of night.
     */
    public static final long DAY_START = 1000L;
    public static final long DAY_END = 13000L;
    public static final long DAY_LENGTH = 24000L;
    public static final float DAY_INCREASE = 0.2F;
    public static final float NIGHT_DECREASE = 0.2F;
    /**
     * The 60 and 20 ticks match the tooltip's 3 and 1 seconds at Minecraft's 20 ticks per second.
     */
    public static final int DAY_INVINCIBLE_TICKS = 60;
    public static final int NIGHT_INVINCIBLE_TICKS = 20;

    public QiyuanBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "起源徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以起源逆反终焉之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        // Marks the stack built by the superclass with IsSubBadge set to true.
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag) {
        tooltipComponents.add(Component.m_237113_("§6✦ " + getSubBadgeName()));
        tooltipComponents.add(Component.m_237113_("§7" + getSubBadgeDescription()));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§a◆ 逆反诅咒: §f第 12 重 · 忆痕·终焉"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§e✦ 逆反效果:"));
        tooltipComponents.add(Component.m_237113_("  §7- 白天时长 §a+20%"));
        tooltipComponents.add(Component.m_237113_("  §7- 夜晚时长 §a-20%"));
        tooltipComponents.add(Component.m_237113_("  §7- 白天获得 §e3秒 §a无敌帧"));
        tooltipComponents.add(Component.m_237113_("  §7- 夜晚获得 §e1秒 §a无敌帧"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§c§l⚠ 放入起源徽记后将永久绑定，无法取出！"));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§8「起源之初，昼夜同辉」").m_130940_(ChatFormatting.DARK_GRAY));
        tooltipComponents.add(Component.m_237113_("§8可放入起源徽记的环形槽位"));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /**
     * 检查玩家是否在起源徽记的槽位中装有起源徽记
     */
    public static boolean hasQiyuanBadgeInSlots(Player player) {
        if (player == null) return false;
        // 诅咒抑制检查：诅咒激活时效果被禁用
        if (CurseManager.isBadgeSuppressed(player)) return false;
        if (player.m_9236_().f_46443_) return false;
        
        ItemStack badge = findOriginBadge(player);
        if (badge.m_41619_()) return false;
        
        List<ItemStack> slots = BadgeData.getSlots(badge);
        for (ItemStack slot : slots) {
            if (!slot.m_41619_() && slot.m_41720_() instanceof QiyuanBadgeItem) {
                return true;
            }
        }
        return false;
    }

    private static ItemStack findOriginBadge(Player player) {
        // The search runs through the f_35974_ list, then the m_21205_ stack, then the m_21206_
        // stack, then the Curios slots, and the first match is returned.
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
        // Exceptions from the Curios lookup are ignored, and the method falls through to f_41583_
        // as if no origin badge existed.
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
        // Repeats checks already made in hasQiyuanBadgeInSlots, so the result matches a direct
        // call to it.
        if (player == null) return false;
        if (player.m_9236_().f_46443_) return false;
        return hasQiyuanBadgeInSlots(player);
    }

    /**
     * 判断当前是否为白天
     */
    public static boolean isDayTime(long time) {
        // The Java remainder keeps the sign of time, so a negative time gives a negative value and
        // counts as night. Time 25000 reduces to 1000 and counts as day, while 13000 is already
        // night because DAY_END is excluded.
        long normalized = time % DAY_LENGTH;
        return normalized >= DAY_START && normalized < DAY_END;
    }

    /**
     * 获取增长后的白天时长
     */
    public static long getReversedDayDuration() {
        long originalDayDuration = DAY_END - DAY_START;
        // The 12000-tick day times 1.2 gives 14400 after truncation.
        return (long) (originalDayDuration * (1.0F + DAY_INCREASE));
    }

    /**
     * 获取缩短后的夜晚时长
     */
    public static long getReversedNightDuration() {
        long originalNightDuration = DAY_LENGTH - (DAY_END - DAY_START);
        // The 12000 night ticks times 0.8 give 9600. Together with the 14400-tick day the cycle
        // still totals 24000.
        return (long) (originalNightDuration * (1.0F - NIGHT_DECREASE));
    }

    /**
     * 获取无敌帧时间
     */
    public static int getInvincibleTicks(Player player) {
        if (player == null) return 0;
        // Goes through hasQiyuanBadgeInSlots, so curse suppression and the f_46443_ flag also give
        // 0.
        if (!hasQiyuanBadgeInSlots(player)) return 0;
        
        // The level's m_46468_ value decides the result: 6000 is day and gives 60 ticks, while
        // 18000 is night and gives 20.
        long time = player.m_9236_().m_46468_();
        boolean isDay = isDayTime(time);
        return isDay ? DAY_INVINCIBLE_TICKS : NIGHT_INVINCIBLE_TICKS;
    }
}
