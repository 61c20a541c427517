/*
 * Creates a spawn egg for ModEntities.FALLEN_KNIGHT, giving ForgeSpawnEggItem the entity type,
 * base and spot colors, and the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

// 堕落骑士刷怪蛋：铁黑主色，暗红点缀
public class FallenKnightSpawnEgg extends ForgeSpawnEggItem {
    public FallenKnightSpawnEgg(Item.Properties properties) {
        super(ModEntities.FALLEN_KNIGHT, 0x2B2B2B, 0x8B0000, properties);
    }
}
