/*
 * Defines a plain item with no added behavior, configured by the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class NetherPilgrimEssence extends Item {
    public NetherPilgrimEssence(Properties properties) {
        super(properties);
    }
}
