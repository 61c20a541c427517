/*
 * Defines the blood_pillar recipe: a BLANK_SOURCE_CRYSTAL center plus exactly two each of
 * Items.f_42153_, f_42678_ and f_42740_ and two more stacks accepted by isSkull. isSkull
 * classifies items by their registry path, so it can admit items from any namespace. craft returns
 * OrbHelper.createBloodPillarCrystal() without reading its inputs.
 */
package com.privitro.apocalypse_ends.recipes;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 血柱法晶合成配方
 * 中心：空白源晶
 * 周围：2红石方块 + 2骷髅头 + 2盾牌 + 2随机头颅
 * 产出：血柱法晶
 */
public class BloodPillarRecipe implements IRecipe {
    private static final String NAME = "blood_pillar";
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
        int skeletonSkullCount = 0;
        int shieldCount = 0;
        int otherSkullCount = 0;
        int wrongCount = 0;

        // Branch order matters: f_42153_, f_42678_ and f_42740_ are tested before isSkull, so an
        // item equal to one of those goes to its own counter even if its path would pass isSkull.
        for (ItemStack stack : outerItems) {
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == Items.f_42153_) {
                    redstoneBlockCount++;
                } else if (stack.m_41720_() == Items.f_42678_) {
                    skeletonSkullCount++;
                } else if (stack.m_41720_() == Items.f_42740_) {
                    shieldCount++;
                } else if (isSkull(stack)) {
                    // Only items that reach this branch and pass isSkull count here; anything else
                    // falls to wrongCount.
                    otherSkullCount++;
                } else {
                    wrongCount++;
                }
            }
        }

        // 如果有错误的材料，返回false
        if (wrongCount > 0) {
            return false;
        }

        // 需要：2红石方块 + 2骷髅头 + 2盾牌 + 2随机头颅
        boolean matches = redstoneBlockCount == 2 && skeletonSkullCount == 2 && 
                         shieldCount == 2 && otherSkullCount == 2;
        // Two stacks in each of the four tallies give true; three isSkull stacks give
        // otherSkullCount 3 and false.
        System.out.println("[BloodPillarRecipe] 匹配结果: " + matches);
        return matches;
    }

    /**
     * 检查物品是否为头颅（骷髅头除外）
     */
    private boolean isSkull(ItemStack stack) {
        // Looks up the item's registry key through BuiltInRegistries.f_257033_; the null check
        // below covers an item with no key.
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (key == null) return false;
        
        // Only the path is read, so the namespace does not affect the result.
        String path = key.m_135815_();
        // Substring test: "zombie_head" and "creeper_head" pass, "skeleton_skull" is excluded by
        // exact equality, and any other path containing "skull" or "head" anywhere also passes.
        return (path.contains("skull") || path.contains("head")) && !path.equals("skeleton_skull");
    }

    @Override
    public ItemStack craft(
        ItemStack centerItem,
        ItemStack[] outerItems,
        Level level
    ) {
        // Ignores all arguments and does not call matches.
        return OrbHelper.createBloodPillarCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        // The leading § pair is a Minecraft formatting code colouring the text.
        return "§c2红石方块 + 2骷髅头 + 2盾牌 + 2随机头颅 → 血柱法晶";
    }

    @Override
    public int getCraftTime() {
        return CRAFT_TIME;
    }

    @Override
    public String getParticleType() {
        return "blood_pillar";
    }
}
