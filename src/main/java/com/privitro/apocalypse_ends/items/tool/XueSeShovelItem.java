/*
 * Declares a shovel item tied to the XUE_SE material; its float attack damage and other arguments
 * go straight to ShovelItem.
 */
package com.privitro.apocalypse_ends.items.tool;

import net.minecraft.world.item.ShovelItem;

public class XueSeShovelItem extends ShovelItem {
    public XueSeShovelItem(XueSeToolMaterial tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
