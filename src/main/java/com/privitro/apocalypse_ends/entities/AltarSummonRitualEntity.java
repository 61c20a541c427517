/*
 * SummonUtilEntity whose constructor presets the boss type to BossType.PILGRIM_LORD; everything
 * else is inherited.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 祭坛召唤仪式（summon_util）：运行 SummonUtilEntity 的召唤仪式（光环、阶段音效与粒子），结束时召唤其 Boss；默认朝圣领主。
 */
public class AltarSummonRitualEntity extends SummonUtilEntity {
    public AltarSummonRitualEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Only a default; a later setBossType call replaces it.
        this.setBossType(BossType.PILGRIM_LORD);
    }
}
