/*
 * Plain item with no overrides; the caller supplies its properties.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.item.Item;

public class AscensionScriptureItem extends Item {
    public AscensionScriptureItem(Properties properties) {
        super(properties);
    }
}
