/*
 * Plain Item with default properties and no behaviour of its own.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class YingYongShiItem extends Item {
    public YingYongShiItem() {
        super(new Item.Properties());
    }
}
