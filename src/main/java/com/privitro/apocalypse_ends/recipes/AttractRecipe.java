/*
 * Defines the attract recipe: a BLANK_SOURCE_CRYSTAL center plus outer stacks that tally exactly
 * two each of Items.f_41855_, f_42584_, f_42545_ and f_42402_. matches screens the center first,
 * then counts the outer stacks and rejects any stray item. craft returns
 * OrbHelper.createAttractCrystal() without reading its inputs.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 吸附法晶合成配方
 * 中心：空白源晶
 * 周围：2发射器 + 2末影珍珠 + 2末影之眼 + 2羽毛
 * 产出：吸附法晶
 */
public class AttractRecipe implements IRecipe {
    private static final String NAME = "attract";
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
            // Reached when the center has m_41619_() true or holds anything other than
            // BLANK_SOURCE_CRYSTAL; the outer stacks are then never examined.
            return false;
        }

        // 检查周围物品
        int dispenserCount = 0;
        int enderPearlCount = 0;
        int enderEyeCount = 0;
        int featherCount = 0;
        int wrongCount = 0;

        // Each stack with m_41619_() false increments one counter by one; its item count is not
        // read, and a null element would throw NullPointerException.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_41855_) {
                    dispenserCount++;
                } else if (stack.m_41720_() == Items.f_42584_) {
                    enderPearlCount++;
                } else if (stack.m_41720_() == Items.f_42545_) {
                    enderEyeCount++;
                } else if (stack.m_41720_() == Items.f_42402_) {
                    featherCount++;
                } else {
                    // A single stack here is enough to make matches return false.
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：2发射器 + 2末影珍珠 + 2末影之眼 + 2羽毛
        boolean matches = dispenserCount == 2 && enderPearlCount == 2 && enderEyeCount == 2 && featherCount == 2;
        // With two stacks of each required item the result is true; three f_42584_ stacks, or only
        // one f_42402_ stack, gives false.
        System.out.println("[AttractRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // Does not call matches, so it hands out the crystal for any input it receives.
        return OrbHelper.createAttractCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The § pair at the start is a Minecraft formatting code that colours the displayed text.
        return "§d2发射器 + 2末影珍珠 + 2末影之眼 + 2羽毛 → 吸附法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        return "attract";
    }
}
