/*
 * Checks for a blank source crystal in the centre and exactly two slots each of four Items
 * constants around it, with no other items. getCraftTime then reports a longer time than the
 * sibling recipes use. craft ignores its inputs and returns the crystal from OrbHelper, so callers
 * rely on matches alone to gate it.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 时停法晶合成配方
 * 2钟表 + 2钟 + 2红石块 + 2下界之星 → 时停法晶
 */
public class TimeStopRecipe implements IRecipe {
    private static final String NAME = "time_stop";
    /**
     * This is 60, where SunTornadoRecipe, SwapRecipe, TrapRecipe, TruesightRecipe,
     * VerdantPoisonRecipe and VoidRecipe all use 40. getCraftTime returns it unchanged.
     */
    private static final int CRAFT_TIME = 60;

    @Override
    public String getName() { return NAME; }

    @Override
    public boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) {
            return false;
        }

        int clockCount = 0;
        int bellCount = 0;
        int redstoneBlockCount = 0;
        int netherStarCount = 0;
        int otherCount = 0;

        // Four counters plus otherCount. Every occupied slot lands in exactly one of them, one per
        // slot regardless of stack size.
        for (ItemStack stack : outerSlots) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42524_) {
                    clockCount++;
                } else if (stack.m_41720_() == Items.f_42777_) {
                    bellCount++;
                } else if (stack.m_41720_() == Items.f_42153_) {
                    // TrapRecipe also counts Items.f_42153_, and VoidRecipe also counts
                    // Items.f_42686_. Each recipe's other items fall into otherCount, so no single
                    // layout can satisfy two of them.
                    redstoneBlockCount++;
                } else if (stack.m_41720_() == Items.f_42686_) {
                    netherStarCount++;
                } else {
                    otherCount++;
                }
            }
        }

        if (otherCount > 0) return false;

        // 2钟表，2钟，2红石块，2下界之星
        boolean matches = clockCount == 2 && bellCount == 2 &&
                redstoneBlockCount == 2 && netherStarCount == 2;
        System.out.println("[TimeStopRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        return OrbHelper.createTimeStopCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        return "§b2钟表 + 2钟 + 2红石块 + 2下界之星 → 时停法晶";
    }

    @Override
    public int getCraftTime() { return CRAFT_TIME; }

    @Override
    public String getParticleType() { return "time_stop"; }
}
