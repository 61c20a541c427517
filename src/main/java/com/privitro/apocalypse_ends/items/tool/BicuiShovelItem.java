/*
 * Shovel on the Bicui tier; every constructor argument goes unchanged to the vanilla ShovelItem
 * constructor.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.ShovelItem;

public class BicuiShovelItem extends ShovelItem {
    public BicuiShovelItem(BicuiToolMaterial tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
