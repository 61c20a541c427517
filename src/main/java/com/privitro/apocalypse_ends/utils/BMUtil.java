/*
 * Static helpers for entity handling: damage calls forwarded to ForceDamageUtil, kill routines, a
 * repair pass that fixes non-finite position and motion and keeps protected living entities out of
 * the dead state, a nearest-target search, an inventory damage estimate, a time-based rainbow
 * colour and null-tolerant collection copies. Protection is decided two ways: a
 * BenMoOriginEntityBase by its own bmgethealth(), any other living entity by its m_20148_() key in
 * CalleRixMod.EOPL_PLAYERS, which killPlayer removes before acting. SERVER_MODE is volatile, so a
 * write from one thread is seen by others.
 */
package com.privitro.apocalypse_ends.utils;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 本末（BM）工具：强制伤害、击杀、实体守护与若干集合/颜色工具
 */
public class BMUtil {
    /** 同一 JVM 内有服务端在运行（单人/局域网），客户端实例只挂到已有条目上 */
    public static volatile boolean SERVER_MODE = false;
    /** 不过滤任何实体（包括旁观者） */
    public static final Predicate<Entity> ENTITY_EVERYTHING = e -> true;
    /** 所有已注册的简单粒子类型 */
    public static final Iterable<SimpleParticleType> ALL_PARTICLE_TYPES = () -> BuiltInRegistries.f_257034_.m_6579_().stream()
            .map(Map.Entry::getValue).filter(t -> t instanceof SimpleParticleType).map(t -> (SimpleParticleType) t)
            .collect(Collectors.toList()).iterator();

    /**
     * Holds one shared MobEffectInstance of MobEffects.f_19611_ with Integer.MAX_VALUE duration,
     * amplifier 0 and all three boolean flags false, so every caller shares the same instance.
     */
    public static class SafeEffectMap {
        public static final MobEffectInstance NIGHT_VISION = new MobEffectInstance(MobEffects.f_19611_, Integer.MAX_VALUE, 0, false, false, false);
    }

    public static boolean forceHurt(LivingEntity target, DamageSource source, float amount) {
        // Same as the four-argument form with force false.
        return ForceDamageUtil.forceHurt(target, source, amount, false);
    }

    public static boolean forceHurt(LivingEntity target, DamageSource source, float amount, boolean force) {
        return ForceDamageUtil.forceHurt(target, source, amount, force);
    }

    public static void killEntity(Entity entity) {
        // Defaults force to true, so this overload also removes the entity.
        killEntity(entity, true);
    }

    /**
     * force 为假：仅让生物进入死亡（本末起源血量未归零时不处理）；为真：同时从世界移除
     */
    public static void killEntity(Entity entity, boolean force) {
        if (entity == null) return;
        if (entity instanceof BenMoOriginEntityBase origin) {
            // Without force a BenMoOriginEntityBase is left untouched; with force its own
            // bmSetHealth(0, origin) is used instead of m_21153_.
            if (!force) return;
            origin.bmSetHealth(0.0F, origin);
        } else if (entity instanceof LivingEntity living && !living.f_20890_) {
            living.m_21153_(0.0F);
            // m_6667_ is called only when m_9236_().f_46443_ is false, while m_21153_ runs either
            // way.
            if (!living.m_9236_().f_46443_) living.m_6667_(living.m_269291_().m_269264_());
        }
        // Removal needs force, the same f_46443_ check and an entity not yet m_213877_(); it also
        // applies to origins and to the entities skipped above.
        if (force && !entity.m_9236_().f_46443_ && !entity.m_213877_()) entity.m_142687_(Entity.RemovalReason.KILLED);
    }

    public static void killPlayer(Player player) {
        if (player == null || player.m_7500_() || player.m_5833_()) return;
        // Removal from EOPL_PLAYERS must come first, because safeEntity treats listed entities as
        // protected and would restore their health.
        CalleRixMod.EOPL_PLAYERS.remove(player.m_20148_());
        player.m_21153_(0.0F);
        if (!player.m_9236_().f_46443_ && !player.f_20890_) player.m_6667_(player.m_269291_().m_269264_());
    }

