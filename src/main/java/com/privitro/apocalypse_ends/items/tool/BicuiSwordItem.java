/*
 * Sword on the Bicui tier; every constructor argument goes unchanged to the vanilla SwordItem
 * constructor.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.SwordItem;

public class BicuiSwordItem extends SwordItem {
    public BicuiSwordItem(BicuiToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
