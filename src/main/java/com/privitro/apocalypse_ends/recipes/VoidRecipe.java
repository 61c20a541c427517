/*
 * Checks for a blank source crystal in the centre and exactly two slots each of four Items
 * constants in the outer ring, with no other items. On a match, craft supplies the crystal built
 * by OrbHelper. getRecipeDisplay, getCraftTime and getParticleType return constants kept in this
 * class, and none of them is derived from what matches checks.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 归墟法晶合成配方
 * 2下界之星 + 2不死图腾 + 2下界合金块 + 2附魔之瓶 → 归墟法晶
 */
public class VoidRecipe implements IRecipe {
    /**
     * NAME is void_kill; getParticleType returns the same literal separately, so the two must be
     * kept in step by hand.
     */
    private static final String NAME = "void_kill";
    private static final int CRAFT_TIME = 40;

    @Override
    public String getName() { return NAME; }

    @Override
    public boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) {
            return false;
        }

        int netherStarCount = 0;
        int totemCount = 0;
        int netheriteBlockCount = 0;
        int xpBottleCount = 0;
        int otherCount = 0;

        // One tally per occupied slot, whatever its stack size. Empty slots are skipped and order
        // is ignored.
        for (ItemStack stack : outerSlots) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42686_) {
                    netherStarCount++;
                } else if (stack.m_41720_() == Items.f_42747_) {
                    totemCount++;
                } else if (stack.m_41720_() == Items.f_42791_) {
                    netheriteBlockCount++;
                } else if (stack.m_41720_() == Items.f_42612_) {
                    xpBottleCount++;
                } else {
                    otherCount++;
                }
            }
        }

        // Checked before the counts, so an extra unknown slot fails even a complete layout.
        if (otherCount > 0) return false;

        // 2下界之星，2不死图腾，2下界合金块，2附魔之瓶
        boolean matches = netherStarCount == 2 && totemCount == 2 &&
                netheriteBlockCount == 2 && xpBottleCount == 2;
        System.out.println("[VoidRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        // The crystal comes from OrbHelper alone; the arguments are not read.
        return OrbHelper.createVoidCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        return "§82下界之星 + 2不死图腾 + 2下界合金块 + 2附魔之瓶 → 归墟法晶";
    }

    @Override
    public int getCraftTime() { return CRAFT_TIME; }

    @Override
    public String getParticleType() { return "void_kill"; }
}
