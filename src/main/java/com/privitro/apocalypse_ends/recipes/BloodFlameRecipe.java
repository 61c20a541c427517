/*
 * Defines the blood_flame recipe: a BLANK_SOURCE_CRYSTAL center with outer stacks tallying exactly
 * three Items.f_42153_, two f_42678_, one f_42747_ and two f_42613_. matches checks the center,
 * counts the outer stacks, rejects stray items, then compares the tallies. craft returns
 * OrbHelper.createBloodFlameCrystal().
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 血焰之术法晶合成配方
 * 中心：空白源晶
 * 周围：3红石块 + 2骷髅头颅 + 1不死图腾 + 2火焰弹
 * 产出：血焰之术法晶
 */
public class BloodFlameRecipe implements IRecipe {
    private static final String NAME = "blood_flame";
    private static final int CRAFT_TIME = 40;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean matches(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // 检查中心物品是否为空白源晶
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) {
            return false;
        }

        // 检查周围物品
        int redstoneBlockCount = 0;
        int skullCount = 0;
        // This recipe needs exactly one stack of this item, so a second f_42747_ stack makes the
        // recipe fail.
        int totemCount = 0;
        int fireChargeCount = 0;
        int wrongCount = 0;

        // A null array or element throws NullPointerException. Stacks with m_41619_() true are
        // ignored, and each other stack adds one to one counter whatever its size.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42153_) {
                    redstoneBlockCount++;
                } else if (stack.m_41720_() == Items.f_42678_) {
                    skullCount++;
                } else if (stack.m_41720_() == Items.f_42747_) {
                    totemCount++;
                } else if (stack.m_41720_() == Items.f_42613_) {
                    fireChargeCount++;
                } else {
                    // A stray item rejects the layout before the tallies are compared.
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：3红石块 + 2骷髅头颅 + 1不死图腾 + 2火焰弹
        boolean matches = redstoneBlockCount == 3 && skullCount == 2 && 
                         totemCount == 1 && fireChargeCount == 2;
        // Three plus two plus one plus two makes eight stacks; for example, four f_42153_ stacks
        // with the rest correct gives false. Only calls that get past both earlier checks print.
        System.out.println("[BloodFlameRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // Reads no argument and does not re-run matches.
        return OrbHelper.createBloodFlameCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The § pair is a Minecraft formatting code for the text colour.
        return "§43红石块 + 2骷髅头颅 + 1不死图腾 + 2火焰弹 → 血焰之术法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        return "blood_flame";
    }
}
