/*
 * Defines a plain item with no added behavior, built with default item properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class ExtinctionDivineLight extends Item {
    public ExtinctionDivineLight() {
        super(new Item.Properties());
    }
}
