/*
 * Applies the potion effects stored on a worn ring to a player for a fixed 600-tick window, with a
 * 1600-tick cooldown per player. triggerPotion finds the first qualifying ring in the player's
 * Curios slots. It gathers effect instances from several tag layouts into one map keyed by effect
 * ID, keeping the highest amplifier for each. It then applies each effect the player doesn't
 * already hold at an equal or higher level. The applied IDs, a countdown and the trigger time go
 * into static UUID-keyed maps, which onServerTick decrements once per server tick and uses to
 * strip the effects when the countdown ends.
 */
package com.privitro.apocalypse_ends.network;

import com.privitro.apocalypse_ends.rings.RingHoleData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Holds only static state and methods; the three maps live as long as the class and are shared by
 * every caller and by the tick handler.
 */
public class PotionEffectHandler {
    /**
     * Cooldown length in game ticks; at the 20 ticks per second that triggerPotion's division
     * assumes, this is 80 seconds.
     */
    private static final int COOLDOWN_TICKS = 1600;
    /**
     * Game time of each player's last successful trigger; it is written only when at least one
     * effect was applied, so a trigger that finds nothing starts no cooldown.
     */
    private static final Map<UUID, Long> COOLDOWN_MAP = new HashMap<>();

    // 持续时间：600 tick = 30秒
    private static final int DURATION_TICKS = 600;

    // 存储玩家当前激活的药水效果
    private static final Map<UUID, Set<ResourceLocation>> ACTIVE_EFFECTS = new HashMap<>();

    // 效果计时器
    private static final Map<UUID, Integer> EFFECT_TIMERS = new HashMap<>();

    // 需要过滤掉的效果名称列表
    private static final Set<String> FILTERED_EFFECTS = Set.of(
            "goety:illague",      // 灾厄
            "goety:corruption",   // 腐朽
            "goety:rotten"        // 腐烂
    );

