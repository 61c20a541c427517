/*
 * Defines a plain item with no added behavior, built with default item properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class MingXiangLieYangItem extends Item {
    public MingXiangLieYangItem() {
        super(new Item.Properties());
    }
}
