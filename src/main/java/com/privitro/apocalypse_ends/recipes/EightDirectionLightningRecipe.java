/*
 * Defines the eight_direction_lightning recipe: a BLANK_SOURCE_CRYSTAL center with outer stacks
 * tallying exactly four Items.f_151041_, two f_42411_, one f_42713_ and one f_151000_. matches
 * screens the center, counts the outer stacks, rejects stray items, then compares the tallies.
 * craft returns OrbHelper.createEightDirectionLightningCrystal().
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 八方闪电法晶合成配方
 * 中心：空白源晶
 * 周围：4避雷针 + 2弓 + 1三叉戟 + 1铜块
 * 产出：八方闪电法晶
 */
public class EightDirectionLightningRecipe implements IRecipe {
    private static final String NAME = "eight_direction_lightning";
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
        int lightningRodCount = 0;
        int bowCount = 0;
        // Two of the four required tallies are exactly one, so a duplicate f_42713_ or f_151000_
        // stack fails the match.
        int tridentCount = 0;
        int copperBlockCount = 0;
        int wrongCount = 0;

        // Stacks with m_41619_() true are skipped. Each other stack counts once whatever it holds,
        // and a null element throws NullPointerException.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_151041_) {
                    lightningRodCount++;
                } else if (stack.m_41720_() == Items.f_42411_) {
                    bowCount++;
                } else if (stack.m_41720_() == Items.f_42713_) {
                    tridentCount++;
                } else if (stack.m_41720_() == Items.f_151000_) {
                    copperBlockCount++;
                } else {
                    // Any one unlisted stack here makes matches return false.
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：4避雷针 + 2弓 + 1三叉戟 + 1铜块
        boolean matches = lightningRodCount == 4 && bowCount == 2 && tridentCount == 1 && copperBlockCount == 1;
        // Example: four f_151041_, two f_42411_ and one each of the last two gives true; adding a
        // second f_151000_ stack makes copperBlockCount 2 and false. Early returns skip this
        // print.
        System.out.println("[EightDirectionLightningRecipe] 匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // The result is independent of the placed items, and this method does not verify them.
        return OrbHelper.createEightDirectionLightningCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The § pair starts a Minecraft formatting code that colours the line.
        return "§b4避雷针 + 2弓 + 1三叉戟 + 1铜块 → 八方闪电法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        // An independent literal equal to NAME.
        return "eight_direction_lightning";
    }
}
