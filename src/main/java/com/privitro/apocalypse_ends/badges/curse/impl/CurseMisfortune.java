/*
 * While the curse badge is held without Zhige, every server tick pushes neutral mobs within 12
 * blocks to target the player. It also cuts the maximum health of passive animals and villagers by
 * 30 percent and counts the ticks each of them spends near the player. proximityTimers maps a
 * player UUID to entity UUIDs and tick counts; trackProximity fills it, and the end of each tick
 * prunes entries for entities that are gone or dead. Once a count reaches 3600, that entity takes
 * 1 damage per second. With Zhige the effect reverses: mobs stop targeting the player, passive
 * creatures heal, and the player's timers are dropped.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.ZhigeBadgeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/**
 * 忆痕·引祸 - 中立生物主动攻击，被动生物最大生命值降低，长时间接触后持续受伤
 */
public class CurseMisfortune extends AbstractCurse {
    private static final double RANGE = 12.0; // 影响范围（格）
    private static final int PROXIMITY_DEATH_TIME = 3600; // 3分钟（3600 tick）
    private static final float MAX_HEALTH_REDUCTION = 0.3f; // 最大生命值降低30%（剩余70%）
    /**
     * nameUUIDFromBytes gives the same UUID for the same string on every run. The presence check
     * before adding therefore finds an existing modifier, and the reduction is applied to an
     * entity only once.
     */
    private static final UUID MAX_HEALTH_MODIFIER_ID = UUID.nameUUIDFromBytes("curse_misfortune_max_health".getBytes());

    // 记录每个玩家接触生物的计时器
    private final Map<UUID, Map<UUID, Integer>> proximityTimers = new HashMap<>();

