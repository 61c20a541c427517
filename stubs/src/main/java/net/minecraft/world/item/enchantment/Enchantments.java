// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantments (no registry serves the host).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment.Rarity;

/**
 * Registers only seven enchantments, all as the plain Enchantment class, so none conflict;
 * Minecraft registers the full set with their own compatibility rules.
 */
public class Enchantments {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final EquipmentSlot[] MAIN = {EquipmentSlot.MAINHAND};
    public static final Enchantment f_44965_ = reg("protection", Rarity.COMMON, EnchantmentCategory.ARMOR, ARMOR, 4, false);
    public static final Enchantment f_44977_ = reg("sharpness", Rarity.COMMON, EnchantmentCategory.WEAPON, MAIN, 5, false);
    public static final Enchantment f_44986_ = reg("unbreaking", Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, EquipmentSlot.values(), 3, false);
    public static final Enchantment f_44988_ = reg("power", Rarity.COMMON, EnchantmentCategory.BOW, MAIN, 5, false);
    public static final Enchantment f_44989_ = reg("punch", Rarity.RARE, EnchantmentCategory.BOW, MAIN, 2, false);
    public static final Enchantment f_44952_ = reg("infinity", Rarity.VERY_RARE, EnchantmentCategory.BOW, MAIN, 1, false);
    public static final Enchantment f_44962_ = reg("mending", Rarity.RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values(), 1, true);
    private static Enchantment reg(String name, Rarity rarity, EnchantmentCategory cat, EquipmentSlot[] slots, int max, boolean treasure) {
        return Registry.m_122961_(BuiltInRegistries.f_256876_, name, new Enchantment(rarity, cat, slots, max, treasure, false));
    }
}
