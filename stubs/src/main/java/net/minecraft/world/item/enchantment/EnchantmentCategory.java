// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.EnchantmentCategory (no registry serves the host).
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    ARMOR, ARMOR_HEAD, WEAPON, DIGGER, BOW, CROSSBOW, BREAKABLE, VANISHABLE;
    public boolean m_7454_(Item item) {
        return switch (this) {
            case ARMOR -> item instanceof ArmorItem;
            case ARMOR_HEAD -> item instanceof ArmorItem a && a.m_266204_() == ArmorItem.Type.HELMET;
            case WEAPON -> item instanceof SwordItem;
            case DIGGER -> item instanceof DiggerItem;
            case BOW -> item instanceof BowItem;
            case CROSSBOW -> item instanceof CrossbowItem;
            case BREAKABLE -> item.m_41465_();
            // Every item passes here; Minecraft accepts only items or blocks marked Vanishable,
            // plus anything breakable.
            case VANISHABLE -> true;
        };
    }
}
