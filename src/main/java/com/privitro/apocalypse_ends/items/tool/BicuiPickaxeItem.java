/*
 * Pickaxe on the Bicui tier; every constructor argument goes unchanged to the vanilla PickaxeItem
 * constructor.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.PickaxeItem;

public class BicuiPickaxeItem extends PickaxeItem {
    public BicuiPickaxeItem(BicuiToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
