/*
 * Creates a spawn egg for ModEntities.HOLY_ENGLISH_STONE_PILLAR, handing ForgeSpawnEggItem the
 * entity type, base and spot colors, and the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

// 圣英石柱刷怪蛋：米白主色，金色点缀
public class HolyEnglishStonePillarSpawnEgg extends ForgeSpawnEggItem {
    public HolyEnglishStonePillarSpawnEgg(Item.Properties properties) {
        super(ModEntities.HOLY_ENGLISH_STONE_PILLAR, 0xF5F0DC, 0xFFD700, properties);
    }
}
