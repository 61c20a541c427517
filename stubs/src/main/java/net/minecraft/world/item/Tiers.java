// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Tiers (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
    WOOD(0, 59, 2.0F, 0.0F, 15), STONE(1, 131, 4.0F, 1.0F, 5), IRON(2, 250, 6.0F, 2.0F, 14),
    DIAMOND(3, 1561, 8.0F, 3.0F, 10), GOLD(0, 32, 12.0F, 0.0F, 22), NETHERITE(4, 2031, 9.0F, 4.0F, 15);
    private final int level, uses, enchantmentValue;
    private final float speed, damage;
    Tiers(int level, int uses, float speed, float damage, int ench) { this.level = level; this.uses = uses; this.speed = speed; this.damage = damage; this.enchantmentValue = ench; }
    public int m_6609_() { return uses; }
    public float m_6624_() { return speed; }
    public float m_6631_() { return damage; }
    public int m_6604_() { return level; }
    public int m_6601_() { return enchantmentValue; }
    /**
     * All tiers give the empty ingredient here, not Minecraft's per-tier repair material.
     */
    public Ingredient m_6282_() { return Ingredient.f_43901_; }
}
