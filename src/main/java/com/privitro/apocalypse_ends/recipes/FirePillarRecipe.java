/*
 * Defines the fire_pillar recipe: a BLANK_SOURCE_CRYSTAL center plus outer stacks counting exactly
 * two each of Items.f_42691_, f_41999_, f_42593_ and f_42448_, with nothing else. matches runs the
 * center check, the tally loop, the stray-item check and the exact comparison in that order. craft
 * returns OrbHelper.createFirePillarCrystal().
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 升阳火柱法晶合成配方
 * 中心：空白源晶
 * 周围：2下界砖块 + 2黑曜石 + 2烈焰粉 + 2岩浆桶
 * 产出：升阳火柱法晶
 */
public class FirePillarRecipe implements IRecipe {
    private static final String NAME = "fire_pillar";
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
        int netherBrickCount = 0;
        int obsidianCount = 0;
        int blazePowderCount = 0;
        int lavaBucketCount = 0;
        int wrongCount = 0;

        // A null array or element throws NullPointerException. Stacks with m_41619_() true are
        // ignored, and each other stack adds one to the first counter whose item it equals.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42691_) {
                    netherBrickCount++;
                } else if (stack.m_41720_() == Items.f_41999_) {
                    obsidianCount++;
                } else if (stack.m_41720_() == Items.f_42593_) {
                    blazePowderCount++;
                } else if (stack.m_41720_() == Items.f_42448_) {
                    lavaBucketCount++;
                } else {
                    // One stray stack rejects the layout even if all four tallies are already
                    // correct.
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：2下界砖块 + 2黑曜石 + 2烈焰粉 + 2岩浆桶
        boolean matches = netherBrickCount == 2 && obsidianCount == 2 && blazePowderCount == 2 && lavaBucketCount == 2;
        // Eight stacks, two of each item, give true; swapping one f_41999_ stack for a third
        // f_42593_ gives 2, 1, 3, 2 and false. Only calls that reach this line print.
        System.out.println("[FirePillarRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // Reads none of its arguments and trusts the caller to have checked matches.
        return OrbHelper.createFirePillarCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The leading § pair is a Minecraft formatting code that sets the text colour.
        return "§62下界砖块 + 2黑曜石 + 2烈焰粉 + 2岩浆桶 → 升阳火柱法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        // Equal to NAME but written separately, so the two can drift apart if only one is changed.
        return "fire_pillar";
    }
}
