/*
 * Registers the jing_duan recipe type with JEI and lays each recipe out as one input slot and one
 * output slot on a blank 100 × 30 panel. The panel uses the JING_DUAN_TAI block as its icon.
 * setRecipe lists every stack that matches the input as a rotating alternative and stamps the
 * recipe's count onto each one.
 */
package com.privitro.apocalypse_ends.menu;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.recipes.JingDuanRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * JEI：晶锻台配方
 */
public class JingDuanRecipeCategory implements IRecipeCategory<JingDuanRecipe> {

    public static final RecipeType<JingDuanRecipe> RECIPE_TYPE = RecipeType.create("apocalypse_ends", "jing_duan", JingDuanRecipe.class);

    private final IDrawable background;
    private final IDrawable icon;

    public JingDuanRecipeCategory(IGuiHelper guiHelper) {
        // A blank 100 × 30 area. The slots at x 10 and x 74, both at y 7, must fit inside it.
        this.background = guiHelper.createBlankDrawable(100, 30);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.JING_DUAN_TAI.get()));
    }

    @Override
    public RecipeType<JingDuanRecipe> getRecipeType() { return RECIPE_TYPE; }

    @Override
    public Component getTitle() { return Component.m_237113_("晶锻台"); }

    @Override
    public IDrawable getBackground() { return background; }

    @Override
    public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, JingDuanRecipe recipe, IFocusGroup focuses) {
        // The array is cloned, so replacing its elements leaves the Ingredient's own array
        // untouched.
        ItemStack[] inputs = recipe.getInput().m_43908_().clone();
        for (int i = 0; i < inputs.length; i++) {
            // Each element is replaced by its m_41777_ result before recipe.getCount() is passed
            // to m_41764_. This lets the slot show the required quantity.
            inputs[i] = inputs[i].m_41777_();
            inputs[i].m_41764_(recipe.getCount());
        }
        // All matching stacks go into a single slot, which JEI displays as alternatives.
        builder.addSlot(RecipeIngredientRole.INPUT, 10, 7).addItemStacks(java.util.List.of(inputs));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 74, 7).addItemStack(recipe.getResult());
    }
}
