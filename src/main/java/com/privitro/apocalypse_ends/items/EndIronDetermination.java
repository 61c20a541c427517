/*
 * Defines a plain item with no added behavior, built with default item properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class EndIronDetermination extends Item {
    public EndIronDetermination() {
        super(new Item.Properties());
    }
}
