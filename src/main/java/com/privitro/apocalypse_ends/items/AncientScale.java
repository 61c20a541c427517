/*
 * Plain item with no behaviour beyond Item; the caller supplies its properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class AncientScale extends Item {
    public AncientScale(Properties properties) {
        super(properties);
    }
}
