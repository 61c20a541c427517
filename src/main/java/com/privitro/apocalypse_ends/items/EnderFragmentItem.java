/*
 * Defines a plain item with no added behavior, configured by the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class EnderFragmentItem extends Item {
    public EnderFragmentItem(Properties properties) {
        super(properties);
    }
}
