/*
 * Static client-side targets that ClientBridge calls by reflection, so each method's name and
 * parameter types must match the lookups there. Most methods read the Minecraft singleton and
 * return early when the level or local player is absent. The storage methods rebuild the client
 * level's lookup, section and ticking maps as copies and assign the new maps in place of the old
 * ones instead of mutating them. Two methods rebind the local player through HQBase to a hidden
 * class defined beside BMUtil and then adjust screen and mouse state.
 */
package com.privitro.apocalypse_ends.client.bridge;

import com.privitro.apocalypse_ends.api.ClassOption;
import com.privitro.apocalypse_ends.api.HQBase;
import com.privitro.apocalypse_ends.client.ApocalypseProcessOverlay;
import com.privitro.apocalypse_ends.client.BossBarEvent;
import com.privitro.apocalypse_ends.client.XuXinReliveClientHandler;
import com.privitro.apocalypse_ends.client.power.ClientPoJeiHooks;
import com.privitro.apocalypse_ends.client.sound.EntitySound;
import com.privitro.apocalypse_ends.level.CEntityCallback;
import com.privitro.apocalypse_ends.utils.BMUtil;
import com.mojang.blaze3d.platform.InputConstants;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.lang.invoke.MethodType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.SectionPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntityLookup;
import net.minecraft.world.level.entity.EntitySection;
import net.minecraft.world.level.entity.TransientEntitySectionManager;
import net.neoforged.neoforge.entity.PartEntity;

/** Physical-client implementation behind dist-safe common classes. */
public final class ClientRuntimeBridge {
    private ClientRuntimeBridge() {
    }

    public static void playFollowingSound(Entity entity, SoundEvent sound) {
        Minecraft minecraft = Minecraft.getInstance();
        // Returns without playing anything when no level is loaded or either argument is null.
        if (minecraft.level == null || entity == null || sound == null) return;
        minecraft.getSoundManager().play(new EntitySound(entity, sound));
    }

