/*
 * Defines the fire_rain recipe: a BLANK_SOURCE_CRYSTAL center with outer stacks tallying exactly
 * two each of Items.f_42585_, f_42613_, f_42593_ and f_42448_. matches checks the center first,
 * then counts the outer stacks and rejects stray items before comparing the counts. craft returns
 * OrbHelper.createFireRainCrystal().
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 火之雨法晶合成配方
 * 中心：空白源晶
 * 周围：2烈焰棒 + 2烈焰弹 + 2烈焰粉 + 2岩浆桶
 * 产出：火之雨法晶
 */
public class FireRainRecipe implements IRecipe {
    private static final String NAME = "fire_rain";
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
        int blazeRodCount = 0;
        int fireChargeCount = 0;
        int blazePowderCount = 0;
        int lavaBucketCount = 0;
        int wrongCount = 0;

        // Counts stacks, not items: one stack holding several f_42585_ still adds only one, so
        // each ingredient needs two separate stacks.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42585_) {
                    blazeRodCount++;
                } else if (stack.m_41720_() == Items.f_42613_) {
                    fireChargeCount++;
                } else if (stack.m_41720_() == Items.f_42593_) {
                    blazePowderCount++;
                } else if (stack.m_41720_() == Items.f_42448_) {
                    lavaBucketCount++;
                } else {
                    // An unlisted item stops the match here, before the tallies are compared.
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：2烈焰棒 + 2烈焰弹 + 2烈焰粉 + 2岩浆桶
        boolean matches = blazeRodCount == 2 && fireChargeCount == 2 && blazePowderCount == 2 && lavaBucketCount == 2;
        // Two of each of the four items gives true; a missing f_42448_ stack leaves
        // lavaBucketCount at 1 and gives false. Early returns above print nothing.
        System.out.println("[FireRainRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // Does not use its arguments, so the output is the same for any layout passed in.
        return OrbHelper.createFireRainCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The § pair is a Minecraft formatting code colouring the rest of the text.
        return "§62烈焰棒 + 2烈焰弹 + 2烈焰粉 + 2岩浆桶 → 火之雨法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        // A separate literal that currently equals NAME.
        return "fire_rain";
    }
}
