// Stand-in for JEI (1.20.1) mezz.jei.api.gui.builder.IRecipeLayoutBuilder (no registry serves the host).
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
