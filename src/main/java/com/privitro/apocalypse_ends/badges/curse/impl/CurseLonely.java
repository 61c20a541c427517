/*
 * Keeps a cursed player from holding tamed animals, unless the Qunshou badge applies, in which
 * case nearby neutral creatures become helpers instead. Without Qunshou, every 200 ticks
 * onPlayerTick finds tamable animals owned by the player, makes them wild and ownerless, and sets
 * the player as their target; onEntityInteract refuses taming. With Qunshou, applyReversedEffect
 * runs every 40 ticks. It makes neutral mobs within 16 blocks stop targeting the player and join
 * in on whatever the player is fighting.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.QunshouBadgeItem;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 忆痕·孤行 - 玩家无法驯化任何生物，已驯服的生物会脱离玩家
 */
public class CurseLonely extends AbstractCurse {
    /**
     * Used only by the Qunshou reversal; the untaming scan in onPlayerTick uses its own 20-block
     * box.
     */
    private static final int ALLY_RANGE = 16; // 反转效果的影响范围（格）

    public CurseLonely() {
        super("忆痕·孤行", 10);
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
        // 如果有 Qunshou 徽记，不应用诅咒效果
        if (QunshouBadgeItem.shouldApply(player)) {
            // Qunshou 徽记免疫驯服禁止
            return false;
        }
        // 没有 Qunshou 徽记，应用诅咒效果
        return true;
    }

    @Override
    public void onPlayerTick(Player player) {
        // Unlike shouldApply, this method has no null check, so it needs a non-null player.
        if (player.m_9236_().f_46443_) {
            return;
        }
        // 检查是否有诅咒徽记
        if (!CurseManager.hasCurseBadge(player)) {
            return;
        }

        if (QunshouBadgeItem.shouldApply(player)) {
            // 应用 Qunshou 徽记反转效果：中立生物变成友好生物
            applyReversedEffect(player);
            return;
        }

        // 禁止玩家驯服任何生物，并解除所有已驯服生物的归属关系
        if (player.f_19797_ % 200 == 0) { // 每10秒检查一次
            // The filter keeps only animals whose owner is this player, so other players' pets are
            // untouched. The chat message is sent once per animal cleared, so three pets produce
            // three messages.
            player.m_9236_().m_6443_(TamableAnimal.class,
                    player.m_20191_().m_82400_(20.0),
                    e -> e.m_269323_() == player)
                    .forEach(animal -> {
                        animal.m_7105_(false); // 设置为野生
                        animal.m_21816_(null); // 清除主人
                        // 让它攻击玩家
                        if (animal instanceof Mob) {
                            ((Mob) animal).m_6710_(player);
                        }
                        player.m_213846_(Component.m_237113_("§7[忆痕·孤行] §c你的己方生物已被清除！"));
                    });
        }
    }

    // 应用 Qunshou 徽记反转效果：中立生物变成友好生物
    private void applyReversedEffect(Player player) {
        // 检查是否有诅咒徽记
        if (!com.privitro.apocalypse_ends.badges.curse.CurseManager.hasCurseBadge(player)) {
            return;
        }

        Level level = player.m_9236_();

        // 每2秒检查一次（周期性检查）
        if (player.f_19797_ % 40 == 0) {
            // 获取玩家周围 ALLY_RANGE 格的中立生物
            java.util.List<LivingEntity> nearbyEntities = level.m_6443_(
                    LivingEntity.class,
                    player.m_20191_().m_82400_(ALLY_RANGE),
                    e -> e != player && e.m_6084_() && !(e instanceof Player));

            // The target is cleared before any new one is assigned. A mob that was attacking the
            // player is freed first and can then be pointed at the player's own target in the same
            // pass.
            for (LivingEntity entity : nearbyEntities) {
                if (isNeutralMob(entity) && entity instanceof Mob mob) {
                    // 检查是否已经攻击玩家，如果是则停止
                    if (mob.m_5448_() != null && mob.m_5448_().equals(player)) {
                        mob.m_6710_(null); // 停止攻击玩家
                    }
                    // 移除攻击状态
                    mob.m_21561_(false);
                    // 没有有效目标时，协助攻击玩家的攻击目标
                    LivingEntity playerTarget = getPlayerTarget(player);
                    // The mob is retargeted only when it has no target or m_21224_ holds for its
                    // current one, so an ongoing fight is left alone, and a mob is never set to
                    // target itself.
                    if (playerTarget != null && playerTarget != mob && playerTarget.m_6084_()) {
                        if (mob.m_5448_() == null || mob.m_5448_().m_21224_()) {
                            mob.m_6710_(playerTarget);
                        }
                    }
                }
            }
        }
    }

    // 判断实体是否是中立生物（内部使用）
    private boolean isNeutralMob(LivingEntity entity) {
        // Monster is ruled out first, and any TamableAnimal or Animal then counts. Anything else
        // falls through to a substring test on the registry path, so a path containing spider also
        // covers cave_spider.
        if (entity == null)
            return false;

        // 直接判断 Monster 类（怪物一定是敌对）
        if (entity instanceof net.minecraft.world.entity.monster.Monster) {
            return false;
        }

        // 可驯服的动物视为中立
        if (entity instanceof TamableAnimal) {
            return true;
        }

        // 其他动物默认是中立的
        if (entity instanceof Animal) {
            return true;
        }

        // 基于资源位置的特定中立生物
        ResourceLocation registryName = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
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
                name.contains("iron_golem") ||
                name.contains("llama") ||
                name.contains("trader_llama") ||
                name.contains("cave_spider");
    }

    // 获取玩家当前攻击目标
    private LivingEntity getPlayerTarget(Player player) {
        // Checks m_21214_ first and m_21188_ second, returning the first one that is alive. A null
        // result means no mob is retargeted.
        if (player.m_21214_() != null && player.m_21214_().m_6084_()) {
            return player.m_21214_();
        }
        if (player.m_21188_() != null && player.m_21188_().m_6084_()) {
            return player.m_21188_();
        }
        return null;
    }

    /**
     * Returns true to allow the interaction when Qunshou applies; otherwise it sends the refusal
     * message and returns false. The curse badge itself is not checked here.
     */
    @Override
    public boolean onEntityInteract(Player player) {
        // 如果有 Qunshou 徽记，允许驯服
        if (QunshouBadgeItem.shouldApply(player)) {
            return true;
        }

        // 阻止玩家驯服生物
        player.m_213846_(Component.m_237113_("§7[忆痕·孤行] §c你无法驯化任何生物！"));
        return false;
    }
}
