/*
 * Plain item; only the caller's properties distinguish it.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class AscensionScrollItem extends Item {
    public AscensionScrollItem(Properties properties) {
        super(properties);
    }
}
