/*
 * Defines a plain item with no added behavior, configured by the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class PhantomSigilItem extends Item {
    public PhantomSigilItem(Properties properties) {
        super(properties);
    }
}
