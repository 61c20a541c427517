/*
 * Decides whether a centre stack and the outer slots form this recipe. The centre must hold
 * ModItems.BLANK_SOURCE_CRYSTAL, and the outer slots must hold exactly four, two and two slots of
 * three Items constants and nothing else. On a match, the result comes from OrbHelper. Only
 * matches does any checking; craft returns a crystal for any input.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 升阳龙卷法晶合成配方
 * 4萤石块 + 2火焰弹 + 2烈焰粉 → 升阳龙卷法晶
 */
public class SunTornadoRecipe implements IRecipe {
    private static final String NAME = "sun_tornado";
    private static final int CRAFT_TIME = 40;

    @Override
    public String getName() { return NAME; }

    @Override
    public boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        // A centre stack for which m_41619_() is true, or which holds any other item, rejects
        // before the outer slots are read.
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) {
            return false;
        }

        int glowstoneCount = 0;
        int fireChargeCount = 0;
        int blazePowderCount = 0;
        int otherCount = 0;

        // Each non-empty slot adds one to exactly one counter, so slot order does not matter and
        // the counters tally slots, not stack sizes. A null array throws NullPointerException
        // here.
        for (ItemStack stack : outerSlots) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42054_) {
                    glowstoneCount++;
                } else if (stack.m_41720_() == Items.f_42613_) {
                    fireChargeCount++;
                } else if (stack.m_41720_() == Items.f_42593_) {
                    blazePowderCount++;
                } else {
                    otherCount++;
                }
            }
        }

        // 4萤石块，2火焰弹，2烈焰粉，没有其他物品
        if (otherCount > 0) return false;

        // Counts must be exact. Four, two, one fails, and so does three, two, two. Any slots
        // beyond the eight matched ones must be empty.
        boolean matches = glowstoneCount == 4 && fireChargeCount == 2 && blazePowderCount == 2;
        System.out.println("[SunTornadoRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        return OrbHelper.createSunTornadoCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The text after the leading § code is written by hand and not built from the counts in
        // matches, so changing the recipe means editing both.
        return "§64萤石块 + 2火焰弹 + 2烈焰粉 → 升阳龙卷法晶";
    }

    @Override
    public int getCraftTime() { return CRAFT_TIME; }

    @Override
    public String getParticleType() { return "sun_tornado"; }
}
