/*
 * Declares a hoe item that accepts only the XUE_SE material and passes its int damage and other
 * arguments to HoeItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.HoeItem;

public class XueSeHoeItem extends HoeItem {
    public XueSeHoeItem(XueSeToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
