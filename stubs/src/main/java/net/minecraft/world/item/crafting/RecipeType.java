// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.RecipeType (no registry serves the host).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Minecraft also registers this type; here it is only created.
     */
    RecipeType<SmeltingRecipe> f_44108_ = simple(new ResourceLocation("smelting"));
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation name) {
        String s = name.toString();
        return new RecipeType<T>() { public String toString() { return s; } };
    }
}
