/*
 * Plain Item using the caller's Properties, with no added behaviour.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class ShouhengXinwu extends Item {
    public ShouhengXinwu(Properties properties) {
        super(properties);
    }
}
