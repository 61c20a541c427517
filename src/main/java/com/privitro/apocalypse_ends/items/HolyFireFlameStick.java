/*
 * Defines a plain item with no added behavior, configured by the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class HolyFireFlameStick extends Item {
    public HolyFireFlameStick(Properties properties) {
        super(properties);
    }
}
