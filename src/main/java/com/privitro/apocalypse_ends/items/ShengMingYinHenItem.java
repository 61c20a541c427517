/*
 * Plain Item with default properties and no behaviour of its own.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class ShengMingYinHenItem extends Item {
    public ShengMingYinHenItem() {
        super(new Item.Properties());
    }
}
