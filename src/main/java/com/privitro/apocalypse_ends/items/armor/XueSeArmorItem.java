/*
 * Armor item that accepts only XueSeArmorMaterial and passes it, the piece type and the properties
 * unchanged to ArmorItem.
 */
package com.privitro.apocalypse_ends.items.armor;

import net.minecraft.world.item.ArmorItem;

public class XueSeArmorItem extends ArmorItem {
    public XueSeArmorItem(XueSeArmorMaterial material, ArmorItem.Type type, Properties properties) {
        super(material, type, properties);
    }
}
