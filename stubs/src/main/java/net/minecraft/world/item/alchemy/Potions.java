// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.alchemy.Potions (no registry serves the host).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Potions {
    public static final Potion f_43598_ = Registry.m_122961_(BuiltInRegistries.f_256980_, "empty", new Potion());
    public static final Potion f_43599_ = Registry.m_122961_(BuiltInRegistries.f_256980_, "water", new Potion());
}
