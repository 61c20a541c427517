/*
 * Plain item with caller-supplied properties and no overrides.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class ApocalypseSeal extends Item {
    public ApocalypseSeal(Properties properties) {
        super(properties);
    }
}
