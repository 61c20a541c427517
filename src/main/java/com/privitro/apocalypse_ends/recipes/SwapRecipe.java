/*
 * Matches a recipe whose centre is a blank source crystal and whose outer slots hold exactly five
 * slots of one Items constant, two of another and one of ModItems.ENDER_EYE, with nothing else. On
 * a match, craft returns the crystal built by OrbHelper. matches does all the checking; the
 * remaining methods return fixed values.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 换位法晶合成配方
 * 5末影珍珠 + 2末影之眼 + 1末影眼球 → 换位法晶
 */
public class SwapRecipe implements IRecipe {
    private static final String NAME = "swap";
    private static final int CRAFT_TIME = 40;

    @Override
    public String getName() { return NAME; }

    @Override
    public boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) {
            return false;
        }

        int enderPearlCount = 0;
        int enderEyeCount = 0;
        int customEyeCount = 0;
        int otherCount = 0;

        // Each occupied slot raises one counter by one, whatever its stack size, so the layout's
        // order does not matter. Empty slots are skipped.
        for (ItemStack stack : outerSlots) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42584_) {
                    enderPearlCount++;
                } else if (stack.m_41720_() == Items.f_42545_) {
                    enderEyeCount++;
                } else if (stack.m_41720_() == ModItems.ENDER_EYE.get()) {
                    customEyeCount++;
                } else {
                    otherCount++;
                }
            }
        }

        // A single unrecognised slot rejects even when the three counts are already right.
        if (otherCount > 0) return false;

        // 5末影珍珠，2末影之眼，1末影眼球
        boolean matches = enderPearlCount == 5 && enderEyeCount == 2 && customEyeCount == 1;
        System.out.println("[SwapRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        // The result does not depend on the arguments, and nothing in them is changed here.
        return OrbHelper.createSwapCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        return "§d5末影珍珠 + 2末影之眼 + 1末影眼球 → 换位法晶";
    }

    @Override
    public int getCraftTime() { return CRAFT_TIME; }

    @Override
    public String getParticleType() { return "swap"; }
}