    public static void removeEntity(int entityId) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        Entity entity = minecraft.level.getEntity(entityId);
        if (entity != null) {
            BMUtil.killEntity(entity);
        }
    }

    public static void updateBossBar(int entityId, boolean remove) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        Entity entity = minecraft.level.getEntity(entityId);
        // Unknown ids and entities that are not Mobs are ignored; the boss bar is keyed by the
        // mob's id.
        if (!(entity instanceof Mob mob)) return;
        if (remove) BossBarEvent.removeBossBar(mob.getId(), mob);
        else BossBarEvent.addBossBar(mob.getId(), mob);
    }

    public static void setApocalypseCounter(int ticks) {
        ApocalypseProcessOverlay.setApocalypseCounter(ticks);
    }

    public static void setEndDecayEvent(double heresy, boolean precursor, double index, String epilogue, long time) {
        ApocalypseProcessOverlay.setEndDecayHeresy(heresy);
        ApocalypseProcessOverlay.setEndDecayPrecursor(precursor);
        ApocalypseProcessOverlay.setEndDecayIndex(index);
        // A null epilogue is stored as an empty string, so the overlay never receives null.
        ApocalypseProcessOverlay.setEndDecayEpilogue(epilogue != null ? epilogue : "");
        ApocalypseProcessOverlay.setEndDecayDuration(time);
    }

    public static void syncXuXinRelive(UUID playerUUID, boolean global) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Acts only when the UUID is the local player's own, so syncs aimed at other players are
        // ignored.
        if (player == null || playerUUID == null || !player.getUUID().equals(playerUUID)) return;
        XuXinReliveClientHandler.onReliveSync(player, global);
    }

    public static void forceDeathGui() {
        Player player = Minecraft.getInstance().player;
        if (player != null) BMUtil.killPlayer(player);
    }

    public static void installPoJeiRendererHook() {
        ClientPoJeiHooks.installRendererHook();
    }

    public static boolean isControlDown() {
        return Screen.hasControlDown();
    }

    public static boolean isShiftDown() {
        return Screen.hasShiftDown();
    }

    public static void popGui() {
        Minecraft minecraft = Minecraft.getInstance();
        // Does nothing unless a death screen is showing.
        if (!(minecraft.screen instanceof DeathScreen)) return;

        // Assigning the field directly skips setScreen, so no screen-closing callbacks run.
        minecraft.screen = null;
        MouseHandler mouseHandler = minecraft.mouseHandler;
        // Re-reads every key mapping from the physical key state so held keys work again without a
        // fresh press.
        KeyMapping.setAll();
        mouseHandler.mouseGrabbed = true;
        // Centres the cursor on the window, e.g. a 1920 by 1080 window gives (960, 540), and
        // passes those coordinates to the grab call below.
        mouseHandler.xpos = minecraft.getWindow().getScreenWidth() / 2.0;
        mouseHandler.ypos = minecraft.getWindow().getScreenHeight() / 2.0;
        InputConstants.grabOrReleaseMouse(minecraft.getWindow().getWindow(),
                212995, mouseHandler.xpos, mouseHandler.ypos);
        minecraft.screen = null;
        mouseHandler.ignoreFirstMove = false;
    }

    public static void prepareProtectedPlayer(Player player) {
        // Only a LocalPlayer is rebound; any other Player is left unchanged.
        if (!(player instanceof LocalPlayer localPlayer)) return;
        var klass = HQBase.defineHiddenClassInPackage(
                localPlayer.getClass().getClassLoader(),
                BMUtil.class,
                "com.privitro.apocalypse_ends.entities.player.SafeLocalPlayer",
                ClassOption.STRONG);
        HQBase.klassPtr(localPlayer, klass);
        // Closes a death screen if one is open, after the player has been rebound.
        popGui();
    }

    public static void repairClientEntityStorage(LivingEntity entity) {
        // Only client levels carry the storage fields edited below; other levels are left alone.
        if (!(entity.level() instanceof ClientLevel level)) return;

        EntitySection<Entity> section = level.entityStorage.sectionStorage.getSection(SectionPos.asLong(entity.blockPosition()));
        // The contains check keeps repeated calls from adding the entity twice to the section.
        if (section != null && !section.storage.allInstances.contains(entity)) {
            List<Entity> list = BMUtil.copyList(section.storage.allInstances);
            Map<Class<?>, List<Entity>> map = BMUtil.copyMap(section.storage.byClass);
            list.add(entity);
            // Adds the entity to each per-class list whose class it is an instance of, except the
            // base class, whose entry is replaced by the full list afterwards.
            for (var pair : map.entrySet()) {
                Class<?> clazz = pair.getKey();
                if (clazz != section.storage.baseClass && clazz.isInstance(entity)) {
                    List<Entity> classList = BMUtil.copyList(pair.getValue());
                    classList.add(entity);
                    map.put(clazz, classList);
                }
            }
            // The base-class entry and allInstances end up sharing the same new list.
            map.put(section.storage.baseClass, list);
            section.storage.byClass = map;
            section.storage.allInstances = list;
        }

        EntityLookup<Entity> lookup = level.entityStorage.entityStorage;
        // Identity comparison, so the entry is replaced both when it is missing and when it maps
        // to a different object.
        if (lookup.byId.get(entity.getId()) != entity) {
            Int2ObjectMap<Entity> map = BMUtil.copyInt2ObjectMap(lookup.byId);
            map.put(entity.getId(), entity);
            lookup.byId = map;
        }
        if (lookup.byUuid.get(entity.getUUID()) != entity) {
            Map<UUID, Entity> map = BMUtil.copyMap(lookup.byUuid);
            map.put(entity.getUUID(), entity);
            lookup.byUuid = map;
        }
        // Also putting the entity into the active map makes the client tick it again.
        if (level.tickingEntities.active.get(entity.getId()) != entity) {
            Int2ObjectMap<Entity> map = BMUtil.copyInt2ObjectMap(level.tickingEntities.active);
            map.put(entity.getId(), entity);
            level.tickingEntities.active = map;
        }
    }

    public static void removeFromClientEntityStorage(Entity entity) {
        if (!(entity.level() instanceof ClientLevel level)) return;

        // Each map is copied and replaced even when the entity is not in it.
        Int2ObjectMap<Entity> byId = BMUtil.copyInt2ObjectMap(level.entityStorage.entityStorage.byId);
        byId.remove(entity.getId());
        level.entityStorage.entityStorage.byId = byId;

        Map<UUID, Entity> byUuid = BMUtil.copyMap(level.entityStorage.entityStorage.byUuid);
        byUuid.remove(entity.getUUID());
        level.entityStorage.entityStorage.byUuid = byUuid;

        // The section is found by the entity's current block position, so only the section at that
        // position is edited.
        EntitySection<Entity> section = level.entityStorage.sectionStorage.getSection(SectionPos.asLong(entity.blockPosition()));
        if (section != null) {
            List<Entity> list = BMUtil.copyList(section.storage.allInstances);
            list.remove(entity);
            // Only the base-class entry is kept in the new map, so every other per-class list is
            // discarded.
            Map<Class<?>, List<Entity>> map = new HashMap<>();
            map.put(section.storage.baseClass, list);
            section.storage.byClass = map;
            section.storage.allInstances = list;
        }

        Int2ObjectMap<Entity> active = BMUtil.copyInt2ObjectMap(level.tickingEntities.active);
        active.remove(entity.getId());
        level.tickingEntities.active = active;

        if (entity.isMultipartEntity()) {
            Int2ObjectMap<PartEntity<?>> partEntities = BMUtil.copyInt2ObjectMap(level.partEntities);
            // Each part is removed by its own id, since parts are tracked separately from their
            // parent.
            for (PartEntity<?> part : entity.getParts()) partEntities.remove(part.getId());
            level.partEntities = partEntities;
        }
    }

    public static void playHurtSoundOnClientThread(LivingEntity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        // Off the client thread the call does nothing; the sound is neither queued nor deferred.
        if (minecraft.isSameThread()) {
            entity.playSound(SoundEvents.GENERIC_HURT, 1.0F, entity.getVoicePitch());
        }
    }

    public static void killLocalPlayer(Player player) {
        // Only a LocalPlayer is rebound; other players return immediately.
        if (!(player instanceof LocalPlayer localPlayer)) return;
        var klass = HQBase.defineHiddenClassInPackage(
                localPlayer.getClass().getClassLoader(),
                BMUtil.class,
                "com.privitro.apocalypse_ends.entities.player.DeathLocalPlayer",
                ClassOption.STRONG);
        HQBase.klassPtr(localPlayer, klass);
        Minecraft minecraft = Minecraft.getInstance();
        // Skips opening a new death screen when one, or its title-confirm dialog, is already open,
        // or when no level is loaded.
        if (!(minecraft.screen instanceof DeathScreen)
                && !(minecraft.screen instanceof DeathScreen.TitleConfirmScreen)
                && minecraft.level != null) {
            Screen deathScreen = makeDeathScreen(minecraft);
            // Direct assignment bypasses setScreen, so added, mouse release and key release are
            // each called here by hand.
            minecraft.screen = deathScreen;
            deathScreen.added();
            minecraft.mouseHandler.releaseMouse();
            KeyMapping.releaseAll();
            minecraft.noRender = false;
        }
    }

    public static Player getLocalPlayer() {
        return Minecraft.getInstance().player;
    }

    public static Level getClientLevel() {
        return Minecraft.getInstance().level;
    }

    public static MinecraftServer getSingleplayerServer() {
        return Minecraft.getInstance().getSingleplayerServer();
    }

    public static EntityInLevelCallback createEntityCallback(Entity entity, boolean custom) {
        // Entities outside a client level get the no-op callback.
        if (!(entity.level() instanceof ClientLevel level)) return EntityInLevelCallback.NULL;
        long section = SectionPos.asLong(entity.blockPosition());
        try {
            if (custom) {
                // Both branches create the entity's section if needed, keyed by the section of its
                // current block position.
                return new CEntityCallback<>(level.entityStorage, entity, section,
                        level.entityStorage.sectionStorage.getOrCreateSection(section));
            }
            // The vanilla callback class is reached by its binary name and built through
            // HQBase.LOOKUP, which must have access to this nested class and its constructor.
            Class<?> callback = Class.forName("net.minecraft.world.level.entity.TransientEntitySectionManager$Callback");
            return (EntityInLevelCallback) HQBase.LOOKUP.findConstructor(callback, MethodType.methodType(
                    void.class, TransientEntitySectionManager.class, EntityAccess.class, long.class, EntitySection.class))
                    .invoke(level.entityStorage, entity, section,
                            level.entityStorage.sectionStorage.getOrCreateSection(section));
        } catch (Throwable ignored) {
            // Any failure, including a failed lookup or constructor, falls back to the no-op
            // callback.
            return EntityInLevelCallback.NULL;
        }
    }

    private static Screen makeDeathScreen(Minecraft minecraft) {
        // The death message comes from a translation key, and the second argument is false.
        DeathScreen screen = new DeathScreen(
                Component.translatable("entity.ben_mo_origin.death_message"), false);
        // Initialises layout at the GUI-scaled window size, then sets the font and Minecraft
        // fields on the screen directly.
        screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        screen.font = minecraft.font;
        screen.minecraft = minecraft;
        return screen;
    }
}
