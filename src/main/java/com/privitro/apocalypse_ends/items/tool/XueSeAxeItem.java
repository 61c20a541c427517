/*
 * Declares an axe item that accepts only the XUE_SE material and passes its float damage and other
 * arguments to AxeItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.AxeItem;

public class XueSeAxeItem extends AxeItem {
    public XueSeAxeItem(XueSeToolMaterial tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
