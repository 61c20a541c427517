/*
 * Plain Item using the caller's Properties, with no added behaviour.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class SacredFireballItem extends Item {
    public SacredFireballItem(Properties properties) {
        super(properties);
    }
}
