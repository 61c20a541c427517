/*
 * Creates a spawn egg for ModEntities.ORIGIN_BEGINNING_END, passing ForgeSpawnEggItem the entity
 * type, base and spot colors, and the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

// 始终之源刷怪蛋：黑白二色
public class OriginBeginningEndSpawnEgg extends ForgeSpawnEggItem {
    public OriginBeginningEndSpawnEgg(Item.Properties properties) {
        super(ModEntities.ORIGIN_BEGINNING_END, 0x000000, 0xFFFFFF, properties);
    }
}
