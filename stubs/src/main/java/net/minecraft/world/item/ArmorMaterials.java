// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ArmorMaterials (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15, 0.0F), CHAIN("chainmail", 15, new int[]{1, 4, 5, 2}, 12, 0.0F),
    IRON("iron", 15, new int[]{2, 5, 6, 2}, 9, 0.0F), GOLD("gold", 7, new int[]{1, 3, 5, 2}, 25, 0.0F),
    DIAMOND("diamond", 33, new int[]{3, 6, 8, 3}, 10, 2.0F), NETHERITE("netherite", 37, new int[]{3, 6, 8, 3}, 15, 3.0F);
    private static final int[] HEALTH = {11, 16, 15, 13};
    private final String name;
    private final int durabilityMultiplier, enchantmentValue;
    private final int[] defense;
    private final float toughness;
    ArmorMaterials(String name, int dur, int[] defense, int ench, float toughness) { this.name = name; this.durabilityMultiplier = dur; this.defense = defense; this.enchantmentValue = ench; this.toughness = toughness; }
    /**
     * A helmet gets 13 and boots 11 times the multiplier here; Minecraft gives helmets 11 and
     * boots 13.
     */
    public int m_266425_(ArmorItem.Type type) { return HEALTH[3 - type.ordinal()] * durabilityMultiplier; }
    /**
     * The defense arrays hold Minecraft's boots-first order but are read helmet-first.
     */
    public int m_7366_(ArmorItem.Type type) { return defense[type.ordinal()]; }
    public int m_6646_() { return enchantmentValue; }
    public SoundEvent m_7344_() { return null; }
    public Ingredient m_6230_() { return Ingredient.f_43901_; }
    public String m_6082_() { return name; }
    public float m_6651_() { return toughness; }
    public float m_6649_() { return this == NETHERITE ? 0.1F : 0.0F; }
}
