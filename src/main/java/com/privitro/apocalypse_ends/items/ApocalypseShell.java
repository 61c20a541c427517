/*
 * Plain item using default properties and no overrides.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class ApocalypseShell extends Item {
    public ApocalypseShell() {
        super(new Item.Properties());
    }
}
