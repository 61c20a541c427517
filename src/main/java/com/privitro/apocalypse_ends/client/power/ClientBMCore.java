/*
 * Redirects two entity-listing methods on the client, by redefining their classes, to static
 * methods here that return the normal entity set merged with the client copies of tracked special
 * entities. procLevel must run first for a level: it patches the level's class so its rendering
 * list comes from entitiesForRendering, then records the level's entity getter and patches the
 * getter's class so getAll is used. Redefinition changes the class for all of its instances, so
 * getAll adds the tracked entities only for getters recorded in CLIENT_GETTERS and returns the
 * plain set for the rest. clear forgets every recorded getter.
 */
package com.privitro.apocalypse_ends.client.power;

import com.google.common.collect.Iterables;
import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.api.EntityInstance;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.Entity303Base;
import com.privitro.apocalypse_ends.power.Agt;
import com.privitro.apocalypse_ends.power.MyClassWriter;

import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.LevelEntityGetterAdapter;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class ClientBMCore {
    /**
     * Matched by reference rather than equals, so only the exact getter objects passed through
     * procLevel count; entries stay until clear runs.
     */
    private static final Set<LevelEntityGetterAdapter<Entity>> CLIENT_GETTERS =
            Collections.newSetFromMap(new IdentityHashMap<>());

    private ClientBMCore() {
    }

    /**
     * Builds a fresh HashSet each call, so later spawns or removals do not affect a returned
     * result and an entity found in both sources appears once; the unmodifiable wrapper stops
     * callers removing from it.
     */
    public static Iterable<Entity> entitiesForRendering(ClientLevel level) {
        Set<Entity> snapshot = new HashSet<>();
        // The getter is read from the level on each call, not from CLIENT_GETTERS; if it is not a
        // LevelEntityGetterAdapter only the tracked entities are returned.
        Object rawGetter = level.entityStorage.getEntityGetter();
        if (rawGetter instanceof LevelEntityGetterAdapter<?> adapter) {
            @SuppressWarnings("unchecked")
            LevelEntityGetterAdapter<Entity> getter = (LevelEntityGetterAdapter<Entity>) adapter;
            snapshot.addAll((Collection<Entity>) StreamSupport.stream(
                    getter.visibleEntities.getAllEntities().spliterator(), false).collect(Collectors.toSet()));
        }
        // Null entries and instances with no client copy are skipped; these are the same two maps
        // getAll merges.
        for (EntityInstance<BenMoOriginEntityBase> instance : CalleRixMod.SS_INSTANCES.values()) {
            if (instance != null && instance.clientInstance != null) {
                snapshot.add(instance.clientInstance);
            }
        }
        for (EntityInstance<Entity303Base> instance : CalleRixMod.ENTITY_303_INSTANCES.values()) {
            if (instance != null && instance.clientInstance != null) {
                snapshot.add(instance.clientInstance);
            }
        }
        return Iterables.unmodifiableIterable(snapshot);
    }

    /**
     * Replaces the getter's own getAll once patched, so it reads visibleEntities directly; calling
     * the patched getAll from here would call back into this method.
     */
    public static Iterable<Entity> getAll(LevelEntityGetterAdapter<Entity> getter) {
        Set<Entity> snapshot = StreamSupport.stream(getter.visibleEntities.getAllEntities().spliterator(), false)
                .collect(Collectors.toSet());
        // A getter of the same class that procLevel never saw, such as one belonging to another
        // level, returns only its own entities.
        if (CLIENT_GETTERS.contains(getter)) {
            for (EntityInstance<BenMoOriginEntityBase> instance : CalleRixMod.SS_INSTANCES.values()) {
                if (instance != null && instance.clientInstance != null) {
                    snapshot.add(instance.clientInstance);
                }
            }
            for (EntityInstance<Entity303Base> instance : CalleRixMod.ENTITY_303_INSTANCES.values()) {
                if (instance != null && instance.clientInstance != null) {
                    snapshot.add(instance.clientInstance);
                }
            }
        }
        return Iterables.unmodifiableIterable(snapshot);
    }

    /**
     * A null level is ignored; the caller runs this once per level object.
     */
    public static void procLevel(ClientLevel level) {
        if (level == null) {
            return;
        }
        Agt.redefine(level.getClass(), ClientBMCore::patchClientLevel, true);
        Object rawGetter = level.entityStorage.getEntityGetter();
        if (rawGetter instanceof LevelEntityGetterAdapter<?> adapter) {
            @SuppressWarnings("unchecked")
            LevelEntityGetterAdapter<Entity> getter = (LevelEntityGetterAdapter<Entity>) adapter;
            CLIENT_GETTERS.add(getter);
            Agt.redefine(getter.getClass(), ClientBMCore::patchEntityGetter, true);
        }
    }

    public static void clear() {
        CLIENT_GETTERS.clear();
    }

    // Rewrites ClientLevel.entitiesForRendering to delegate to entitiesForRendering(ClientLevel) above.
    private static byte[] patchClientLevel(ClassLoader loader, Class<?> classBeingRedefined,
                                           ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        ClassReader reader = new ClassReader(classfileBuffer);
        ClassNode node = new ClassNode();
        // Frames are skipped on read because the replaced body would not match the original
        // frames.
        reader.accept(node, ClassReader.SKIP_FRAMES);
        for (MethodNode method : node.methods) {
            // Methods are matched by descriptor plus name; if none matches, the class is written
            // back with its methods unchanged.
            String signature = method.desc + " " + method.name;
            if (signature.equals("()Ljava/lang/Iterable; m_104735_")) {
                InsnList insnList = new InsnList();
                // The new body loads this, passes it to the static method and returns its result,
                // so none of the original instructions remain.
                insnList.add(new VarInsnNode(Opcodes.ALOAD, 0));
                insnList.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/privitro/apocalypse_ends/client/power/ClientBMCore",
                        "entitiesForRendering",
                        "(Lnet/minecraft/client/multiplayer/ClientLevel;)Ljava/lang/Iterable;", false));
                insnList.add(new InsnNode(Opcodes.ARETURN));
                replaceBody(method, insnList);
            }
        }
        // The rebuilt bytes returned here are what the redefinition installs for the class.
        MyClassWriter writer = new MyClassWriter(reader);
        node.accept(writer);
        return writer.toByteArray();
    }

    // Rewrites LevelEntityGetterAdapter.getAll to delegate to getAll(LevelEntityGetterAdapter) above.
    private static byte[] patchEntityGetter(ClassLoader loader, Class<?> classBeingRedefined,
                                            ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        ClassReader reader = new ClassReader(classfileBuffer);
        ClassNode node = new ClassNode();
        reader.accept(node, ClassReader.SKIP_FRAMES);
        for (MethodNode method : node.methods) {
            String signature = method.desc + " " + method.name;
            if (signature.equals("()Ljava/lang/Iterable; m_142273_")) {
                InsnList insnList = new InsnList();
                insnList.add(new VarInsnNode(Opcodes.ALOAD, 0));
                insnList.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/privitro/apocalypse_ends/client/power/ClientBMCore",
                        "getAll",
                        "(Lnet/minecraft/world/level/entity/LevelEntityGetterAdapter;)Ljava/lang/Iterable;", false));
                insnList.add(new InsnNode(Opcodes.ARETURN));
                replaceBody(method, insnList);
            }
        }
        MyClassWriter writer = new MyClassWriter(reader);
        node.accept(writer);
        return writer.toByteArray();
    }

    /**
     * The local variable and exception tables refer to labels in the old body, so they are dropped
     * with it rather than left pointing at removed instructions.
     */
    private static void replaceBody(MethodNode method, InsnList body) {
        method.instructions.clear();
        method.instructions.add(body);
        method.localVariables = new ArrayList<>();
        method.tryCatchBlocks = new ArrayList<>();
    }
}
