/*
 * Declares a sword item whose constructor accepts only the SHENG_YANG material and forwards its
 * int damage and arguments to SwordItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.SwordItem;

public class ShengYangSwordItem extends SwordItem {
    public ShengYangSwordItem(ShengYangToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
