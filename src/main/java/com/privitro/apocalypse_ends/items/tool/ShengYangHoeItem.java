/*
 * Hoe on the ShengYang tier; every constructor argument goes unchanged to the vanilla HoeItem
 * constructor.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.HoeItem;

public class ShengYangHoeItem extends HoeItem {
    public ShengYangHoeItem(ShengYangToolMaterial tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
