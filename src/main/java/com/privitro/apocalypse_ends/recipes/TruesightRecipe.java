/*
 * Checks a blank source crystal in the centre plus exactly four, two and two slots of three Items
 * constants around it. It prints a step-by-step trace to standard output on every call: each
 * occupied slot's registry id, how that slot was classified, the totals against their targets, and
 * the outcome. On a match, craft returns the crystal from OrbHelper.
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
 * 透视法晶合成配方
 * 4末影之眼 + 2金胡萝卜 + 2烈焰粉 → 透视法晶
 */
public class TruesightRecipe implements IRecipe {
    private static final String NAME = "truesight";
    private static final int CRAFT_TIME = 40;

    @Override
    public String getName() { return NAME; }

    @Override
    public boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        // Unlike the quieter sibling recipes, this check prints why it rejects before returning
        // false.
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) {
            System.out.println("[TruesightRecipe] ❌ 中心物品不是 BLANK_SOURCE_CRYSTAL");
            return false;
        }

        int enderEyeCount = 0;
        int goldenCarrotCount = 0;
        int blazePowderCount = 0;
        int otherCount = 0;

        System.out.println("[TruesightRecipe] 检查外圈物品:");
        for (int i = 0; i < outerSlots.length; i++) {
            ItemStack stack = outerSlots[i];
            if (!stack.m_41619_()) {
                // The registry id is looked up for every occupied slot before classification. It
                // is used only for printing; matching below compares item identity, not the id.
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                System.out.println("  槽位 " + i + ": " + id);

                // Items.f_42545_ is also counted by SwapRecipe, but there it needs two slots, and
                // the other items differ, so a layout cannot match both.
                if (stack.m_41720_() == Items.f_42545_) {
                    enderEyeCount++;
                    System.out.println("    ✅ 末影之眼 (当前: " + enderEyeCount + ")");
                } else if (stack.m_41720_() == Items.f_42677_) {
                    goldenCarrotCount++;
                    System.out.println("    ✅ 金胡萝卜 (当前: " + goldenCarrotCount + ")");
                } else if (stack.m_41720_() == Items.f_42593_) {
                    blazePowderCount++;
                    System.out.println("    ✅ 烈焰粉 (当前: " + blazePowderCount + ")");
                } else {
                    otherCount++;
                    System.out.println("    ❌ 未知物品: " + id);
                }
            }
        }

        // The totals are printed before the otherCount check, so they appear even when the layout
        // is then rejected.
        System.out.println("[TruesightRecipe] 统计结果:");
        System.out.println("  末影之眼: " + enderEyeCount + "/4");
        System.out.println("  金胡萝卜: " + goldenCarrotCount + "/2");
        System.out.println("  烈焰粉: " + blazePowderCount + "/2");
        System.out.println("  其他物品: " + otherCount);

        // Any unrecognised slot fails the recipe, however correct the three counts are.
        if (otherCount > 0) {
            System.out.println("[TruesightRecipe] ❌ 存在未知物品");
            return false;
        }

        // Four, two and two are required exactly. Four, two and three fails, as does four, two,
        // one with an unknown item.
        boolean matches = enderEyeCount == 4 && goldenCarrotCount == 2 && blazePowderCount == 2;
        System.out.println("[TruesightRecipe] 配方匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        return OrbHelper.createTruesightCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        return "§b4末影之眼 + 2金胡萝卜 + 2烈焰粉 → 透视法晶";
    }

    @Override
    public int getCraftTime() { return CRAFT_TIME; }

    /**
     * This repeats the NAME literal rather than referencing it.
     */
    @Override
    public String getParticleType() { return "truesight"; }
}
