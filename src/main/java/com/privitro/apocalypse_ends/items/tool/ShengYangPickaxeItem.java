/*
 * Declares a pickaxe item whose constructor accepts only the SHENG_YANG material and passes every
 * argument unchanged to PickaxeItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.PickaxeItem;

public class ShengYangPickaxeItem extends PickaxeItem {
    public ShengYangPickaxeItem(ShengYangToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
