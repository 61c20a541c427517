/*
 * Defines the blood_dun_shu recipe, whose center must be BLANK_SOURCE_CRYSTAL and whose outer
 * stacks must tally exactly four Items.f_42153_, two f_42678_ and two f_42679_. Any other
 * non-m_41619_ stack rejects the layout. craft returns OrbHelper.createBloodDunShuCrystal(), and
 * the other methods return constants.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 血遁之术法晶合成配方
 * 中心：空白源晶
 * 周围：4红石块 + 2骷髅头颅 + 2凋零骷髅头颅
 * 产出：血遁之术法晶
 */
public class BloodDunShuRecipe implements IRecipe {
    private static final String NAME = "blood_dun_shu";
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
        int redstoneBlockCount = 0;
        int skullCount = 0;
        int witherSkullCount = 0;
        int wrongCount = 0;

        // Counts stacks, not items: a stack holding four f_42153_ items still adds only one to
        // redstoneBlockCount.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42153_) {
                    redstoneBlockCount++;
                } else if (stack.m_41720_() == Items.f_42678_) {
                    skullCount++;
                } else if (stack.m_41720_() == Items.f_42679_) {
                    witherSkullCount++;
                } else {
                    // Unlisted items are counted only so that they can reject the recipe below.
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：4红石块 + 2骷髅头颅 + 2凋零骷髅头颅
        boolean matches = redstoneBlockCount == 4 && skullCount == 2 && witherSkullCount == 2;
        // Exactly eight stacks can pass: four, two and two. Three f_42153_ stacks plus a fourth
        // unlisted one fails at the wrongCount check and prints nothing.
        System.out.println("[BloodDunShuRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // The arguments are unused, so the same crystal is produced whatever was placed.
        return OrbHelper.createBloodDunShuCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The leading § pair is a Minecraft formatting code colouring the rest of the text.
        return "§c4红石块 + 2骷髅头颅 + 2凋零骷髅头颅 → 血遁之术法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        // Separate literal equal to NAME; editing one does not change the other.
        return "blood_dun_shu";
    }
}
