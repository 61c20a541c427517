/*
 * Defines a plain item with no added behavior, built with default item properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class BuMieYinHenItem extends Item {
    public BuMieYinHenItem() {
        super(new Item.Properties());
    }
}
