/*
 * A plain item built with default properties and no behaviour of its own.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class ZhongYanYinHenItem extends Item {
    public ZhongYanYinHenItem() {
        super(new Item.Properties());
    }
}
