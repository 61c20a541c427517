/*
 * Static event handlers for a world-wide counter and mob mutation. Advancement, item pickup and
 * login events for a server player call updateCounter. It derives a day count from overworld time
 * and raises the counter stored in ApocalypseWorldData when the day changes. On login it also
 * syncs the data and sends a chat line. Spawns of mobs implementing Enemy roll against a chance
 * from ApocalypseConfig for the current counter. On success they get the same multiplicative bonus
 * on two attributes, have health refilled and are tagged so they are not mutated twice.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.world.ApocalypseWorldData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * 末日进程事件：按世界天数推进末日计数器，并让新生成的怪物按几率变异成长
 */
public class ApocalypseEventHandler {
    /**
     * Key in the mob's persistent data that marks it as already mutated.
     */
    public static final String TAG_MUTATED = "ApocalypseMutated";
    /**
     * Fixed UUIDs let addModifier find an existing modifier and skip adding another.
     */
    private static final UUID HEALTH_UUID = UUID.fromString("3a7c2e41-6d0b-4c1f-9a55-0e2b7d9c1a01");
    private static final UUID DAMAGE_UUID = UUID.fromString("3a7c2e41-6d0b-4c1f-9a55-0e2b7d9c1a02");

    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) updateCounter(player, false);
    }

    public static void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) updateCounter(player, false);
    }

    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        int counter = updateCounter(player, true);
        // The message is sent only when the counter is above 0.
        if (counter > 0) player.m_213846_(Component.m_237113_("§4[天启终末] §c末日进程: 第 " + counter + " 天"));
    }

    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        Mob mob = event.getEntity();
        if (!(mob instanceof Enemy) || !(mob.m_9236_() instanceof ServerLevel level)) return;
        // Tagged mobs are skipped so one mob cannot be mutated a second time.
        if (mob.getPersistentData().m_128471_(TAG_MUTATED)) return;
        try {
            int counter = ApocalypseWorldData.get(level).getApocalypseCounter();
            // A mutation happens only when the roll in [0,1) is below the configured chance; a
            // counter of 0 or less never mutates.
            if (counter <= 0 || mob.m_217043_().m_188500_() >= ApocalypseConfig.getMutationChance(counter)) return;
            // At least one stage is applied even if the config returns 0 or less.
            int stages = Math.max(1, ApocalypseConfig.getGrowthStages(counter));
            // The bonus compounds per stage: multiplier 1.1 over 3 stages gives 1.1^3 - 1 = 0.331,
            // and MULTIPLY_TOTAL then raises each attribute by 33.1%.
            double bonus = Math.pow(ApocalypseConfig.getAttributeGrowthMultiplier(), stages) - 1.0;
            addModifier(mob.m_21051_(Attributes.f_22276_), HEALTH_UUID, "apocalypse_mutation_health", bonus);
            addModifier(mob.m_21051_(Attributes.f_22281_), DAMAGE_UUID, "apocalypse_mutation_damage", bonus);
            // m_21153_ is given m_21233_ after the modifiers are added, so it uses the raised
            // value.
            mob.m_21153_(mob.m_21233_());
            mob.getPersistentData().m_128379_(TAG_MUTATED, true);
        } catch (Exception ignored) {
        }
    }

    private static void addModifier(AttributeInstance attr, UUID id, String name, double amount) {
        // Skips a missing attribute, a non-positive amount, or an id already present, so bonuses
        // never stack on one instance.
        if (attr == null || amount <= 0 || attr.m_22111_(id) != null) return;
        attr.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * 按主世界天数推进末日计数器（只增不减），返回当前计数
     */
    public static int updateCounter(ServerPlayer player, boolean sync) {
        try {
            if (player.m_20194_() == null) return 0;
            ServerLevel overworld = player.m_20194_().m_129783_();
            ApocalypseWorldData data = ApocalypseWorldData.get(overworld);
            // Whole days of 24000 ticks from m_46468_; 50000 gives day 2.
            long days = overworld.m_46468_() / 24000L;
            // The update runs once per new day value; because the counter is only ever raised, a
            // lower day value never lowers it.
            if (days != data.getLastDayUpdate()) {
                data.setLastDayUpdate(days);
                // Target is days minus the start threshold, clamped between 0 and the configured
                // maximum; day 12 with threshold 10 gives 2.
                int target = (int) Math.min(ApocalypseConfig.getMaxCounter(), Math.max(0L, days - ApocalypseConfig.APOCALYPSE_START_THRESHOLD.get()));
                if (target > data.getApocalypseCounter()) data.setApocalypseCounter(target);
            }
            // Sync runs even without a day change, so a joining player always gets the current
            // data.
            if (sync) data.syncToPlayer(player);
            return data.getApocalypseCounter();
        } catch (Exception e) {
            // Any failure reports 0, which on login also suppresses the message.
            return 0;
        }
    }
}
