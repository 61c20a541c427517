/*
 * A plain item type with no behavior beyond the base Item class.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class UncarvedSeal extends Item {
    public UncarvedSeal(Properties properties) {
        super(properties);
    }
}
