// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.SmeltingRecipe (no registry serves the host).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    /**
     * Unlike Minecraft's SmeltingRecipe, this stub's constructor takes no cooking book category.
     */
    public SmeltingRecipe(ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        super(RecipeType.f_44108_, id, group, ingredient, result, experience, cookingTime);
    }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44091_; }
}
