/*
 * Declares a hoe item that accepts only the ZI_TING material and passes its int damage and other
 * arguments to HoeItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.HoeItem;

public class ZiTingHoeItem extends HoeItem {
    public ZiTingHoeItem(ZiTingToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
