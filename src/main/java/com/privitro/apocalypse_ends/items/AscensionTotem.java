/*
 * Plain item built from default properties alone.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class AscensionTotem extends Item {
    public AscensionTotem() {
        super(new Item.Properties());
    }
}
