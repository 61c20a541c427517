/*
 * Keeps a snapshot of the AgentIniConfig settings in static volatile fields. The snapshot is
 * loaded when the class initialises and can be replaced later through apply. The rest are entity
 * helpers that read and write the living-entity health entry through m_20088_, revive an entity,
 * or remove and strip it. obliterateEntity builds on forceSetHealthNative and
 * removeFromAllContainers. Getters take no locks and return the stored unmodifiable lists
 * directly.
 */
package com.privitro.apocalypse_ends.power;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.utils.BMUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Agent 桥：开关与名单来自 AgentIniConfig。宿主上没有 Java Agent 与 Unsafe，
 * “原生”操作均以普通 Java/Forge 手段实现（直接读写实体同步数据、从世界移除等）
 */
public class AgentBridge {
    /**
     * Volatile so values set by apply on one thread are seen on others; the fields are assigned
     * one by one, so a reader can briefly see a mix of old and new settings.
     */
    private static volatile boolean enabled;
    private static volatile boolean nativeEnabled;
    private static volatile boolean unsafeInterceptor;
    private static volatile long scanIntervalMs;
    private static volatile double attackRange;
    private static volatile List<String> whitelistClasses = Collections.emptyList();
    private static volatile List<String> bannedCommands = Collections.emptyList();
    private static volatile List<String> protectedEntities = Collections.emptyList();

    static {
        // Loads the config on first use of the class, so the getters never return the bare field
        // defaults.
        apply(AgentIniConfig.get());
    }

    public static void apply(AgentIniConfig cfg) {
        enabled = cfg.isEnabled();
        nativeEnabled = cfg.isNativeEnabled();
        unsafeInterceptor = cfg.isUnsafeInterceptorEnabled();
        scanIntervalMs = cfg.getScanIntervalMs();
        attackRange = cfg.getAttackRange();
        // Each list is copied into a new ArrayList and then wrapped, so later edits to the
        // config's lists do not show through and callers cannot modify the stored lists.
        whitelistClasses = Collections.unmodifiableList(new ArrayList<>(cfg.getWhitelistClasses()));
        bannedCommands = Collections.unmodifiableList(new ArrayList<>(cfg.getBannedCommands()));
        protectedEntities = Collections.unmodifiableList(new ArrayList<>(cfg.getProtectedEntities()));
    }

    public static boolean isEnabled() { return enabled; }
    /**
     * Native mode needs both flags; setNativeEnabled changes only the second, so this still
     * returns false while enabled is false.
     */
    public static boolean isNativeEnabled() { return enabled && nativeEnabled; }
    public static void setNativeEnabled(boolean value) { nativeEnabled = value; }
    public static boolean isUnsafeInterceptorEnabled() { return unsafeInterceptor; }
    public static long getScanIntervalMs() { return scanIntervalMs; }
    public static double getAttackRange() { return attackRange; }
    public static List<String> getWhitelistClasses() { return whitelistClasses; }
    public static List<String> getBannedCommands() { return bannedCommands; }
    public static List<String> getProtectedEntities() { return protectedEntities; }

    public static boolean isCommandBanned(String command) {
        // Strips one leading slash and keeps the text before the first space: "/give @p stone" is
        // checked as "give". The match is exact and case-sensitive.
        String root = command.startsWith("/") ? command.substring(1) : command;
        int sp = root.indexOf(' ');
        return bannedCommands.contains(sp < 0 ? root : root.substring(0, sp));
    }

    /**
     * 受保护：实体注册名或类名在 protected_entities 中
     */
    public static boolean shouldProtect(Entity entity) {
        if (entity == null) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Matches either the registry id string from ENTITY_TYPES or the runtime class name, each
        // by exact equality.
        return (id != null && protectedEntities.contains(id.toString())) || protectedEntities.contains(entity.getClass().getName());
    }

