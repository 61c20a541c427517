/*
 * Defines the arrow_storm recipe: matches requires a BLANK_SOURCE_CRYSTAL center and outer stacks
 * counting exactly two each of Items.f_42411_, f_42412_, f_42593_ and f_42448_, with nothing else
 * present. craft returns OrbHelper.createArrowStormCrystal(), and the other methods return
 * constants for display, timing and particles.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 万箭法晶合成配方
 * 中心：空白源晶
 * 周围：2弓 + 2箭矢 + 2烈焰粉 + 2岩浆桶
 * 产出：万箭法晶
 */
public class ArrowStormRecipe implements IRecipe {
    private static final String NAME = "arrow_storm";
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
        int bowCount = 0;
        int arrowCount = 0;
        int blazePowderCount = 0;
        int lavaBucketCount = 0;
        int wrongCount = 0;

        // Stacks with m_41619_() true are skipped. Each remaining stack counts once regardless of
        // how many items it holds, so a single stack cannot supply both required units of one
        // ingredient.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42411_) {
                    bowCount++;
                } else if (stack.m_41720_() == Items.f_42412_) {
                    arrowCount++;
                } else if (stack.m_41720_() == Items.f_42593_) {
                    blazePowderCount++;
                } else if (stack.m_41720_() == Items.f_42448_) {
                    lavaBucketCount++;
                } else {
                    // Any unlisted item rejects the whole layout, even when all four tallies are
                    // already correct.
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：2弓 + 2箭矢 + 2烈焰粉 + 2岩浆桶
        boolean matches = bowCount == 2 && arrowCount == 2 && blazePowderCount == 2 && lavaBucketCount == 2;
        // Array length is never checked, only the tallies: two of each of the four items gives
        // true, while a ninth f_42411_ stack raises bowCount to 3 and gives false.
        System.out.println("[ArrowStormRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // Ignores centerItem, outerItems and level, so the result does not depend on what matched.
        return OrbHelper.createArrowStormCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The leading § and the character after it form a Minecraft formatting code that colours
        // the rest of the line.
        return "§62弓 + 2箭矢 + 2烈焰粉 + 2岩浆桶 → 万箭法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        // Same text as NAME but a separate literal, so changing NAME leaves this value as it is.
        return "arrow_storm";
    }
}
