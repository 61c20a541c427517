/*
 * Plain item whose properties are supplied by the caller.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class AscendedTearItem extends Item {
    public AscendedTearItem(Properties properties) {
        super(properties);
    }
}
