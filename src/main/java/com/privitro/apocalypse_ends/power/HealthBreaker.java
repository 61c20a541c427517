/*
 * Writes a clamped health value through AgentBridge and calls m_6667_ when that value reaches
 * zero.
 */
package com.privitro.apocalypse_ends.power;

import net.minecraft.world.entity.LivingEntity;

/**
 * 血量击破：把给定血量直接写入实体同步数据；归零时令其死亡
 */
public class HealthBreaker {

    public static void apply(LivingEntity entity, float health) {
        if (entity == null || entity.m_9236_().f_46443_) return;
        // NaN becomes 0 and other values are clamped to [0, m_21233_()]; e.g. 50 against a cap of
        // 20 writes 20, and -3 writes 0.
        float value = Float.isNaN(health) ? 0.0F : Math.max(0.0F, Math.min(health, entity.m_21233_()));
        AgentBridge.forceSetHealthNative(entity, value);
        if (value <= 0.0F && !entity.f_20890_) entity.m_6667_(entity.m_269291_().m_269264_());
    }
}