    /**
     * 触发药水效果
     */
    public static void triggerPotion(ServerPlayer player) {
        if (player == null) {
            return;
        }

        UUID playerId = player.m_20148_();
        long lastUse = COOLDOWN_MAP.getOrDefault(playerId, 0L);
        long currentTime = player.m_9236_().m_46467_();

        // 检查冷却
        if (COOLDOWN_MAP.containsKey(playerId) && currentTime - lastUse < COOLDOWN_TICKS) {
            // Converts the remaining ticks to whole seconds by truncating division, e.g. 410 ticks
            // after the last use gives (1600 - 410) / 20 = 59.
            long remaining = (COOLDOWN_TICKS - (currentTime - lastUse)) / 20;
            player.m_213846_(Component.m_237113_("§c药水效果冷却中，剩余 " + remaining + " 秒"));
            return;
        }

        // 获取戒指物品
        ItemStack ring = getActiveRing(player);
        // An empty stack means that no worn ring carried a true HasPotionEffect flag, or that the
        // Curios lookup failed.
        if (ring.m_41619_()) {
            player.m_213846_(Component.m_237113_("§c未佩戴药水戒指"));
            return;
        }

        if (!ring.m_41782_()) {
            return;
        }

        CompoundTag tag = ring.m_41783_();
        if (!tag.m_128471_("HasPotionEffect")) {
            player.m_213846_(Component.m_237113_("§c戒指没有药水效果"));
            return;
        }

        // 首先清除所有现有的药水效果
        clearAllEffects(player);

        // 收集所有需要应用的效果
        Map<ResourceLocation, MobEffectInstance> allEffects = new HashMap<>();

        // 1. 首先尝试从CustomPotionEffects读取
        if (tag.m_128425_("CustomPotionEffects", 9)) {
            // Reads a list of compound entries that each have a string Id. These entries are added
            // first, and addEffectToMap replaces an entry only on a strictly higher amplifier, so
            // on a tie they win over the same effect from the later sources.
            ListTag effects = tag.m_128437_("CustomPotionEffects", 10);

            for (int i = 0; i < effects.size(); i++) {
                CompoundTag effectTag = effects.m_128728_(i);
                if (effectTag.m_128425_("Id", 8)) {
                    String effectId = effectTag.m_128461_("Id");

                    // 跳过需要过滤的效果名称
                    if (isFilteredEffect(effectId)) {
                        continue;
                    }

                    // A missing Amplifier means level 0 and a missing Duration falls back to 600
                    // ticks; applyEffectToPlayer later replaces every duration with 600, so the
                    // stored value only matters for the clamp in createEffectInstance.
                    int amplifier = 0;
                    int duration = DURATION_TICKS;

                    if (effectTag.m_128425_("Amplifier", 3)) {
                        amplifier = effectTag.m_128451_("Amplifier");
                    }
                    if (effectTag.m_128425_("Duration", 3)) {
                        duration = effectTag.m_128451_("Duration");
                    }

                    // 创建实例并直接添加
                    MobEffectInstance effectInstance = createEffectInstance(effectId, amplifier, duration);
                    if (effectInstance != null) {
                        addEffectToMap(allEffects, effectInstance);
                    }
                }
            }
        }

        // 2. 尝试从 PotionType 获取
        if (tag.m_128425_("PotionType", 8)) {
            // 注意：这个方法使用的是 PotionUtils，可能会重复
            // 我们需要确保不会重复添加相同ID的效果
            String potionType = tag.m_128461_("PotionType");

            try {
                // 创建临时的药水物品来获取效果
                ItemStack tempPotion = new ItemStack(Items.f_42589_);
                // Builds a throwaway potion item carrying only the Potion key so PotionUtils can
                // resolve the named potion type into its effect list; any failure is swallowed and
                // simply adds no effects.
                CompoundTag potionTag = new CompoundTag();
                potionTag.m_128359_("Potion", potionType);
                tempPotion.m_41751_(potionTag);

                for (MobEffectInstance effect : PotionUtils.m_43547_(tempPotion)) {
                    if (effect != null) {
                        addEffectToMap(allEffects, effect);
                    }
                }
            } catch (Exception e) {
                // 忽略错误
            }
        }

        // 3. 尝试从Effects标签读取（备用方法）
        if (tag.m_128425_("Effects", 9)) {
            ListTag effects = tag.m_128437_("Effects", 10);

            for (int i = 0; i < effects.size(); i++) {
                CompoundTag effectTag = effects.m_128728_(i);
                String effectId = "";

                if (effectTag.m_128425_("Id", 8)) {
                    effectId = effectTag.m_128461_("Id");
                } else if (effectTag.m_128425_("EffectId", 3)) {
                    // The numeric id is turned into text so createEffectInstance can parse it back
                    // and look it up by registry number, e.g. EffectId 1 becomes "1".
                    int id = effectTag.m_128451_("EffectId");
                    effectId = String.valueOf(id);
                }

                // The filter runs on the raw text, so a numeric ID never matches a namespaced
                // filter entry.
                if (!effectId.isEmpty() && !isFilteredEffect(effectId)) {
                    int amplifier = 0;
                    int duration = DURATION_TICKS;

                    // Both key spellings are accepted, and the plain Amplifier and Duration keys
                    // take priority when both are present.
                    if (effectTag.m_128425_("Amplifier", 3)) {
                        amplifier = effectTag.m_128451_("Amplifier");
                    } else if (effectTag.m_128425_("EffectAmplifier", 3)) {
                        amplifier = effectTag.m_128451_("EffectAmplifier");
                    }

                    if (effectTag.m_128425_("Duration", 3)) {
                        duration = effectTag.m_128451_("Duration");
                    } else if (effectTag.m_128425_("EffectDuration", 3)) {
                        duration = effectTag.m_128451_("EffectDuration");
                    }

                    MobEffectInstance effectInstance = createEffectInstance(effectId, amplifier, duration);
                    if (effectInstance != null) {
                        addEffectToMap(allEffects, effectInstance);
                    }
                }
            }
        }

        // 4. 最后递归遍历所有嵌套标签
        searchAllEffects(tag, allEffects);

        // 应用所有效果
        Set<ResourceLocation> appliedEffects = new HashSet<>();

        for (MobEffectInstance effect : allEffects.values()) {
            if (effect != null) {
                MobEffectInstance existing = player.m_21124_(effect.m_19544_());
                // Skips an effect the player already has at the same or higher amplifier, whatever
                // its source; the ring's own earlier effects were removed by clearAllEffects
                // above, so they never block a re-trigger.
                if (existing != null && effect.m_19564_() <= existing.m_19564_()) {
                    continue;
                }
                applyEffectToPlayer(player, effect);
                // Only effects that passed the check are recorded, so expiry later removes just
                // these IDs and leaves the skipped stronger effects alone.
                appliedEffects.add(BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_()));
            }
        }

