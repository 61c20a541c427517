/*
 * Declares a shovel item tied to the SHENG_YANG material; attack damage is a float here, and
 * everything is forwarded to ShovelItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.ShovelItem;

public class ShengYangShovelItem extends ShovelItem {
    public ShengYangShovelItem(ShengYangToolMaterial tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
