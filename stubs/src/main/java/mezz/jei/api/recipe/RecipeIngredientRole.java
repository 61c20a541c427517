// Stand-in for JEI (1.20.1) mezz.jei.api.recipe.RecipeIngredientRole (no registry serves the host).
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST,
    RENDER_ONLY
}
