// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.Recipe (no registry serves the host).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);
    ItemStack m_5874_(C container, RegistryAccess access);
    /**
     * Any grid size fits by default here; in Minecraft each recipe must implement this check.
     */
    default boolean m_8004_(int width, int height) { return true; }
    ItemStack m_8043_(RegistryAccess access);
    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }
    ResourceLocation m_6423_();
    RecipeSerializer<?> m_7707_();
    RecipeType<?> m_6671_();
}
