/*
 * Armor item that accepts only ZiTingArmorMaterial and passes it, the piece type and the
 * properties unchanged to ArmorItem.
 */
package com.privitro.apocalypse_ends.items.armor;

import net.minecraft.world.item.ArmorItem;

public class ZiTingArmorItem extends ArmorItem {
    public ZiTingArmorItem(ZiTingArmorMaterial material, ArmorItem.Type type, Properties properties) {
        super(material, type, properties);
    }
}
