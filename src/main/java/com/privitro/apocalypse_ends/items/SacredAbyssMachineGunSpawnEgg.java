/*
 * Spawn egg for ModEntities.SACRED_ABYSS_MACHINE_GUN, passing base colour 0xE8D8A0 and spot colour
 * 0x3A1A5A to ForgeSpawnEggItem.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;

// 圣渊机枪刷怪蛋：金白主色，深紫点缀
public class SacredAbyssMachineGunSpawnEgg extends ForgeSpawnEggItem {
    public SacredAbyssMachineGunSpawnEgg(Item.Properties properties) {
        super(ModEntities.SACRED_ABYSS_MACHINE_GUN, 0xE8D8A0, 0x3A1A5A, properties);
    }
}
