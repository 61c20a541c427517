/*
 * Plain item with default properties and no behaviour added.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class AscendedFeather extends Item {
    public AscendedFeather() {
        super(new Item.Properties());
    }
}
