/*
 * Creates a spawn egg for ModEntities.DISASTER_POTION_WITCH_KING, passing ForgeSpawnEggItem the
 * entity type, its base and spot colors, and the caller's properties.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

// 灾药巫王刷怪蛋：暗紫主色，毒绿点缀
public class DisasterPotionWitchKingSpawnEgg extends ForgeSpawnEggItem {
    public DisasterPotionWitchKingSpawnEgg(Item.Properties properties) {
        super(ModEntities.DISASTER_POTION_WITCH_KING, 0x3B0F4A, 0x6ACD32, properties);
    }
}