        // 记录激活的效果
        if (!appliedEffects.isEmpty()) {
            // Starts the 600-tick countdown and the cooldown together; the countdown replaces any
            // value left over from an earlier trigger.
            ACTIVE_EFFECTS.put(playerId, appliedEffects);
            EFFECT_TIMERS.put(playerId, DURATION_TICKS);
            COOLDOWN_MAP.put(playerId, currentTime);
            player.m_213846_(Component.m_237113_("§a药水效果已激活，持续30秒 (" + appliedEffects.size() + "个效果)"));
        } else {
            player.m_213846_(Component.m_237113_("§c未找到任何药水效果"));
        }
    }

    /**
     * 将效果添加到映射中，确保不重复添加相同ID的效果
     */
    private static void addEffectToMap(Map<ResourceLocation, MobEffectInstance> map, MobEffectInstance effect) {
        if (effect == null) return;

        ResourceLocation key = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
        // 如果已经存在，选择更高等级的版本
        if (!map.containsKey(key) || effect.m_19564_() > map.get(key).m_19564_()) {
            // Keeps the first instance for a key unless a later one has a strictly higher
            // amplifier, e.g. amplifier 1 then 1 keeps the first, while 1 then 2 keeps the second.
            map.put(key, effect);
        }
    }

    /**
     * 递归遍历标签中的所有嵌套复合标签
     */
    private static void searchAllEffects(CompoundTag tag, Map<ResourceLocation, MobEffectInstance> result) {
        if (tag == null) return;

        for (String key : tag.m_128431_()) {
            Tag subTag = tag.m_128423_(key);

            if (subTag instanceof CompoundTag) {
                // 递归搜索复合标签
                searchAllEffects((CompoundTag) subTag, result);
            } else if (subTag instanceof ListTag) {
                ListTag list = (ListTag) subTag;
                for (int i = 0; i < list.size(); i++) {
                    Tag element = list.get(i);
                    if (element instanceof CompoundTag) {
                        searchAllEffects((CompoundTag) element, result);
                    }
                }
            }
        }
    }

    /**
     * 创建效果实例
     */
    private static MobEffectInstance createEffectInstance(String id, int amplifier, int duration) {
        // Returns null for unresolvable input instead of throwing, and the callers skip nulls.
        if (id == null || id.isEmpty()) {
            return null;
        }

        MobEffect effect = null;

        // Resolution order: text with a colon is a full registry name, a plain integer is a
        // registry number, and any other text is tried in the minecraft namespace, e.g. "speed"
        // becomes "minecraft:speed". A malformed name throws, is caught, and gives null.
        try {
            // 尝试作为资源定位符解析
            if (id.contains(":")) {
                effect = BuiltInRegistries.f_256974_.m_6612_(new ResourceLocation(id)).orElse(null);
            } else {
                // 尝试作为数字ID解析
                try {
                    int numericId = Integer.parseInt(id);
                    // 尝试通过数字ID查找效果
                    effect = findEffectByNumericId(numericId);
                } catch (NumberFormatException e) {
                    // 尝试作为minecraft命名空间
                    effect = BuiltInRegistries.f_256974_.m_6612_(new ResourceLocation("minecraft:" + id)).orElse(null);
                }
            }
        } catch (Exception e) {
            // 忽略错误
        }

        if (effect == null) {
            return null;
        }

        // Clamps zero or negative stored durations to one tick, e.g. Duration -5 becomes 1.
        int finalDuration = Math.max(duration, 1); // 至少1 tick

        return new MobEffectInstance(effect, finalDuration, amplifier);
    }

    /**
     * 通过数字ID查找效果（辅助方法）
     */
    private static MobEffect findEffectByNumericId(int numericId) {
        // 按注册表中的数字ID查找效果
        return BuiltInRegistries.f_256974_.m_7942_(numericId);
    }

    /**
     * 检查效果是否需要被过滤
     */
    private static boolean isFilteredEffect(String effectId) {
        if (effectId == null || effectId.isEmpty()) {
            return false;
        }

        // 检查是否在过滤列表中
        for (String filtered : FILTERED_EFFECTS) {
            // Matching uses substring containment as well as equality, so an ID such as
            // "goety:rotten_flesh" is also filtered because it contains "goety:rotten".
            if (effectId.equals(filtered) || effectId.contains(filtered)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 服务器Tick事件处理
     */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counts down once per server tick, in the END phase only, so each countdown lasts 600
        // ticks: a fresh value of 600 reaches 0 on the 600th pass.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (EFFECT_TIMERS.isEmpty()) {
            return;
        }

        // 使用迭代器以便在遍历时安全移除
        for (Iterator<Map.Entry<UUID, Integer>> it = EFFECT_TIMERS.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Integer> entry = it.next();
            UUID playerId = entry.getKey();
            int remaining = entry.getValue() - 1;

            if (remaining <= 0) {
                // 时间到，清除所有效果
                ServerPlayer player = null;

                try {
                    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                    if (server != null) {
                        // Looks up the player by UUID in the current server's player list; if the
                        // player is offline the effects are not removed, but both map entries are
                        // still dropped below.
                        player = server.m_6846_().m_11259_(playerId);
                    }
                } catch (Exception e) {
                    // 忽略错误
                }

                if (player != null) {
                    clearAllEffects(player);
                    player.m_213846_(Component.m_237113_("§e药水效果已消失"));
                }

                // Removal goes through the iterator because removing from EFFECT_TIMERS directly
                // while iterating its entry set would throw ConcurrentModificationException.
                it.remove();
                ACTIVE_EFFECTS.remove(playerId);
            } else {
                entry.setValue(remaining);
            }
        }
    }

    /**
     * 应用效果到玩家
     */
    private static void applyEffectToPlayer(ServerPlayer player, MobEffectInstance effect) {
        if (effect == null) {
            return;
        }

        // 先移除已存在的相同效果（如果等级更低）
        if (player.m_21023_(effect.m_19544_())) {
            // Repeats the amplifier rule from triggerPotion: a strictly higher new level first
            // removes the weaker existing effect, and otherwise nothing is added.
            MobEffectInstance existing = player.m_21124_(effect.m_19544_());
            if (existing != null && effect.m_19564_() > existing.m_19564_()) {
                player.m_21195_(effect.m_19544_());
            } else if (existing != null && effect.m_19564_() <= existing.m_19564_()) {
                // 新效果等级不高于现有效果，跳过
                return;
            }
        }

        // 创建新的效果实例（使用30秒持续时间）
        MobEffectInstance newEffect = new MobEffectInstance(
                effect.m_19544_(),
                DURATION_TICKS,
                effect.m_19564_(),
                effect.m_19571_(),
                effect.m_19572_(),
                effect.m_19575_()
        );

        // The new instance keeps the source's amplifier and its three display flags but always
        // uses 600 ticks, so every applied effect lasts 30 seconds regardless of the Duration
        // stored on the ring.
        player.m_7292_(newEffect);
    }

    /**
     * 清除所有药水效果
     */
    private static void clearAllEffects(ServerPlayer player) {
        UUID playerId = player.m_20148_();

        // Does nothing when no activation is recorded for the player.
        if (!ACTIVE_EFFECTS.containsKey(playerId)) {
            return;
        }

        // Removing the entry before the loop makes a second call for the same player a no-op. Each
        // recorded ID is looked up in the effect registry and removed only if the player still has
        // that effect, and lookup errors are ignored one ID at a time.
        Set<ResourceLocation> effectIds = ACTIVE_EFFECTS.remove(playerId);

        for (ResourceLocation effectId : effectIds) {
            try {
                Optional<MobEffect> effect = BuiltInRegistries.f_256974_.m_6612_(effectId);

                if (effect.isPresent() && player.m_21023_(effect.get())) {
                    player.m_21195_(effect.get());
                }
            } catch (Exception e) {
                // 忽略移除错误
            }
        }
    }

    /**
     * 获取激活的戒指物品
     */
    private static ItemStack getActiveRing(ServerPlayer player) {
        try {
            // Resolves the player's Curios inventory; an absent capability or any exception gives
            // the empty stack.
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            Optional<ICuriosItemHandler> invOpt = optInv.resolve();

            if (invOpt == null || invOpt.isEmpty()) {
                return ItemStack.f_41583_;
            }

            ICuriosItemHandler inv = invOpt.get();

            // Scans every slot of every curio type and returns the first ring whose tag has
            // HasPotionEffect set to true; when several rings qualify, the iteration order of the
            // handler map decides which one wins.
            for (ICurioStacksHandler handler : inv.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (RingHoleData.isRing(stack) && stack.m_41782_() &&
                            stack.m_41783_().m_128471_("HasPotionEffect")) {
                        return stack;
                    }
                }
            }
        } catch (Exception e) {
            // 忽略错误
        }

        return ItemStack.f_41583_;
    }

    /**
     * Returns ticks, not seconds, and 0 for a player who has never triggered successfully.
     */
    public static long getRemainingCooldown(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        if (!COOLDOWN_MAP.containsKey(playerId)) return 0;
        long lastUse = COOLDOWN_MAP.getOrDefault(playerId, 0L);
        long currentTime = player.m_9236_().m_46467_();
        // Clamped at 0 once the cooldown has passed, e.g. 2000 ticks after the last use gives
        // max(0, -400) = 0.
        long remaining = COOLDOWN_TICKS - (currentTime - lastUse);
        return Math.max(0, remaining);
    }
}
