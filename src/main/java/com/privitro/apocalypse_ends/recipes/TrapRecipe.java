/*
 * Matches a blank source crystal in the centre against exactly five item kinds in the outer slots,
 * at counts of two, two, one, one and two (eight occupied slots), with any other item rejecting.
 * It then hands back the crystal from OrbHelper. The display string and particle type are fixed
 * literals kept apart from the matching logic.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 爆裂陷阱法晶合成配方
 * 2红石块 + 2石英块 + 1TNT + 1火药 + 2烈焰棒 → 爆裂陷阱法晶
 */
public class TrapRecipe implements IRecipe {
    /**
     * NAME is fire_trap, and getParticleType repeats the same literal instead of using NAME. A
     * rename has to change both.
     */
    private static final String NAME = "fire_trap";
    private static final int CRAFT_TIME = 40;

    @Override
    public String getName() { return NAME; }

    @Override
    public boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) {
            return false;
        }

        int redstoneBlockCount = 0;
        int quartzCount = 0;
        int tntCount = 0;
        int gunpowderCount = 0;
        int blazeRodCount = 0;
        int otherCount = 0;

        // Each occupied slot is tested against the five constants in order and counted once. Stack
        // size plays no part.
        for (ItemStack stack : outerSlots) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42153_) {
                    redstoneBlockCount++;
                } else if (stack.m_41720_() == Items.f_42157_) {
                    quartzCount++;
                } else if (stack.m_41720_() == Items.f_41996_) {
                    tntCount++;
                } else if (stack.m_41720_() == Items.f_42403_) {
                    gunpowderCount++;
                } else if (stack.m_41720_() == Items.f_42585_) {
                    blazeRodCount++;
                } else {
                    otherCount++;
                }
            }
        }

        // 2红石块，2石英块，1TNT，1火药，2烈焰棒
        if (otherCount > 0) return false;

        // Each count is compared separately. tntCount two with gunpowderCount zero still fills
        // eight slots but fails.
        boolean matches = redstoneBlockCount == 2 && quartzCount == 2 &&
                tntCount == 1 && gunpowderCount == 1 && blazeRodCount == 2;
        System.out.println("[TrapRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        // Builds the result without reading or changing the inputs.
        return OrbHelper.createTrapCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // This is hand-written text after a § formatting code and is not derived from the counts
        // checked above.
        return "§62红石块 + 2石英块 + 1TNT + 1火药 + 2烈焰棒 → 爆裂陷阱法晶";
    }

    @Override
    public int getCraftTime() { return CRAFT_TIME; }

    @Override
    public String getParticleType() { return "fire_trap"; }
}
