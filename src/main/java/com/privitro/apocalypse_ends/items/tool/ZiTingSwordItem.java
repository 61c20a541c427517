/*
 * Declares a sword item whose constructor accepts only the ZI_TING material and forwards its int
 * damage and arguments to SwordItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.SwordItem;

public class ZiTingSwordItem extends SwordItem {
    public ZiTingSwordItem(ZiTingToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
