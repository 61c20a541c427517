/*
 * Contract for ritual recipes: matches tests a center stack and the outer stacks against the
 * level, craft builds the output, and the other methods give a name, display text, a duration in
 * ticks and a particle-type string.
 */
package com.privitro.apocalypse_ends.recipes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 晶聚漩涡（法晶合成台）仪式配方：中心空白源晶 + 周围 8 个物品，持续 getCraftTime() tick 后产出法晶
 */
public interface IRecipe {
    String getName();

    boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level);

    ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level);

    String getRecipeDisplay();

    int getCraftTime();

    String getParticleType();
}
