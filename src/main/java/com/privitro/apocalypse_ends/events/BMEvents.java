/*
 * Two client event callbacks walk every value of CalleRixMod.SS_INSTANCES, cast unchecked to
 * EntityInstance<BenMoOriginEntityBase>, and act only on entries whose clientInstance is non-null.
 * bossEventProgress finds the instance whose m_20148_() equals the bar's m_18860_(), writes a
 * progress fraction of bmgethealth() over m_21233_(), and cycles the bar colour. renderLevelStage
 * hands each client instance to BMUtil.safeEntity at a single render stage.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.api.EntityInstance;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.utils.BMUtil;

import net.minecraft.world.BossEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;

/**
 * 本末起源客户端事件：血条显示真实血量，渲染阶段维持客户端实例
 */
public class BMEvents {

    @SuppressWarnings("unchecked")
    public static void bossEventProgress(CustomizeGuiOverlayEvent.BossEventProgress event) {
        BossEvent bar = event.getBossEvent();
        if (bar == null) return;
        for (EntityInstance<BenMoOriginEntityBase> instance : (Iterable<EntityInstance<BenMoOriginEntityBase>>) (Iterable<?>) CalleRixMod.SS_INSTANCES.values()) {
            BenMoOriginEntityBase origin = instance == null ? null : instance.clientInstance;
            if (origin != null && bar.m_18860_().equals(origin.m_20148_())) {
                // Clamped to the range 0 to 1, so bmgethealth() 150 over m_21233_() 100 shows as
                // 1.0 and a negative value shows as 0. The first matching instance returns, so
                // later entries with the same id are never examined.
                bar.m_142711_(Math.max(0.0F, Math.min(1.0F, origin.bmgethealth() / origin.m_21233_())));
                // The colour index is (millis / 500) modulo the colour count, so the bar moves to
                // the next BossBarColor every half second. For example, with seven colours at
                // 3,700 ms the index is 7 % 7 = 0.
                bar.m_6451_(BossEvent.BossBarColor.values()[(int) (System.currentTimeMillis() / 500L % BossEvent.BossBarColor.values().length)]);
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void renderLevelStage(RenderLevelStageEvent event) {
        // Only the AFTER_PARTICLES stage passes, so safeEntity runs once per instance per frame
        // rather than once for every stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        for (EntityInstance<BenMoOriginEntityBase> instance : (Iterable<EntityInstance<BenMoOriginEntityBase>>) (Iterable<?>) CalleRixMod.SS_INSTANCES.values()) {
            if (instance != null && instance.clientInstance != null) BMUtil.safeEntity(instance.clientInstance);
        }
    }
}
