/*
 * Plain Item with default properties and no behaviour of its own.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class PilgrimSpiritEssence extends Item {
    public PilgrimSpiritEssence() {
        super(new Item.Properties());
    }
}
