/*
 * Static helpers that take entities out of the world. A kill can be skipped when the entity's
 * persistent data holds the apocalypse_defense key. A player only gets m_21153_(0) and stays in
 * the world, while other entities are removed with the KILLED reason, living ones after the same
 * m_21153_(0) call. removeEntity discards without any checks, and isValidEntity reports whether an
 * entity is non-null and passes m_6084_.
 */
package com.privitro.apocalypse_ends.utils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 实体移除工具类
 */
public class EntityRemovalUtil {

    /**
     * 杀死实体
     * @param entity 目标实体
     * @param checkOwner 是否检查持有者（true=跳过NBT标记实体）
     */
    public static void killEntity(Entity entity, boolean checkOwner) {
        // A null entity is ignored, so callers need not check first.
        if (entity == null) return;
        
        // 检查是否为模组持有者，跳过指定实体
        if (checkOwner && checkModOwned(entity)) {
            return; // 跳过模组实体
        }
        
        // 标准杀死逻辑
        if (entity instanceof Player) {
            ((Player) entity).m_21153_(0.0F);
            // 玩家只将生命值设为 0，不移除
            return;
        } else if (entity instanceof LivingEntity) {
            ((LivingEntity) entity).m_21153_(0.0F);
        }
        // 移除非玩家实体
        entity.m_142687_(Entity.RemovalReason.KILLED);
    }

    /**
     * 检查是否由模组生成（通过 NBT 标记）
     */
    private static boolean checkModOwned(Entity entity) {
        // 判断实体是否持有模组标识的 NBT 标签
        if (entity.getPersistentData().m_128441_("apocalypse_defense")) {
            return true;
        }
        return false;
    }

    /**
     * 直接移除实体（无判定）
     */
    public static void removeEntity(Entity entity) {
        if (entity == null) return;
        // DISCARDED is used instead of KILLED, and m_21153_ is not called, so a player passed here
        // is removed too.
        entity.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /**
     * 检查实体是否有效
     */
    public static boolean isValidEntity(Entity entity) {
        return entity != null && entity.m_6084_();
    }

}
