/*
 * Plain item; its behaviour is that of Item with caller properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class AscendedFlameItem extends Item {
    public AscendedFlameItem(Properties properties) {
        super(properties);
    }
}
