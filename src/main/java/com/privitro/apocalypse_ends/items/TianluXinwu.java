/*
 * A plain item type with no behavior beyond the base Item class.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class TianluXinwu extends Item {
    public TianluXinwu(Properties properties) {
        super(properties);
    }
}
