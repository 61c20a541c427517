/*
 * Accepts a blank source crystal in the centre with exactly four leaf slots, two slots of one
 * Items constant and two of another around it, and rejects anything else. Unlike the other items,
 * leaves are found by registry path through isLeaf, so leaves from any namespace count. Every
 * slot, empty or not, is traced to standard output along with totals and the result. craft ignores
 * the inputs and returns the crystal from OrbHelper.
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
 * 翠绿毒晶合成配方
 * 4树叶 + 2蜘蛛眼 + 2发酵蜘蛛眼 → 毒晶
 */
public class VerdantPoisonRecipe implements IRecipe {
    private static final String NAME = "verdant_poison";
    private static final int CRAFT_TIME = 40;

    @Override
    public String getName() { return NAME; }

    @Override
    public boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        // Rejects early and says so, before any outer slot is examined or printed.
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) {
            System.out.println("[VerdantPoisonRecipe] ❌ 中心物品不是 BLANK_SOURCE_CRYSTAL");
            return false;
        }

        int leafCount = 0;
        int spiderEyeCount = 0;
        int fermentedSpiderEyeCount = 0;
        int otherCount = 0;

        System.out.println("[VerdantPoisonRecipe] 检查外圈物品:");
        // Empty slots are logged too, so the trace shows the full layout with its indexes.
        for (int i = 0; i < outerSlots.length; i++) {
            ItemStack stack = outerSlots[i];
            if (stack.m_41619_()) {
                System.out.println("  槽位 " + i + ": 空");
            } else {
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                // The printed value comes from m_41613_(), but the counters still add one per
                // slot, not that value.
                System.out.println("  槽位 " + i + ": " + id + " (数量: " + stack.m_41613_() + ")");

                // 检查树叶（所有类型的树叶）
                if (isLeaf(stack)) {
                    leafCount++;
                    System.out.println("    ✅ 识别为树叶 (当前: " + leafCount + ")");
                } else if (stack.m_41720_() == Items.f_42591_) {
                    spiderEyeCount++;
                    System.out.println("    ✅ 识别为蜘蛛眼 (当前: " + spiderEyeCount + ")");
                } else if (stack.m_41720_() == Items.f_42592_) {
                    fermentedSpiderEyeCount++;
                    System.out.println("    ✅ 识别为发酵蜘蛛眼 (当前: " + fermentedSpiderEyeCount + ")");
                } else {
                    otherCount++;
                    System.out.println("    ❌ 未知物品: " + id);
                }
            }
        }

        System.out.println("[VerdantPoisonRecipe] 统计结果:");
        System.out.println("  树叶: " + leafCount + "/4");
        System.out.println("  蜘蛛眼: " + spiderEyeCount + "/2");
        System.out.println("  发酵蜘蛛眼: " + fermentedSpiderEyeCount + "/2");
        System.out.println("  其他物品: " + otherCount);

        // 检查是否有未知物品
        if (otherCount > 0) {
            System.out.println("[VerdantPoisonRecipe] ❌ 存在未知物品");
            return false;
        }

        // Leaf kinds may be mixed. Two slots of one leaf item and two of another give leafCount
        // four and can match.
        boolean matches = leafCount == 4 && spiderEyeCount == 2 && fermentedSpiderEyeCount == 2;
        System.out.println("[VerdantPoisonRecipe] 配方匹配结果: " + matches);
        return matches;
    }

    @Override
    public ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        // The returned crystal is independent of the arguments, which are left untouched here.
        return OrbHelper.createVerdantPoisonCrystal();
    }

    @Override
    public String getRecipeDisplay() {
        return "§a4树叶 + 2蜘蛛眼 + 2发酵蜘蛛眼 → 翠绿毒晶";
    }

    @Override
    public int getCraftTime() { return CRAFT_TIME; }

    @Override
    public String getParticleType() { return "verdant_poison"; }

    /**
     * 检查物品是否为树叶
     * 按注册名路径判断，包括其他模组的树叶
     */
    private boolean isLeaf(ItemStack stack) {
        // The same registry lookup used for logging. Only the path part of the id is examined
        // below.
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // No id means the item is treated as not a leaf, so it falls through to the other checks.
        if (id == null) return false;

        String path = id.m_135815_();
        // contains("leaves") already covers the endsWith and equals("leaves") tests, so the
        // effective rule is: the path contains leaves or is exactly leaf. oak_leaves passes;
        // leaf_pile does not.
        return path.endsWith("_leaves") || path.equals("leaf") || path.equals("leaves") || path.contains("leaves");
    }
}
