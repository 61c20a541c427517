/*
 * Declares a pickaxe item whose constructor accepts only the ZI_TING material and forwards every
 * argument unchanged to PickaxeItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.PickaxeItem;

public class ZiTingPickaxeItem extends PickaxeItem {
    public ZiTingPickaxeItem(ZiTingToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
