/*
 * Declares an axe item that accepts only the ZI_TING material and passes its float damage and
 * other arguments to AxeItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.AxeItem;

public class ZiTingAxeItem extends AxeItem {
    public ZiTingAxeItem(ZiTingToolMaterial tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
