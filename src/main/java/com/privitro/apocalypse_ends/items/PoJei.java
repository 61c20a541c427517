package com.privitro.apocalypse_ends.items;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

/**
 * 破界：客户端死亡演出记录（实体 -> 已播放tick / 血量进度），由 ClientPoJeiHooks 逐tick推进并在20tick后清除
 */
public final class PoJei {
    public static final Map<Entity, Integer> CDEATH_TICKS = new WeakHashMap<>();
    public static final Map<Entity, Float> CHEALTH_PROCESS = new WeakHashMap<>();

    private PoJei() {
    }
}
