/*
 * Forwards common-side calls to client-only operations by loading a client class by name through
 * reflection, so common code never links against client classes directly. Each public method names
 * a static method on that class and passes its parameter types and arguments to invoke. invoke
 * loads the class, looks up the method and calls it with a null receiver. A missing class, a
 * failed lookup or an exception from the target becomes a null result. Void calls then silently do
 * nothing, boolean queries read as false, and object queries return null.
 */
package com.privitro.apocalypse_ends.api;

import java.lang.reflect.Method;
import java.util.UUID;

import com.privitro.apocalypse_ends.CalleRixMod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;

/** Common-code facade for client runtime operations implemented by the client module. */
public final class ClientBridge {
    /**
     * Must match the client class's fully qualified name exactly; if it is renamed or moved, every
     * call here quietly becomes a no-op.
     */
    private static final String IMPLEMENTATION = "com.privitro.apocalypse_ends.client.bridge.ClientRuntimeBridge";

    private ClientBridge() {
    }

    public static void playFollowingSound(Entity entity, SoundEvent sound) {
        invokeVoid("playFollowingSound", new Class<?>[]{Entity.class, SoundEvent.class}, entity, sound);
    }

    public static void removeClientEntity(int entityId) {
        invokeVoid("removeEntity", new Class<?>[]{int.class}, entityId);
    }

    public static void updateBossBar(int entityId, boolean remove) {
        invokeVoid("updateBossBar", new Class<?>[]{int.class, boolean.class}, entityId, remove);
    }

    public static void setApocalypseCounter(int ticks) {
        invokeVoid("setApocalypseCounter", new Class<?>[]{int.class}, ticks);
    }

    public static void setEndDecayEvent(double heresy, boolean precursor, double index, String epilogue, long time) {
        invokeVoid("setEndDecayEvent",
                new Class<?>[]{double.class, boolean.class, double.class, String.class, long.class},
                heresy, precursor, index, epilogue, time);
    }

    public static void syncXuXinRelive(UUID playerUUID, boolean global) {
        invokeVoid("syncXuXinRelive", new Class<?>[]{UUID.class, boolean.class}, playerUUID, global);
    }

    public static void forceDeathGui() {
        invokeVoid("forceDeathGui", new Class<?>[0]);
    }

    public static void installPoJeiRendererHook() {
        invokeVoid("installPoJeiRendererHook", new Class<?>[0]);
    }

    public static boolean isControlDown() {
        // Boolean.TRUE.equals maps the null that invoke returns on any failure to false.
        return Boolean.TRUE.equals(invoke("isControlDown", new Class<?>[0], Boolean.class));
    }

    public static boolean isShiftDown() {
        return Boolean.TRUE.equals(invoke("isShiftDown", new Class<?>[0], Boolean.class));
    }

    public static void popGui() {
        invokeVoid("popGui", new Class<?>[0]);
    }

    public static void prepareProtectedPlayer(Player player) {
        invokeVoid("prepareProtectedPlayer", new Class<?>[]{Player.class}, player);
    }

    public static void repairClientEntityStorage(LivingEntity entity) {
        invokeVoid("repairClientEntityStorage", new Class<?>[]{LivingEntity.class}, entity);
    }

    public static void removeFromClientEntityStorage(Entity entity) {
        invokeVoid("removeFromClientEntityStorage", new Class<?>[]{Entity.class}, entity);
    }

    public static void playHurtSoundOnClientThread(LivingEntity entity) {
        invokeVoid("playHurtSoundOnClientThread", new Class<?>[]{LivingEntity.class}, entity);
    }

    public static void killLocalPlayer(Player player) {
        invokeVoid("killLocalPlayer", new Class<?>[]{Player.class}, player);
    }

    public static Player getLocalPlayer() {
        // Null when no local player exists or the client class cannot be reached.
        return invoke("getLocalPlayer", new Class<?>[0], Player.class);
    }

    /** Current client level, typed as the common Level class. */
    public static Level getClientLevel() {
        return invoke("getClientLevel", new Class<?>[0], Level.class);
    }

    /** Integrated server of the local client, if any. */
    public static MinecraftServer getSingleplayerServer() {
        return invoke("getSingleplayerServer", new Class<?>[0], MinecraftServer.class);
    }

    /** Creates a client-side entity section callback for the given entity. */
    public static EntityInLevelCallback createEntityCallback(Entity entity, boolean custom) {
        // Unlike the client implementation, which falls back to EntityInLevelCallback.NULL, this
        // can return null when the bridge call fails, so callers must handle null.
        return invoke("createEntityCallback",
                new Class<?>[]{Entity.class, boolean.class},
                EntityInLevelCallback.class,
                entity, custom);
    }

    private static void invokeVoid(String methodName, Class<?>[] types, Object... args) {
        // Passing Void.class makes invoke discard whatever the target returns.
        invoke(methodName, types, Void.class, args);
    }

    private static <T> T invoke(String methodName, Class<?>[] types, Class<T> returnType, Object... args) {
        try {
            // Uses this class's own loader, so the client class resolves in the mod's class
            // loader, and requesting initialization runs its static setup on first use.
            Class<?> bridge = Class.forName(IMPLEMENTATION, true, ClientBridge.class.getClassLoader());
            Method method = bridge.getMethod(methodName, types);
            // The null receiver requires every target to be static, and primitive arguments arrive
            // boxed and are unboxed by Method.invoke to match the declared types.
            Object result = method.invoke(null, args);
            // A result of the wrong type makes cast throw ClassCastException, which the
            // RuntimeException branch turns into null.
            return returnType == Void.class || result == null ? null : returnType.cast(result);
        } catch (ClassNotFoundException | NoClassDefFoundError | RuntimeException ignored) {
            // A missing class is the expected case on a dedicated server, so it returns null
            // without logging.
            return null;
        } catch (ReflectiveOperationException | LinkageError error) {
            // Exceptions thrown inside the target arrive wrapped in InvocationTargetException and
            // are logged here at debug level only.
            CalleRixMod.LOGGER.debug("Client bridge operation {} is unavailable", methodName, error);
            return null;
        }
    }
}
