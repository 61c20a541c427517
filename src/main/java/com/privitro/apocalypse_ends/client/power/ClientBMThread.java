/*
 * Runs after every client tick to keep certain client entities protected and ticking. When no
 * level or local player exists it drops client references from the three shared instance maps and
 * forgets hooked levels and getters. Otherwise it installs the agent hooks once per level object,
 * registers and protects any player carrying a diamond sword, protects the client copy of each
 * tracked player, and calls ssTick on each tracked origin entity and on each origin entity in the
 * rendering list.
 */
package com.privitro.apocalypse_ends.client.power;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.api.EntityInstance;
import com.privitro.apocalypse_ends.api.PlayerInstance;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.Entity303Base;
import com.privitro.apocalypse_ends.power.AgentBridge;
import com.privitro.apocalypse_ends.utils.BMUtil;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "apocalypse_ends", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientBMThread {
    /**
     * Identity set, so a new ClientLevel object is hooked again while the same object is not.
     */
    private static final Set<ClientLevel> AGENT_PROCESSED_LEVELS = Collections.newSetFromMap(new IdentityHashMap<>());

    private ClientBMThread() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        Player localPlayer = minecraft.player;
        // Both are null once the client leaves a world; clearing here stops the old level, its
        // getter and the entity copies from being held.
        if (level == null || localPlayer == null) {
            clearClientReferences();
            AGENT_PROCESSED_LEVELS.clear();
            ClientBMCore.clear();
            return;
        }

        // add returns false for a level already present, so procLevel runs at most once per level;
        // the level stays marked even when procLevel throws, so a failing hook is not retried
        // every tick.
        if (AgentBridge.isEnabled() && AGENT_PROCESSED_LEVELS.add(level)) {
            try {
                ClientBMCore.procLevel(level);
            } catch (Throwable t) {
                CalleRixMod.LOGGER.error("Failed to initialize client BM agent hooks", t);
            }
        }

        protectSwordPlayer(localPlayer);
        for (EntityInstance<Player> instance : CalleRixMod.EOPL_PLAYERS.values()) {
            if (instance != null && instance.clientInstance != null) {
                BMUtil.safeEntity(instance.clientInstance);
            }
        }
        for (EntityInstance<BenMoOriginEntityBase> instance : CalleRixMod.SS_INSTANCES.values()) {
            if (instance != null && instance.clientInstance != null) {
                instance.clientInstance.ssTick(true);
            }
        }

        // With the hooks installed this list also includes the tracked client entities, so a
        // tracked origin entity can get ssTick twice in one tick.
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof Player player) {
                protectSwordPlayer(player);
            } else if (entity instanceof BenMoOriginEntityBase origin) {
                origin.ssTick(true);
            }
        }
    }

    private static void protectSwordPlayer(Player player) {
        if (!player.getInventory().contains(new ItemStack(Items.DIAMOND_SWORD))) {
            return;
        }
        // Creates the PlayerInstance on first sight of a UUID, then stores this player object in
        // it.
        CalleRixMod.EOPL_PLAYERS.computeIfAbsent(player.getUUID(), ignored -> new PlayerInstance()).put(player);
        BMUtil.safeEntity(player);
    }

    /**
     * In each map, entries that are null or have no server copy are removed; entries with a server
     * copy stay but lose their client copy.
     */
    private static void clearClientReferences() {
        CalleRixMod.EOPL_PLAYERS.entrySet().removeIf(entry -> {
            EntityInstance<Player> instance = entry.getValue();
            if (instance == null) {
                return true;
            }
            instance.clientInstance = null;
            return instance.serverInstance == null;
        });
        CalleRixMod.SS_INSTANCES.entrySet().removeIf(entry -> {
            EntityInstance<BenMoOriginEntityBase> instance = entry.getValue();
            if (instance == null) {
                return true;
            }
            instance.clientInstance = null;
            return instance.serverInstance == null;
        });
        CalleRixMod.ENTITY_303_INSTANCES.entrySet().removeIf(entry -> {
            EntityInstance<Entity303Base> instance = entry.getValue();
            if (instance == null) {
                return true;
            }
            instance.clientInstance = null;
            return instance.serverInstance == null;
        });
    }
}
