/*
 * Turns specific source items into abilities stored on a ring, then applies those abilities for
 * the player who wears the ring. detectSpecialAbilities writes a SpecialAbilities list of compound
 * tags, each keyed by type, onto the ring. getSpecialAbilities finds the first ring in the
 * player's Curios slots and reads that list back, and the tick and combat handlers query it
 * through hasAbility. Two static collections keyed by player UUID carry state between calls.
 * FLYING_PLAYERS records who was given flight so that flight is revoked only for them.
 * INVINCIBILITY_TIMERS holds the shield window that onPlayerHurt opens and onPlayerTick counts
 * down.
 */
package com.privitro.apocalypse_ends.core;

import com.privitro.apocalypse_ends.api.HQBase;
import com.privitro.apocalypse_ends.rings.RingHoleData;
import com.privitro.apocalypse_ends.utils.BMUtil;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class SpecialAbilityHandler {
    /**
     * Maps a player to the ticks left in the shield window; an entry is removed once its count
     * reaches zero.
     */
    private static final Map<UUID, Integer> INVINCIBILITY_TIMERS = new HashMap<>();
    /**
     * Holds only players given flight by a ring, so the tick handler never revokes flight it did
     * not grant.
     */
    private static final Set<UUID> FLYING_PLAYERS = new HashSet<>();

    // 检测特殊能力
    public static void detectSpecialAbilities(ItemStack ringStack, ItemStack sourceItem) {
        // An empty source item leaves the ring's tag untouched.
        if (sourceItem.m_41619_()) return;

        // The full registry key is matched by substring, so one item whose id contains several of
        // the phrases below gains all of those abilities.
        String itemId = BuiltInRegistries.f_257033_.m_7981_(sourceItem.m_41720_()).toString();
        CompoundTag ringTag = ringStack.m_41784_();

        // 创建特殊能力列表
        ListTag abilities = new ListTag();

        // 检测特定物品
        if (itemId.contains("star_of_conservation")) {
            abilities.add(createAbility("creative_flight"));
        }

        if (itemId.contains("pilgrim_token")) {
            abilities.add(createAbility("pilgrim_neutral"));
        }

        if (itemId.contains("celestial_echo")) {
            CompoundTag ability = createAbility("attack_range");
            // onPlayerAttack reads this stored range back, so a larger value written here widens
            // the allowed attack distance.
            ability.m_128347_("range", 100.0);
            abilities.add(ability);
        }

        if (itemId.contains("ascension_scroll")) {
            abilities.add(createAbility("ascension_shield"));
        }

        if (itemId.contains("knight_crest")) {
            abilities.add(createAbility("knight_crest"));
        }

        // 保存能力到戒指
        if (!abilities.isEmpty()) {
            // The list is written only when something matched, so a source item with no matches
            // keeps the ring's earlier abilities, while any match replaces the whole earlier list.
            ringTag.m_128365_("SpecialAbilities", abilities);
        }
    }

    // 创建能力标签
    private static CompoundTag createAbility(String type) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("type", type);
        return tag;
    }

    // 获取特殊能力列表
    private static ListTag getSpecialAbilities(ServerPlayer player) {
        ItemStack ring = getActiveRing(player);
        // Returns null when no ring is worn or the ring has no tag, and hasAbility treats null as
        // having no abilities.
        if (ring.m_41619_() || !ring.m_41782_()) return null;

        CompoundTag tag = ring.m_41783_();
        // Type id 9 checks that the key holds a list tag, and 10 reads that list's elements as
        // compound tags.
        if (!tag.m_128425_("SpecialAbilities", 9)) return null;

        return tag.m_128437_("SpecialAbilities", 10);
    }

    // 飞行能力处理
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        ListTag abilities = getSpecialAbilities(player);
        boolean hasFlight = hasAbility(abilities, "creative_flight");

        // 飞行能力处理
        if (hasFlight) {
            // The flight fields are rewritten when the player is not yet tracked or when the first
            // field has been turned off since, so flight comes back after anything else clears it.
            if (!FLYING_PLAYERS.contains(player.m_20148_()) || !player.m_150110_().f_35936_) {
                FLYING_PLAYERS.add(player.m_20148_());
                // 启用飞行
                player.m_150110_().f_35936_ = true;
                player.m_150110_().f_35935_ = true;
                player.m_6885_();
            }
        } else {
            // remove returns true only for tracked players, and the two further player checks must
            // both be false, so flight is revoked only where this handler granted it.
            if (FLYING_PLAYERS.remove(player.m_20148_()) && !player.m_7500_() && !player.m_5833_()) {
                // 禁用飞行
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
        }

        // 护盾无敌计时器处理
        UUID uuid = player.m_20148_();
        // The timer drops by one on each server tick, so a window set to 20 lasts 20 ticks before
        // the entry is removed.
        if (INVINCIBILITY_TIMERS.containsKey(uuid)) {
            int remaining = INVINCIBILITY_TIMERS.get(uuid) - 1;
            if (remaining <= 0) {
                INVINCIBILITY_TIMERS.remove(uuid);
            } else {
                INVINCIBILITY_TIMERS.put(uuid, remaining);
            }
        }
    }

    // 中立朝圣者处理
    public static void onPilgrimTarget(LivingAttackEvent event) {
        // Applies to attacks made by a ring wearer that has pilgrim_neutral, and cancels them when
        // the target counts as a pilgrim.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        ListTag abilities = getSpecialAbilities(player);
        if (!hasAbility(abilities, "pilgrim_neutral")) return;

        LivingEntity target = event.getEntity();

        // 检查是否是朝圣者
        try {
            Class<?> entityClass = target.getClass();
            boolean isPilgrim = false;

            // 检查接口
            for (Class<?> iface : entityClass.getInterfaces()) {
                // getInterfaces lists only the interfaces declared directly on the target's own
                // class, so a pilgrim interface inherited from a superclass is found only through
                // the class-name check below.
                if (iface.getName().contains("Pilgrim")) {
                    isPilgrim = true;
                    break;
                }
            }

            // 检查类名
            if (!isPilgrim && !entityClass.getName().contains("Pilgrim")) return;

            // 重置怒气
            Method setAngerLevel = HQBase.findMethod(entityClass, "setAngerLevel", int.class);
            // The anger reset is tried only when the method lookup finds a match; the attack is
            // cancelled in either case.
            if (setAngerLevel != null) {
                HQBase.invoke(target, "setAngerLevel", 0);
            }

            // 取消攻击
            event.setCanceled(true);
        } catch (Exception e) {
            // 忽略所有错误
        }
    }

    // 攻击距离限制与骑士徽章处理
    public static void onPlayerAttack(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        ListTag abilities = getSpecialAbilities(player);
        // Returns early when the ring has no abilities, so neither the range check nor
        // knight_crest runs.
        if (abilities == null || abilities.isEmpty()) return;

        LivingEntity target = event.getEntity();

        // 攻击距离限制
        if (hasAbility(abilities, "attack_range")) {
            // This default is used when no attack_range entry has a stored range.
            double range = 100.0;
            for (int i = 0; i < abilities.size(); i++) {
                CompoundTag ab = abilities.m_128728_(i);
                // The first attack_range entry that has a range key decides the limit.
                if ("attack_range".equals(ab.m_128461_("type")) && ab.m_128441_("range")) {
                    range = ab.m_128459_("range");
                    break;
                }
            }

            // Damage from farther than the range is cancelled outright, and the knight_crest step
            // below is skipped.
            double distance = player.m_20270_(target);
            if (distance > range) {
                event.setCanceled(true);
                return;
            }
        }

        // 骑士徽章 - 无视目标护甲
        if (hasAbility(abilities, "knight_crest")) {
            // 重置无敌帧确保伤害能造成
            ForceDamageUtil.resetInvulnerability(target);

            // 计算新生命值
            float damage = event.getAmount();
            // With 20 health and 6 damage, newHealth is 14; damage above the current health makes
            // it negative, so it is clamped to 0 where it is applied.
            float newHealth = target.m_21223_() - damage;

            // 强制设置生命值
            try {
                // The new health is written straight into the target's synced data entry, and the
                // entry is then flagged so the change is sent on.
                SynchedEntityData dataManager = target.m_20088_();
                SynchedEntityData.DataItem<Float> healthItem = dataManager.m_135379_(LivingEntity.f_20961_);

                if (healthItem != null) {
                    // 直接更新数据项
                    healthItem.m_135397_(Math.max(0, newHealth));
                    // 标记为脏数据以触发客户端同步
                    target.m_7350_(LivingEntity.f_20961_);
                    healthItem.m_135401_(true);
                    dataManager.f_135348_ = true;
                }

                // 修改生命值属性
                BMUtil.tryModifyHealth(target, Math.max(0, newHealth));

                // 检查是否死亡
                if (newHealth <= 0) {
                    // The event's damage source is passed to the target only when health has
                    // reached zero or below.
                    target.m_6667_(event.getSource());
                }

                // 取消原始伤害事件
                event.setCanceled(true);
            } catch (Exception e) {
                // 备用方法：使用原版伤害机制
                ForceDamageUtil.forceHurt(target, event.getSource(), damage);
                // The event is cancelled on both paths, so the original damage is not applied on
                // top of the health already set.
                event.setCanceled(true);
            }
        }
    }

    // 护盾回血和无敌帧
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ListTag abilities = getSpecialAbilities(player);
        if (!hasAbility(abilities, "ascension_shield")) return;

        UUID uuid = player.m_20148_();

        // 检查无敌帧是否激活
        if (INVINCIBILITY_TIMERS.containsKey(uuid)) {
            // 回复20%最大生命值
            float maxHealth = player.m_21233_();
            // With 20 max health and 10 current health, the player heals 4 to 14; the result never
            // goes above max health.
            float healAmount = maxHealth * 0.2f;
            player.m_21153_(Math.min(maxHealth, player.m_21223_() + healAmount));

            // 取消此次伤害
            event.setCanceled(true);
            // Returning here leaves the timer alone, so hits inside the window do not extend it.
            // The hit that opened the window was not cancelled and still lands.
            return;
        }

        // 激活无敌帧（1秒 = 20游戏刻）
        INVINCIBILITY_TIMERS.put(uuid, 20);

        // 添加无敌效果
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, 4, false, false));
    }

    // 检查能力列表中是否包含指定能力
    private static boolean hasAbility(ListTag abilities, String type) {
        if (abilities == null || abilities.isEmpty()) return false;

        for (int i = 0; i < abilities.size(); i++) {
            CompoundTag ab = abilities.m_128728_(i);
            if (type.equals(ab.m_128461_("type"))) return true;
        }

        return false;
    }

    // 获取玩家激活的戒指
    private static ItemStack getActiveRing(ServerPlayer player) {
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            Optional<ICuriosItemHandler> invOpt = optInv.resolve();

            // An empty result means the player has no Curios inventory, which counts the same as
            // wearing no ring.
            if (invOpt == null || invOpt.isEmpty()) return ItemStack.f_41583_;

            ICuriosItemHandler inv = invOpt.get();

            // Checks every slot of every curio type and returns the first stack that isRing
            // accepts, so with several rings worn, the map's iteration order decides which ring
            // counts.
            for (ICurioStacksHandler handler : inv.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (RingHoleData.isRing(stack)) {
                        return stack;
                    }
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }

        // Reached when no ring is found or the lookup throws, so callers get an empty stack, never
        // null.
        return ItemStack.f_41583_;
    }
}
