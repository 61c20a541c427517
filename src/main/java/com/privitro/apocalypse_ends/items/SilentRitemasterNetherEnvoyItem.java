/*
 * Plain Item using the caller's Properties, with no further added behaviour.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class SilentRitemasterNetherEnvoyItem extends Item {
    public SilentRitemasterNetherEnvoyItem(Properties properties) {
        super(properties);
    }
}
