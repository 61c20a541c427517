/*
 * Axe on the Bicui tier; every constructor argument goes unchanged to the vanilla AxeItem
 * constructor.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.AxeItem;

public class BicuiAxeItem extends AxeItem {
    public BicuiAxeItem(BicuiToolMaterial tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
