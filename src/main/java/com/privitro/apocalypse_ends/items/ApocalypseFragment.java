/*
 * Plain item built with default properties and no behaviour of its own.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class ApocalypseFragment extends Item {
    public ApocalypseFragment() {
        super(new Item.Properties());
    }
}
