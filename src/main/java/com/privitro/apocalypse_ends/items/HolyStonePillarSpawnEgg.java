/*
 * Creates a spawn egg for ModEntities.HOLY_STONE_PILLAR, giving ForgeSpawnEggItem the entity type,
 * base and spot colors, and the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

// 圣石柱刷怪蛋：石白主色，金色点缀
public class HolyStonePillarSpawnEgg extends ForgeSpawnEggItem {
    public HolyStonePillarSpawnEgg(Item.Properties properties) {
        super(ModEntities.HOLY_STONE_PILLAR, 0xE0E0E0, 0xFFD700, properties);
    }
}
