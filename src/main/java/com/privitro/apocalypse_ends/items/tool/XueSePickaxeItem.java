/*
 * Declares a pickaxe item whose constructor accepts only the XUE_SE material and forwards every
 * argument unchanged to PickaxeItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.PickaxeItem;

public class XueSePickaxeItem extends PickaxeItem {
    public XueSePickaxeItem(XueSeToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
