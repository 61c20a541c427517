/*
 * Writes zero health through AgentBridge.forceSetHealthNative, starts the m_6667_ path and, when
 * asked, removes the entity, returning false when it refuses to act.
 */
package com.privitro.apocalypse_ends.power;

import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 死亡处决：血量数据直接归零并进入死亡；removeNow 为真时立即从世界移除
 */
public class EntityDeathKiller {

    public static boolean kill(LivingEntity entity, boolean removeNow) {
        // Returns false with no change for null, when m_9236_().f_46443_ is set, or for any
        // BenMoOriginEntityBase.
        if (entity == null || entity.m_9236_().f_46443_ || entity instanceof BenMoOriginEntityBase) return false;
        if (entity instanceof Player player && (player.m_7500_() || player.m_5833_())) return false;
        AgentBridge.forceSetHealthNative(entity, 0.0F);
        // m_6667_ runs only while f_20890_ is still false, so an entity already in that state is
        // not processed a second time.
        if (!entity.f_20890_) entity.m_6667_(entity.m_269291_().m_269264_());
        // A Player is never removed here even with removeNow; other entities not already
        // m_213877_() get m_142687_ with KILLED.
        if (removeNow && !(entity instanceof Player) && !entity.m_213877_()) entity.m_142687_(Entity.RemovalReason.KILLED);
        return true;
    }
}