    /**
     * 维持实体状态合法：修正 NaN 坐标/血量；受保护实体（神明玩家、本末起源）不会处于死亡或被移除状态
     */
    public static void safeEntity(Entity entity) {
        if (entity == null) return;
        // Any non-finite coordinate moves the entity to (0, 100, 0), and any non-finite velocity
        // component zeroes all three below.
        if (!Double.isFinite(entity.m_20185_()) || !Double.isFinite(entity.m_20186_()) || !Double.isFinite(entity.m_20189_())) {
            entity.m_6034_(0.0, 100.0, 0.0);
        }
        if (!Double.isFinite(entity.m_20184_().f_82479_) || !Double.isFinite(entity.m_20184_().f_82480_) || !Double.isFinite(entity.m_20184_().f_82481_)) {
            entity.m_20334_(0.0, 0.0, 0.0);
        }
        // Non-living entities stop after the position and motion repair.
        if (!(entity instanceof LivingEntity living)) return;
        // An origin counts as protected only while bmgethealth() is above zero, so an origin whose
        // own health reached zero is handled as unprotected.
        boolean protectedOne = living instanceof BenMoOriginEntityBase origin ? origin.bmgethealth() > 0.0F
                : CalleRixMod.EOPL_PLAYERS.containsKey(living.m_20148_());
        // NaN health is replaced by m_21233_() before the zero check, so NaN never counts as dead.
        if (Float.isNaN(living.m_21223_())) living.m_21153_(living.m_21233_());
        // Unprotected entities at or below zero keep their death state; the resets below run only
        // for protected entities or those still above zero.
        if (!protectedOne && living.m_21223_() <= 0.0F) return;
        // Protected non-origin entities at zero get m_21233_() health back, while an origin's
        // m_21223_() value is left as it is.
        if (protectedOne && !(living instanceof BenMoOriginEntityBase) && living.m_21223_() <= 0.0F) living.m_21153_(living.m_21233_());
        living.f_20890_ = false;
        living.f_20919_ = 0;
        // Only a KILLED removal reason on a protected entity is cleared; any other reason stays.
        if (protectedOne && living.m_146911_() == Entity.RemovalReason.KILLED) living.f_146795_ = null;
    }

    public static boolean tryModifyHealth(LivingEntity entity, float health) {
        // Only a null entity or a NaN value returns false; negative and infinite values are passed
        // through.
        if (entity == null || Float.isNaN(health)) return false;
        entity.m_21153_(health);
        return true;
    }

    public static LivingEntity getClosestEntity(Entity self, int range) {
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        // Searches m_20191_() grown by range and keeps the smallest m_20280_ value, with ties
        // going to the first found; returns null when nothing passes the filter, which excludes
        // self and origins.
        for (LivingEntity e : self.m_9236_().m_6443_(LivingEntity.class, self.m_20191_().m_82400_(range),
                e -> e != self && e.m_6084_() && !e.m_5833_() && !(e instanceof BenMoOriginEntityBase))) {
            double d = e.m_20280_(self);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    /**
     * 玩家背包中能打出的最高近战伤害（基础攻击力 + 物品主手加成），至少为 1
     */
    public static float getMaxDamageInBag(Player player, Entity target) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22281_);
        // Falls back to 1.0 when m_21051_ returns null.
        double base = attr == null ? 1.0 : attr.m_22115_();
        double best = base;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            double dmg = base;
            for (AttributeModifier m : stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
                // Only ADDITION modifiers are summed and other operations are ignored; e.g. base 1
                // with a +6 modifier gives 7.
                if (m.m_22217_() == AttributeModifier.Operation.ADDITION) dmg += m.m_22218_();
            }
            best = Math.max(best, dmg);
        }
        // The result never drops below 1, even when a negative base or modifier would push it
        // lower.
        return (float) Math.max(1.0, best);
    }

    /**
     * 随时间变化的彩虹色 {r, g, b}，speed 为每秒色相循环次数
     */
    public static float[] getRainbowColor(float speed) {
        // Time wraps every 100 s and h lands in [0, 6). E.g. speed 1 at 12.5 s: 12.5 % 1 = 0.5,
        // times 6 gives h = 3.0, segment 3 with f = 0, so {0, 1, 1}.
        float h = (System.currentTimeMillis() % 100000L) / 1000.0F * speed % 1.0F * 6.0F;
        int i = (int) h;
        float f = h - i, q = 1.0F - f;
        // Each segment ramps one channel linearly between 0 and 1 while the other two are held at
        // 0 or 1.
        return switch (i % 6) {
            case 0 -> new float[]{1.0F, f, 0.0F};
            case 1 -> new float[]{q, 1.0F, 0.0F};
            case 2 -> new float[]{0.0F, 1.0F, f};
            case 3 -> new float[]{0.0F, q, 1.0F};
            case 4 -> new float[]{f, 0.0F, 1.0F};
            default -> new float[]{1.0F, 0.0F, q};
        };
    }

    public static <T> List<T> copyList(List<T> list) {
        // A null list yields a new empty ArrayList instead of null; the copy is shallow.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static <K, V> Map<K, V> copyMap(Map<K, V> map) {
        return map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
    }

    public static <V> Int2ObjectMap<V> copyInt2ObjectMap(Int2ObjectMap<V> map) {
        // Same null handling, giving an empty Int2ObjectOpenHashMap.
        return map == null ? new Int2ObjectOpenHashMap<>() : new Int2ObjectOpenHashMap<>(map);
    }
}
