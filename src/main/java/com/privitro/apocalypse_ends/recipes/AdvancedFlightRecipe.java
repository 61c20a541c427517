/*
 * Defines one crafting recipe for an altar-style layout of a center stack plus outer stacks.
 * matches accepts only a ModItems.BLANK_SOURCE_CRYSTAL center whose outer stacks tally exactly
 * four ASCENDED_FEATHER, two Items.f_42402_ and two FLIGHT_CRYSTAL, and craft then returns
 * OrbHelper.createAdvancedFlightCrystal(). The remaining methods return fixed name, display, time
 * and particle values.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 高阶飞行法晶合成配方
 * 中心：空白源晶
 * 周围：4飞升之羽 + 2羽毛 + 2低阶飞行法晶
 * 产出：高阶飞行法晶
 */
public class AdvancedFlightRecipe implements IRecipe {
    private static final String NAME = "advanced_flight";
    /**
     * Returned unchanged by getCraftTime; it is 60 here, while the other recipes in this package
     * use 40.
     */
    private static final int CRAFT_TIME = 60;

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
        int ascendedCount = 0;
        int featherCount = 0;
        int crystalCount = 0;
        int wrongCount = 0;

        // A null outerItems array or null element throws NullPointerException here. Each stack
        // with m_41619_() false adds one to exactly one counter, whatever its stack size, and the
        // first equal branch wins.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == ModItems.ASCENDED_FEATHER.get()) {
                    ascendedCount++;
                } else if (stack.m_41720_() == Items.f_42402_) {
                    featherCount++;
                } else if (stack.m_41720_() == ModItems.FLIGHT_CRYSTAL.get()) {
                    crystalCount++;
                } else {
                    // One stack of any item outside the three accepted kinds is enough to reject
                    // the recipe.
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：4飞升之羽 + 2羽毛 + 2低阶飞行法晶
        boolean matches = ascendedCount == 4 && featherCount == 2 && crystalCount == 2;
        // Counts must be exact: five ASCENDED_FEATHER stacks with the other four fails, and an
        // empty outerItems array leaves every count at zero and fails. Only calls that get this
        // far print; the early returns print nothing.
        System.out.println("[AdvancedFlightRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // Reads none of its arguments and never calls matches, so it returns the same crystal for
        // any input.
        return OrbHelper.createAdvancedFlightCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        return "§54飞升之羽 + 2羽毛 + 2低阶飞行法晶 → 高阶飞行法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        return "advanced_flight";
    }
}
