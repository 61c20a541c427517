/*
 * Plain item; all properties come from the caller.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class ApocalypseSlimeBall extends Item {
    public ApocalypseSlimeBall(Properties properties) {
        super(properties);
    }
}
