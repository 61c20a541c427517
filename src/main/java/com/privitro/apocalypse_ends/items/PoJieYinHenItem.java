/*
 * Plain Item with default properties and no behaviour of its own.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class PoJieYinHenItem extends Item {
    public PoJieYinHenItem() {
        super(new Item.Properties());
    }
}
