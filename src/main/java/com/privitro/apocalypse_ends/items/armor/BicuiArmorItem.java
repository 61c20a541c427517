/*
 * Armor item that accepts only the bicui material and passes it, the piece type and the properties
 * unchanged to ArmorItem.
 */
package com.privitro.apocalypse_ends.items.armor;

import net.minecraft.world.item.ArmorItem;

public class BicuiArmorItem extends ArmorItem {
    public BicuiArmorItem(BicuiArmorMaterial material, ArmorItem.Type type, Properties properties) {
        super(material, type, properties);
    }
}
