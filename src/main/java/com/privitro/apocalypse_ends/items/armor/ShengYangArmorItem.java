/*
 * Armor item that accepts only ShengYangArmorMaterial and passes it, the piece type and the
 * properties unchanged to ArmorItem.
 */
package com.privitro.apocalypse_ends.items.armor;

import net.minecraft.world.item.ArmorItem;

public class ShengYangArmorItem extends ArmorItem {
    public ShengYangArmorItem(ShengYangArmorMaterial material, ArmorItem.Type type, Properties properties) {
        super(material, type, properties);
    }
}
