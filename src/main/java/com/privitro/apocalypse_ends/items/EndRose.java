/*
 * Defines a plain item with no added behavior, built with default item properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class EndRose extends Item {
    public EndRose() {
        super(new Item.Properties());
    }
}
