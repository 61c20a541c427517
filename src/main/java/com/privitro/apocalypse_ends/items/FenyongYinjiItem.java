/*
 * Defines a plain item with no added behavior, built with default item properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class FenyongYinjiItem extends Item {
    public FenyongYinjiItem() {
        super(new Item.Properties());
    }
}
