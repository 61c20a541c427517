/*
 * Lets shared code trigger client-only boss-bar and entity-sound behaviour without linking to
 * client classes. Each public method returns at once unless the running distribution is the
 * client. It then looks up the client classes by name through this class's loader and calls them
 * by reflection. Any ReflectiveOperationException is logged with the method name or entity and not
 * rethrown.
 */
package com.privitro.apocalypse_ends.utils;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.lang.reflect.Method;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ClientOnlyBridge {
    /**
     * Class names are kept as plain strings, so loading this class on a dedicated server never
     * resolves the client types.
     */
    private static final String BOSS_BAR_CLASS = "com.privitro.apocalypse_ends.client.BossBarEvent";
    private static final String ENTITY_SOUND_CLASS = "com.privitro.apocalypse_ends.client.sound.EntitySound";
    private static final String MINECRAFT_CLASS = "net.minecraft.client.Minecraft";
    private static final String SOUND_INSTANCE_CLASS = "net.minecraft.client.resources.sounds.SoundInstance";

    private ClientOnlyBridge() {
    }

    public static void addBossBar(int entityId, Mob mob) {
        invokeBossBar("addBossBar", entityId, mob);
    }

    public static void removeBossBar(int entityId, Mob mob) {
        invokeBossBar("removeBossBar", entityId, mob);
    }

    /**
     * Both boss-bar entry points share this path, differing only in the method name. The target
     * must expose a public static method of that name taking (int, Mob), because the receiver
     * passed to invoke is null.
     */
    private static void invokeBossBar(String methodName, int entityId, Mob mob) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        try {
            ClassLoader loader = ClientOnlyBridge.class.getClassLoader();
            // Passing true initializes the class, so its static setup runs before the first
            // reflective call.
            Class<?> bossBar = Class.forName(BOSS_BAR_CLASS, true, loader);
            Method method = bossBar.getMethod(methodName, int.class, Mob.class);
            method.invoke(null, entityId, mob);
        } catch (ReflectiveOperationException failure) {
            CalleRixMod.LOGGER.error("Client boss-bar bridge failed: {} entity={}", methodName, entityId, failure);
        }
    }

    public static void playEntitySound(Entity entity, SoundEvent soundEvent) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        try {
            ClassLoader loader = ClientOnlyBridge.class.getClassLoader();
            Class<?> entitySound = Class.forName(ENTITY_SOUND_CLASS, true, loader);
            // The sound object is built before the playback chain is reached; its class needs a
            // public constructor taking exactly (Entity, SoundEvent).
            Object sound = entitySound.getConstructor(Entity.class, SoundEvent.class).newInstance(entity, soundEvent);
            Class<?> minecraftClass = Class.forName(MINECRAFT_CLASS, true, loader);
            // m_91087_ is called statically with no arguments, and its result is the receiver for
            // m_91106_ on the next line.
            Object minecraft = minecraftClass.getMethod("m_91087_").invoke(null);
            Object soundManager = minecraftClass.getMethod("m_91106_").invoke(minecraft);
            Class<?> soundInstance = Class.forName(SOUND_INSTANCE_CLASS, true, loader);
            // The play method is resolved on the runtime class of the object returned by m_91106_,
            // with SoundInstance as its parameter type.
            Method play = soundManager.getClass().getMethod("m_120367_", soundInstance);
            play.invoke(soundManager, sound);
        } catch (ReflectiveOperationException failure) {
            CalleRixMod.LOGGER.error("Client entity-sound bridge failed for {}", entity.m_6095_(), failure);
        }
    }
}
