/*
 * Defines a plain item with no added behavior, built with default item properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class MengHuanYinHenItem extends Item {
    public MengHuanYinHenItem() {
        super(new Item.Properties());
    }
}