    /**
     * 复活：清除死亡/移除标记，血量归零的普通生物回满
     */
    public static void reviveEntity(LivingEntity entity) {
        if (entity == null) return;
        entity.f_20890_ = false;
        entity.f_20919_ = 0;
        // f_146795_ is cleared unless the m_146911_ value reports m_146966_, so only some removal
        // states are undone.
        if (entity.m_146911_() != null && !entity.m_146911_().m_146966_()) entity.f_146795_ = null;
        // Health is read through the data entry so subclass overrides cannot hide a zero. Entities
        // of type BenMoOriginEntityBase are never refilled; other entities at zero or below go
        // back to m_21233_.
        if (!(entity instanceof BenMoOriginEntityBase) && getEntityHealthNative(entity) <= 0.0F) forceSetHealthNative(entity, entity.m_21233_());
        BMUtil.safeEntity(entity);
    }

    /** 直接读取同步数据中的血量（绕过子类对 getHealth 的重写） */
    public static float getEntityHealthNative(LivingEntity entity) {
        // Reads the health entry straight from the entity's synced data, so a getHealth override
        // is not consulted.
        return entity.m_20088_().m_135370_(LivingEntity.f_20961_);
    }

    /** 直接写入同步数据中的血量（绕过子类对 setHealth 的重写） */
    public static void forceSetHealthNative(LivingEntity entity, float health) {
        // NaN and negative values become 0 (for example -5 stores 0), while values above the
        // maximum are stored unchanged.
        entity.m_20088_().m_135381_(LivingEntity.f_20961_, Float.isNaN(health) ? 0.0F : Math.max(0.0F, health));
    }

    /** 抹除：血量归零、标记死亡并从所在世界移除 */
    public static void obliterateEntity(LivingEntity entity) {
        if (entity == null) return;
        // Health, flag and container removal come first. Each removal call runs only while
        // m_213877_ is still false, so the second acts as a fallback if the first did not take
        // effect.
        forceSetHealthNative(entity, 0.0F);
        entity.f_20890_ = true;
        removeFromAllContainers(entity);
        if (!entity.m_213877_()) entity.m_142687_(Entity.RemovalReason.KILLED);
        if (!entity.m_213877_()) entity.m_142467_(Entity.RemovalReason.KILLED);
    }

    /** 清零运动、摔落、效果、目标与血量 */
    public static void zeroOutAllFields(LivingEntity entity) {
        entity.m_20334_(0.0, 0.0, 0.0);
        entity.f_19789_ = 0.0F;
        entity.f_20919_ = 0;
        entity.m_21219_();
        if (entity instanceof Mob mob) mob.m_6710_(null);
        // Health is written last, through the data entry rather than a setter.
        forceSetHealthNative(entity, 0.0F);
    }

    public static void wipePersistentData(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // The keys are copied into a list first, so removing them does not change the set being
        // iterated.
        for (String key : new ArrayList<>(data.m_128431_())) data.m_128473_(key);
    }

    public static void wipeSynchedEntityData(LivingEntity entity) {
        forceSetHealthNative(entity, 0.0F);
        entity.m_6593_(null);
        entity.m_20340_(false);
    }

    public static void wipeBrainMemories(LivingEntity entity) {
        entity.m_6703_(null);
        if (entity instanceof Mob mob) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }
    }

    /** 从载具、乘客与本模组的实体登记表中移除 */
    public static void removeFromAllContainers(LivingEntity entity) {
        entity.m_8127_();
        entity.m_20153_();
        // The two instance registries are keyed by the int entity id, while EOPL_PLAYERS is keyed
        // by the entity's UUID.
        CalleRixMod.SS_INSTANCES.remove(entity.m_19879_());
        CalleRixMod.ENTITY_303_INSTANCES.remove(entity.m_19879_());
        CalleRixMod.EOPL_PLAYERS.remove(entity.m_20148_());
    }

    public static void disableRendering(LivingEntity entity) {
        entity.m_6842_(true);
        entity.m_20225_(true);
    }
}
