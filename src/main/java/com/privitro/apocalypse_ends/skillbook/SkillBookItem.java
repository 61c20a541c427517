/*
 * Makes the skill book both a normal item and a Curios item. A new default stack and a first-time
 * equip both set the four stored counters to zero, so the keys are present. On the client side,
 * right-clicking hands the stack to ClientPacketHandler to open the skill panel. The tooltip shows
 * the counts and bonuses read through SkillBookData. The m_5812_ override returns true once any
 * point has been allocated.
 */
package com.privitro.apocalypse_ends.skillbook;

import com.privitro.apocalypse_ends.network.ClientPacketHandler;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 技能之书物品
 * 使用30级经验兑换1个属性点，玩家可自由分配到攻击/防御/魔法三种属性
 * 点数上限：
 * - 未佩戴起源徽记：攻击+防御+魔法总共最多 MAX_POINTS_NO_BADGE (100)
 * - 装备起源徽记：攻击+防御+魔法总共最多 MAX_POINTS_WITH_BADGE (300)
 *
 * 使用方式：右键打开技能面板 或 将物品放入专精栏
 */
public class SkillBookItem extends Item implements ICurioItem {

    public SkillBookItem(Properties properties) {
        super(properties);
    }

    /**
     * 创建新的技能之书物品时初始化NBT数据
     */
    @Override
    public ItemStack m_7968_() {
        // Zeroing all four values writes every key right away, so later reads see explicit zeros.
        ItemStack stack = super.m_7968_();
        SkillBookData.setTotalPoints(stack, 0);
        SkillBookData.setAttackPoints(stack, 0);
        SkillBookData.setDefensePoints(stack, 0);
        SkillBookData.setMagicPoints(stack, 0);
        return stack;
    }

    /**
     * 右键时打开技能面板
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack book = player.m_21120_(hand);

        // Only the client branch (level.f_46443_) opens the panel and returns m_19090_. The other
        // side returns m_19098_ without acting.
        if (level.f_46443_) {
            // 客户端打开GUI
            ClientPacketHandler.openSkillBook(book, player);
            return InteractionResultHolder.m_19090_(book);
        }

        return InteractionResultHolder.m_19098_(book);
    }

    // ===== Curios 专精栏支持 =====

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        // 首次装备时初始化NBT数据
        if (stack.m_41783_() == null || !stack.m_41783_().m_128441_("SkillTotalPoints")) {
            // This runs only when the stack has no tag or lacks SkillTotalPoints. A book that
            // already holds points is left as it is when equipped again.
            SkillBookData.setTotalPoints(stack, 0);
            SkillBookData.setAttackPoints(stack, 0);
            SkillBookData.setDefensePoints(stack, 0);
            SkillBookData.setMagicPoints(stack, 0);
        }
    }

    /**
     * Equipping is allowed in any slot context, with no condition.
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /**
     * Unequipping is allowed at all times as well.
     */
    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    // ===== 物品提示 =====

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag) {
        int attack = SkillBookData.getAttackPoints(stack);
        int defense = SkillBookData.getDefensePoints(stack);
        int magic = SkillBookData.getMagicPoints(stack);
        int total = SkillBookData.getTotalAllocatedPoints(stack);
        int points = SkillBookData.getTotalPoints(stack);
        // Remaining is the stored total minus the allocated sum, not the cap-based
        // getRemainingPoints. For example, a total of 5 with 3 allocated shows 2.
        int remaining = points - total;

        tooltipComponents.add(Component.m_237113_("§6✦ 飞升之书"));
        tooltipComponents.add(Component.m_237113_("§7以 §e30级 §7经验兑换 §e1 §7属性点"));
        tooltipComponents.add(Component.m_237113_("§7自由分配至三种属性"));
        tooltipComponents.add(Component.m_237119_());

        // The percentage repeats the getAttackBonus formula multiplied by 100 and cast to int,
        // which is roughly one percent per point. The same pattern is used on the next two lines.
        tooltipComponents.add(Component.m_237113_("§7⚔️ 攻击: §c" + attack + " §7(+" + (int)(attack * 0.01f * 100) + "% 伤害)"));
        tooltipComponents.add(Component.m_237113_("§7🛡️ 防御: §a" + defense + " §7(+" + (int)(defense * 0.01f * 100) + "% 抗性)"));
        tooltipComponents.add(Component.m_237113_("§7✨ 魔法: §b" + magic + " §7(+" + (int)(magic * 0.01f * 100) + "% 源力上限)"));

        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§7已分配: §e" + total + " §7/ §e" + points + " §7总点数"));
        tooltipComponents.add(Component.m_237113_("§7剩余点数: §e" + remaining));

        tooltipComponents.add(Component.m_237119_());
        // Both cap constants are always printed. The tooltip does not check whether the current
        // player wears the badge.
        tooltipComponents.add(Component.m_237113_("§8单属性上限:"));
        tooltipComponents.add(Component.m_237113_("  §8未佩戴起源徽记: §e" + SkillBookData.MAX_POINTS_NO_BADGE));
        tooltipComponents.add(Component.m_237113_("  §8佩戴起源徽记: §e" + SkillBookData.MAX_POINTS_WITH_BADGE));
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§7右键 §8打开技能面板"));
        tooltipComponents.add(Component.m_237113_("§7或按 §eJ §7键快速打开"));

        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237113_("§8「欲承其力，必承其苦」").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY));
        tooltipComponents.add(Component.m_237113_("§8「烬灭神光·起源徽记」佩戴者可突破上限").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        int total = SkillBookData.getTotalAllocatedPoints(stack);
        return total > 0;
    }
}