    public CurseMisfortune() {
        super("忆痕·引祸", 4);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) {
            return false;
        }
        // 检查是否有诅咒徽记
        if (!CurseManager.hasCurseBadge(player)) {
            return false;
        }
        // 如果有 Zhige 徽记，不应用诅咒效果
        if (ZhigeBadgeItem.shouldApply(player)) {
            // Zhige 徽记免疫引祸影响
            return false;
        }
        // 没有 Zhige 徽记，应用诅咒效果
        return true;
    }

    @Override
    public void onPlayerTick(Player player) {
        if (player.m_9236_().f_46443_) {
            return;
        }

        // The cast below needs a ServerLevel, so any other level type returns here.
        if (!(player.m_9236_() instanceof ServerLevel)) {
            return;
        }
        ServerLevel serverLevel = (ServerLevel) player.m_9236_();

        // 检查是否有诅咒徽记
        if (!CurseManager.hasCurseBadge(player)) {
            // 玩家没有诅咒徽记，清理所有相关计时器
            proximityTimers.remove(player.m_20148_());
            return;
        }

        if (ZhigeBadgeItem.shouldApply(player)) {
            // 应用 Zhige 徽记反转效果：中立生物变成友好生物
            applyReversedEffect(player, serverLevel);
            return;
        }

        UUID playerId = player.m_20148_();
        // 获取范围内的所有生物
        java.util.List<LivingEntity> nearbyEntities = player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(RANGE),
                e -> e != player && e.m_6084_());

        for (LivingEntity entity : nearbyEntities) {
            // 中立生物主动攻击
            if (entity instanceof Mob mob) {
                // The target is set only when it isn't already the player, so the call is skipped
                // on later ticks once the mob has locked on.
                if (isNeutralMob(mob) && (mob.m_5448_() == null || !mob.m_5448_().equals(player))) {
                    mob.m_6710_(player);
                }
            }

            // 被动生物降低生命值
            if (entity instanceof Animal || entity instanceof AbstractVillager) {
                AttributeInstance attr = entity.m_21051_(Attributes.f_22276_);
                // MULTIPLY_TOTAL with -0.3 multiplies the final value by 0.7, so a 10-point
                // maximum becomes 7.
                if (attr != null && attr.m_22111_(MAX_HEALTH_MODIFIER_ID) == null) {
                    attr.m_22118_(new AttributeModifier(MAX_HEALTH_MODIFIER_ID, "Curse misfortune max health",
                            -MAX_HEALTH_REDUCTION, AttributeModifier.Operation.MULTIPLY_TOTAL)); // 剩余70%
                }

                // 追踪接触时间
                trackProximity(playerId, entity, serverLevel);
            }
        }

        // 清理已不存在或已死亡的生物计时器
        proximityTimers.computeIfPresent(playerId, (k, timers) -> {
            // Entities are looked up by UUID in this level, so a creature that left the level or
            // died loses its count. One that only walks out of range keeps it. Returning null when
            // the map is empty drops the player's entry altogether.
            timers.entrySet().removeIf(entry -> {
                UUID entityId = entry.getKey();
                LivingEntity serverEntity = (LivingEntity) serverLevel.m_8791_(entityId);
                return serverEntity == null || !serverEntity.m_6084_();
            });
            return timers.isEmpty() ? null : timers;
        });
    }

    // 应用 Zhige 徽记反转效果：中立生物变成友好生物
    private void applyReversedEffect(Player player, ServerLevel serverLevel) {
        UUID playerId = player.m_20148_();

        // 获取玩家周围范围内的所有生物
        java.util.List<LivingEntity> nearbyEntities = player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(RANGE),
                e -> e != player && e.m_6084_());

        for (LivingEntity entity : nearbyEntities) {
            // 按类名跳过使徒实体
            if (entity.getClass().getSimpleName().contains("Apostle")) {
                continue; // 跳过使徒实体
            }

            // 生物：停止攻击玩家并取消攻击状态
            if (entity instanceof Mob mob) {
                // 如果生物正在攻击玩家，停止攻击
                if (mob.m_5448_() != null && mob.m_5448_().equals(player)) {
                    mob.m_6710_(null); // 停止攻击
                }
                // 移除攻击状态
                mob.m_21561_(false);
            }

            // 被动生物：恢复生命值并附加生命恢复效果
            if (entity instanceof Animal || entity instanceof AbstractVillager) {
                // 每秒恢复1点生命值
                if (serverLevel.m_46467_() % 20 == 0) { // 每秒检查一次
                    // Healing is keyed to the level's game time rather than the player's tick
                    // count, so it happens on one tick in 20, which is 1 point per second while
                    // below the maximum.
                    if (entity.m_21223_() < entity.m_21233_()) {
                        entity.m_5634_(1.0f); // 恢复1点生命值
                    }
                }
                // 附加生命恢复效果（持续2秒，避免长时间显示）
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_,
                        40, // 2秒 = 40 tick
                        0,
                        true,
                        false));
            }
        }

        // 清理玩家追踪的计时器（反转效果不计时）
        proximityTimers.remove(playerId);
    }

    // 判断生物是否是中立生物（按注册名匹配）
    private boolean isNeutralMob(Mob mob) {
        // Matches substrings of the registry path only, with a shorter list than CurseLonely's and
        // no class checks.
        ResourceLocation registryName = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_());
        if (registryName == null)
            return false;

        String name = registryName.m_135815_();
        return name.contains("zombified_piglin") ||
                name.contains("spider") ||
                name.contains("enderman") ||
                name.contains("wolf") ||
                name.contains("polar_bear") ||
                name.contains("panda") ||
                name.contains("dolphin") ||
                name.contains("bee") ||
                name.contains("iron_golem");
    }

    /**
     * Adds one tick per call and stops adding at 3600, which is 3 minutes at 20 ticks per second.
     * After that, damage lands only when game time is a multiple of 20, so the first hit can come
     * up to 19 ticks late. An entity that dies from a hit is removed from the timers at once.
     */
    private void trackProximity(UUID playerId, LivingEntity entity, ServerLevel serverLevel) {
        Map<UUID, Integer> timers = proximityTimers.computeIfAbsent(playerId, k -> new HashMap<>());
        UUID entityId = entity.m_20148_();

        int time = timers.getOrDefault(entityId, 0);
        if (time >= PROXIMITY_DEATH_TIME) {
            // 接触时间达到上限后，每秒造成1点伤害
            if (serverLevel.m_46467_() % 20 == 0) { // 每秒伤害一次
                entity.m_6469_(entity.m_269291_().m_269425_(), 1.0f); // 伤害1点生命值
                if (!entity.m_6084_()) {
                    timers.remove(entityId);
                }
            }
        } else {
            timers.put(entityId, time + 1);
        }
    }

    /**
     * Drops only this player's timers; other players' entries are left in place.
     */
    @Override
    public void onPlayerLoggedOut(Player player) {
        // 清空该玩家的接触计时器
        proximityTimers.remove(player.m_20148_());
    }
}
