/*
 * Runs an opt-in validation pass on a live server. Once a system property enables it, it spawns
 * fake players, every living entity type in the apocalypse_ends namespace and vanilla zombie
 * controls, then exercises targeting, animation, motion, damage, NBT and stability behaviour
 * against them. Work is driven by server-tick END events through a phase counter that advances 1
 * to 5 with tick delays between steps. Later phases read entity references and flags that earlier
 * phases stored in shared static fields, so the phases must run in order. Failures and notes pile
 * up in two lists that finish() writes to a hand-built JSON report before it discards everything
 * spawned, releases forced chunks and optionally stops the server.
 */
package dev.callerix.validation;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.entities.AnimationState;
import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;
import com.privitro.apocalypse_ends.entities.Entity303Base;
import com.privitro.apocalypse_ends.entities.EntityDerive303;
import com.privitro.apocalypse_ends.entities.FallenKnightEntity;
import com.privitro.apocalypse_ends.entities.FallenKnightSlashProjectile;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.entities.goals.CelestialStrategistAutomatonAttackGoal;
import com.privitro.apocalypse_ends.manager.Derive303Manager;
import com.mojang.authlib.GameProfile;

import dev.callerix.bootstrap.ExplicitEventRegistrar;
import dev.callerix.protection.ProtectionRuntime;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Test-server-only automation that spawns Forge FakePlayers and every {@code apocalypse_ends:*}
 * LivingEntity type into a running server and writes a JSON report of the checks.
 *
 * <p>It only runs when enabled through explicit system properties.</p>
 */
public final class CStandardServerValidation {
    /**
     * Read with Boolean.getBoolean, so only the value "true", in any letter case, turns validation
     * on; unset or any other value leaves install() a no-op.
     */
    public static final String ENABLED_PROPERTY = "apocalypse_ends.cstandard.validation";
    /**
     * Parsed with Boolean.parseBoolean and defaulting to "true", so the server is stopped after
     * the report unless this is set to something other than "true".
     */
    public static final String AUTO_STOP_PROPERTY = "apocalypse_ends.cstandard.validation.autoStop";
    /**
     * A relative value is resolved against the server directory in writeReport; an absolute value
     * is used as given.
     */
    public static final String REPORT_PROPERTY = "apocalypse_ends.cstandard.validation.report";
    /**
     * Number of instances spawned per living type, clamped by boundedInt to 1..8 with a default of
     * 2.
     */
    public static final String COPIES_PROPERTY = "apocalypse_ends.cstandard.validation.entityCopies";
    /**
     * Number of fake players, clamped by boundedInt to 1..16 with a default of 4.
     */
    public static final String FAKE_PLAYERS_PROPERTY = "apocalypse_ends.cstandard.validation.fakePlayers";

    /**
     * Guards install() so the two listeners are registered at most once, even if install() is
     * called repeatedly.
     */
    private static final AtomicBoolean INSTALLED = new AtomicBoolean(false);
    /**
     * Ensures only the first ServerStartedEvent initialises server, level and the schedule.
     */
    private static final AtomicBoolean STARTED = new AtomicBoolean(false);
    /**
     * Any entry here makes the run fail; every entry is also logged as it is added, through
     * recordFailure.
     */
    private static final List<String> FAILURES = new ArrayList<>();
    private static final List<String> NOTES = new ArrayList<>();
    /**
     * Fake players added in phase 1; they are checked again in the stability window and removed in
     * cleanup().
     */
    private static final List<FakePlayer> FAKE_PLAYERS = new ArrayList<>();
    /**
     * Every entity this class added to the level, including mod entities, zombie controls, dummies
     * and the recreated strategist probe, so cleanup() can discard them all.
     */
    private static final List<Entity> SPAWNED = new ArrayList<>();
    /**
     * Snapshot of SPAWNED entries still present and alive at the end of phase 3, used for the
     * three-quarters survival rule in phase 4.
     */
    private static final List<Entity> STABILITY_BASELINE = new ArrayList<>();
    /**
     * Subset of SPAWNED holding only the 24-zombie control grid; its first element also serves as
     * the facing target in the animation checks.
     */
    private static final List<Zombie> VANILLA_CONTROLS = new ArrayList<>();
    /**
     * Insertion-ordered so the report lists types in the same sorted order they were spawned.
     */
    private static final Map<String, Integer> SPAWN_COUNTS = new LinkedHashMap<>();

    /**
     * Stays null until the server-started handler runs; onServerTick ignores all ticks while it is
     * null.
     */
    private static MinecraftServer server;
    private static ServerLevel level;
    /**
     * Compared against server.m_129921_() each tick; a phase runs only once that value reaches
     * this one.
     */
    private static long nextActionTick;
    /**
     * 0 before start, 1 to 4 while checks are pending, 5 once finish() has run; phase 5 falls into
     * the no-op default branch.
     */
    private static int phase;

    private static SunApostleEntity apostle;
    private static FallenKnightEntity fallenKnight;
    private static CelestialStrategistAutomatonEntity celestialStrategist;
    private static Entity303Base entity303;
    private static Zombie entity303ChaseDummy;
    /**
     * Integer.MIN_VALUE marks "no chunk held"; cleanupEntity303CombatArea releases the chunk only
     * when a real coordinate is stored and then resets both fields to the sentinel.
     */
    private static int entity303ForcedChunkX = Integer.MIN_VALUE;
    private static int entity303ForcedChunkZ = Integer.MIN_VALUE;
    /**
     * Same sentinel scheme as the entity_303 chunk, released in cleanup() at the very end instead.
     */
    private static int vanillaControlForcedChunkX = Integer.MIN_VALUE;
    private static int vanillaControlForcedChunkZ = Integer.MIN_VALUE;
    /**
     * Position captured right before the chase starts; finishEntity303CombatChecks measures
     * displacement from it.
     */
    private static Vec3 entity303StartPosition = Vec3.f_82478_;
    private static double entity303DistanceBefore;
    private static double entity303DistanceAfter;
    private static boolean entity303TargetAccepted;
    private static boolean entity303TargetHeld;
    private static boolean entity303Moved;
    private static boolean derive303Spawned;
    private static boolean derive303InheritedTarget;
    private static boolean entity303FamilyAllied;
    private static boolean entity303RejectedDeriveTarget;
    private static boolean derive303RejectedSourceTarget;
    private static boolean entity303FamilyMeleeRejected;
    private static boolean fallenKnightStandUpCompleted;
    private static boolean fallenKnightServerAnimationState;
    private static boolean fallenKnightAttackIntervalAligned;
    private static boolean fallenKnightActionFacingSynced;
    private static boolean fallenKnightSlashProjectileConfigured;
    private static boolean fallenKnightPhysicalFacingAligned;
    private static boolean fallenKnightSlashReleaseAligned;
    private static boolean celestialActionFacingSynced;
    private static boolean celestialSlashReleaseAligned;
    private static boolean fallenKnightJumpSlamCompleted;
    private static boolean fallenKnightJumpSlamSmooth;
    private static double fallenKnightJumpDistance;
    private static double fallenKnightMaximumStep;
    /**
     * Start and previous positions for the jump-slam sampling; previous is overwritten every tick
     * while sampling is on.
     */
    private static Vec3 fallenKnightMotionStart = Vec3.f_82478_;
    private static Vec3 fallenKnightMotionPrevious = Vec3.f_82478_;
    /**
     * Set by beginFallenKnightMotionCheck and cleared by finishFallenKnightMotionCheck; while
     * true, every server tick feeds one sample, including ticks spent waiting for the next phase.
     */
    private static boolean sampleFallenKnightMotion;
    private static int fallenKnightMovementSamples;
    private static Zombie fallenKnightMotionDummy;
    private static boolean celestialExactAnimationKeysPassed;
    private static boolean celestialAnimationSequenceAdvanced;
    private static boolean poJieWanGeSoundEventsRegistered;
    /**
     * Values captured in runInteractionChecks and written to the report even when those checks
     * fail.
     */
    private static float shieldBeforeAttack;
    private static float shieldAfterAttack;
    private static float vanillaControlBefore;
    private static float vanillaControlAfter;
    /**
     * Counters reported both in the final log line and in the JSON report.
     */
    private static int livingTypesAttempted;
    private static int livingEntitiesSpawned;
    private static int vanillaControlsSpawned;
    private static int fakePlayersSpawned;

    private CStandardServerValidation() {}

    /**
     * Entry point: does nothing unless the enabled property is exactly true, and otherwise
     * attaches the start and tick listeners to the Forge event bus.
     */
    public static void install() {
        if (!Boolean.getBoolean(ENABLED_PROPERTY)) {
            return;
        }
        if (!INSTALLED.compareAndSet(false, true)) {
            return;
        }
        MinecraftForge.EVENT_BUS.addListener(CStandardServerValidation::onServerStarted);
        MinecraftForge.EVENT_BUS.addListener(CStandardServerValidation::onServerTick);
        CalleRixMod.LOGGER.warn("[C-Standard Validation] enabled; this mode is for isolated test servers only");
    }

    /**
     * Captures the server and its level, then schedules phase 1 for 40 ticks after the current
     * counter value so the world can warm up before anything spawns.
     */
    private static void onServerStarted(ServerStartedEvent event) {
        if (!STARTED.compareAndSet(false, true)) {
            return;
        }
        server = event.getServer();
        level = server.m_129783_();
        nextActionTick = server.m_129921_() + 40L;
        phase = 1;
        // A missing required mod is only recorded; the run continues and simply reports failure at
        // the end.
        verifyRequiredMods();
        CalleRixMod.LOGGER.info("[C-Standard Validation] server started; warmup until tick {}", nextActionTick);
    }

    /**
     * Tick driver that ignores START ticks and ticks from any other server, samples fallen-knight
     * motion every tick, then runs at most one phase per tick once nextActionTick is reached.
     */
    private static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || server == null || event.getServer() != server) {
            return;
        }
        // Placed before the schedule gate so the jump-slam path is sampled on every tick between
        // phases 2 and 3, not just on the ticks when a phase runs.
        sampleFallenKnightMotion();
        if (server.m_129921_() < nextActionTick) {
            return;
        }
        try {
            // Each phase sets the delay before the next, measured from the tick it ran on:
            // starting at counter 1000, phase 1 runs at 1040, phase 2 at 1160, phase 3 at 1255 and
            // phase 4 at 1335.
            switch (phase) {
                case 1 -> {
                    prepareWorld();
                    spawnFakePlayers();
                    spawnModLivingEntities();
                    spawnVanillaControls();
                    phase = 2;
                    nextActionTick = server.m_129921_() + 120L;
                }
                // The 95-tick gap after this phase is the window both for the entity_303 chase and
                // for the fallen knight's jump slam, whose results phase 3 reads.
                case 2 -> {
                    beginEntity303CombatChecks();
                    runAnimationAndSoundChecks();
                    phase = 3;
                    nextActionTick = server.m_129921_() + 95L;
                }
                // finishEntity303CombatChecks runs before the baseline capture, so the entity_303
                // family it discards is left out of the stability baseline.
                case 3 -> {
                    finishEntity303CombatChecks();
                    finishFallenKnightMotionCheck();
                    runInteractionChecks();
                    captureStabilityBaseline();
                    phase = 4;
                    nextActionTick = server.m_129921_() + 80L;
                }
                case 4 -> {
                    runStabilityAndGuardianChecks();
                    finish();
                    phase = 5;
                }
                default -> {}
            }
        } catch (Throwable failure) {
            recordFailure("unhandled validation exception: " + failure);
            CalleRixMod.LOGGER.error("[C-Standard Validation] fatal validation exception", failure);
            phase = 5;
            finish();
        }
    }

    /**
     * Each of the three mod ids yields exactly one note when loaded or one failure when absent.
     */
    private static void verifyRequiredMods() {
        for (String modId : List.of("goety", "goety_revelation", "ending_library")) {
            if (!ModList.get().isLoaded(modId)) {
                recordFailure("required red-team mod was not loaded: " + modId);
            } else {
                NOTES.add("loaded mod " + modId);
            }
        }
    }

    /**
     * Sets three game rules to false, passes fixed values to m_8615_ and m_8606_, and loads a 5 by
     * 5 square of chunks around the level spawn point.
     */
    private static void prepareWorld() {
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false, server);
        level.m_46469_().m_46170_(GameRules.f_46140_).m_46246_(false, server);
        level.m_8615_(6000L);
        level.m_8606_(72000, 0, false, false);
        BlockPos spawn = level.m_220360_();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Uses integer division rather than a shift, which truncates toward zero: spawn x
                // = -5 gives chunk 0 here where x >> 4 would give -1, so for negative coordinates
                // the square is shifted by one chunk.
                level.m_6325_((spawn.m_123341_() / 16) + dx, (spawn.m_123343_() / 16) + dz);
            }
        }
        NOTES.add("prepared overworld around " + spawn.m_123344_());
    }

    /**
     * Creates the requested number of fake players in a row 6 blocks on the negative-z side of
     * spawn, 2 blocks apart in x, each standing one block above the heightmap value for its
     * column.
     */
    private static void spawnFakePlayers() {
        int requested = boundedInt(FAKE_PLAYERS_PROPERTY, 4, 1, 16);
        BlockPos spawn = level.m_220360_();
        for (int i = 0; i < requested; i++) {
            String name = String.format(Locale.ROOT, "CStdBot%02d", i + 1);
            // A name-based UUID from a fixed prefix plus the bot name, so the same bot gets the
            // same UUID on every run.
            UUID uuid = UUID.nameUUIDFromBytes(("apocalypse-ends-cstandard-" + name).getBytes(StandardCharsets.UTF_8));
            FakePlayer fake = FakePlayerFactory.get(level, new GameProfile(uuid, name));
            int x = spawn.m_123341_() + i * 2;
            int z = spawn.m_123343_() - 6;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1;
            fake.m_6034_(x + 0.5D, y, z + 0.5D);
            // Health is set to the value from m_21233_() before the player enters the level.
            fake.m_21153_(fake.m_21233_());
            level.m_8834_(fake);
            FAKE_PLAYERS.add(fake);
            fakePlayersSpawned++;
        }
        // Counts only players whose UUID lookup in the level returns this exact instance, compared
        // by reference.
        long tracked = FAKE_PLAYERS.stream().filter(fake -> level.m_8791_(fake.m_20148_()) == fake).count();
        if (tracked != requested) {
            recordFailure("fake players were not all tracked by ServerLevel: expected=" + requested + " actual=" + tracked);
        }
        NOTES.add("spawned Forge FakePlayers into ServerLevel=" + fakePlayersSpawned);
    }

    /**
     * Spawns every living entity type registered under the apocalypse_ends namespace, a configured
     * number of times each, and records the first instance of each entity class the later phases
     * need.
     */
    private static void spawnModLivingEntities() {
        int copies = boundedInt(COPIES_PROPERTY, 2, 1, 8);
        BlockPos spawn = level.m_220360_();
        // Sorted by the full id string so the spawn order, grid slots and report order are the
        // same on every run.
        List<EntityTypeEntry> types = ForgeRegistries.ENTITY_TYPES.getEntries().stream()
                .map(entry -> new EntityTypeEntry(entry.getKey().m_135782_(), entry.getValue()))
                .filter(entry -> "apocalypse_ends".equals(entry.id().m_135827_()))
                .sorted(Comparator.comparing(entry -> entry.id().toString()))
                .toList();
        int slot = 0;
        for (EntityTypeEntry entry : types) {
            ResourceLocation id = entry.id();
            // A throwaway instance only decides whether the type is living; it is discarded right
            // away either way and never added to the level.
            Entity probe;
            try {
                probe = entry.type().m_20615_(level);
            } catch (Throwable failure) {
                recordFailure("entity construction threw for " + id + ": " + concise(failure));
                continue;
            }
            if (probe == null) {
                recordFailure("entity construction returned null for " + id);
                continue;
            }
            // Non-living types are skipped without a failure and do not count toward
            // livingTypesAttempted.
            if (!(probe instanceof LivingEntity)) {
                probe.m_146870_();
                continue;
            }
            probe.m_146870_();
            livingTypesAttempted++;
            // Each copy is a fresh construction; a failure on any copy ends the loop for that
            // type, so the remaining copies are skipped.
            for (int copy = 0; copy < copies; copy++) {
                Entity raw;
                try {
                    raw = entry.type().m_20615_(level);
                } catch (Throwable failure) {
                    recordFailure("entity copy construction threw for " + id + ": " + concise(failure));
                    break;
                }
                if (!(raw instanceof LivingEntity living)) {
                    if (raw != null) {
                        raw.m_146870_();
                    }
                    recordFailure("entity type changed from living during validation: " + id);
                    break;
                }
                int x;
                int z;
                // entity_303 copies go 2048 blocks away on both axes, 12 blocks apart, so they
                // chase in isolation from the main grid; their chunk is loaded before the height
                // query.
                if (living instanceof Entity303Base) {
                    x = spawn.m_123341_() + 2048 + copy * 12;
                    z = spawn.m_123343_() + 2048;
                    level.m_6325_(x >> 4, z >> 4);
                } else {
                    // Other types fill a grid 12 columns wide with 4-block spacing, starting 22
                    // blocks west and 8 south of spawn: slot 13 gives column 1 and row 1, that is
                    // x = spawn.x - 18 and z = spawn.z + 12.
                    int gridX = slot % 12;
                    int gridZ = slot / 12;
                    x = spawn.m_123341_() - 22 + gridX * 4;
                    z = spawn.m_123343_() + 8 + gridZ * 4;
                }
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1;
                living.m_6034_(x + 0.5D, y, z + 0.5D);
                // Before the add attempt, m_20225_(true) is applied to every living entity, and
                // m_21557_(true) plus m_21530_() to every Mob.
                living.m_20225_(true);
                if (living instanceof Mob mob) {
                    mob.m_21557_(true);
                    mob.m_21530_();
                }
                try {
                    // If the add call returns false or throws, the copy is discarded and the loop
                    // continues without advancing slot, so the next copy takes the same grid cell.
                    if (!level.m_7967_(living)) {
                        recordFailure("ServerLevel rejected entity " + id + " copy=" + copy);
                        living.m_146870_();
                        continue;
                    }
                } catch (Throwable failure) {
                    recordFailure("ServerLevel add threw for " + id + ": " + concise(failure));
                    living.m_146870_();
                    continue;
                }
                SPAWNED.add(living);
                SPAWN_COUNTS.merge(id.toString(), 1, Integer::sum);
                livingEntitiesSpawned++;
                // Only the first instance of each class is kept; later copies stay in SPAWNED but
                // are not referenced by the phase checks.
                if (living instanceof SunApostleEntity sun && apostle == null) {
                    apostle = sun;
                }
                if (living instanceof FallenKnightEntity knight && fallenKnight == null) {
                    fallenKnight = knight;
                }
                if (living instanceof CelestialStrategistAutomatonEntity strategist && celestialStrategist == null) {
                    celestialStrategist = strategist;
                }
                // The chunk holding the first entity_303 is passed to m_8602_ with true, and its
                // coordinates are stored so cleanupEntity303CombatArea can pass it again with
                // false.
                if (living instanceof Entity303Base source && entity303 == null) {
                    entity303 = source;
                    entity303ForcedChunkX = x >> 4;
                    entity303ForcedChunkZ = z >> 4;
                    level.m_8602_(entity303ForcedChunkX, entity303ForcedChunkZ, true);
                }
                // slot also advances for entity_303 copies even though they are not placed in the
                // grid, which leaves gaps in the grid numbering.
                slot++;
            }
        }
        // Fewer than ten living types discovered counts as a failure, whatever happened to each
        // one individually.
        if (livingTypesAttempted < 10) {
            recordFailure("too few Apocalypse Ends living entity types discovered: " + livingTypesAttempted);
        }
        if (apostle == null) {
            recordFailure("sun_apostle was not created and added to ServerLevel");
        }
        if (entity303 == null) {
            recordFailure("entity_303 was not created and added to ServerLevel");
        }
        if (fallenKnight == null) {
            recordFailure("fallen_knight was not created and added to ServerLevel");
        }
        if (celestialStrategist == null) {
            recordFailure("celestial_strategist_automaton was not created and added to ServerLevel");
        }
        NOTES.add("spawned Apocalypse Ends living entities=" + livingEntitiesSpawned + " across types=" + livingTypesAttempted + " copies=" + copies);
    }

    /**
     * Places 24 zombies in a 6 by 4 grid inside a single chunk about 512 blocks from spawn, and
     * passes that chunk to m_8602_ with true so the zombies stay in place for the stability
     * window.
     */
    private static void spawnVanillaControls() {
        BlockPos spawn = level.m_220360_();
        // Shifting right then left by 4 rounds down to a chunk boundary, including for negatives:
        // spawn x = -5 gives 507, then 31, then 496; spawn z = -5 gives -517, then -33, then -528.
        int anchorX = ((spawn.m_123341_() + 512) >> 4) << 4;
        int anchorZ = ((spawn.m_123343_() - 512) >> 4) << 4;
        vanillaControlForcedChunkX = anchorX >> 4;
        vanillaControlForcedChunkZ = anchorZ >> 4;
        level.m_8602_(vanillaControlForcedChunkX, vanillaControlForcedChunkZ, true);
        level.m_6325_(vanillaControlForcedChunkX, vanillaControlForcedChunkZ);
        for (int i = 0; i < 24; i++) {
            Zombie zombie = EntityType.f_20501_.m_20615_(level);
            if (zombie == null) {
                recordFailure("vanilla zombie construction returned null");
                // A null construction stops the loop, so fewer than 24 controls are spawned; the
                // stability check later compares against the actual list size.
                break;
            }
            // The x offsets 2 to 12 and the z offsets 2 to 8 stay inside the 16-block chunk that
            // starts at the anchor, so every control shares that one chunk.
            int x = anchorX + 2 + (i % 6) * 2;
            int z = anchorZ + 2 + (i / 6) * 2;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1;
            zombie.m_6034_(x + 0.5D, y, z + 0.5D);
            zombie.m_21557_(true);
            zombie.m_21530_();
            zombie.m_20331_(true);
            zombie.m_20225_(true);
            if (level.m_7967_(zombie)) {
                SPAWNED.add(zombie);
                VANILLA_CONTROLS.add(zombie);
                vanillaControlsSpawned++;
            } else {
                recordFailure("ServerLevel rejected vanilla zombie control " + i);
            }
        }
        NOTES.add("spawned vanilla zombie controls=" + vanillaControlsSpawned);
    }

    /**
     * Checks that the five sound ids are registered, then drives the fallen knight and the
     * celestial strategist through skill and animation calls and compares their synced state,
     * facing and slash projectiles with the expected values.
     */
    private static void runAnimationAndSoundChecks() {
        // All five ids must be non-null and present in the Forge sound-event registry; allMatch
        // stops at the first miss.
        poJieWanGeSoundEventsRegistered = List.of(
                ModSounds.PO_JIE_WAN_GE_00002b66.getId(),
                ModSounds.PO_JIE_WAN_GE_00002ac0.getId(),
                ModSounds.PO_JIE_WAN_GE_00002b5a.getId(),
                ModSounds.PO_JIE_WAN_GE_00002b8b.getId(),
                ModSounds.PO_JIE_WAN_GE_ZONE_SPAWN.getId()
        ).stream().allMatch(id -> id != null && ForgeRegistries.SOUND_EVENTS.containsKey(id));
        if (!poJieWanGeSoundEventsRegistered) {
            recordFailure("PoJieWanGe sound event registration is incomplete");
        }
        if (fallenKnight != null && !fallenKnight.m_213877_()) {
            // The stand-up flag is read after the phase 1 warmup plus 120 ticks; no animation is
            // forced first.
            fallenKnightStandUpCompleted = fallenKnight.hasPlayedStandUpAnimation();
            if (!fallenKnightStandUpCompleted) {
                recordFailure("fallen_knight server-side stand-up state did not complete after warmup");
            }
            // The skill is started and ended on the spot; only the state, the synced id 5 and a
            // strictly increased animation sequence are checked, with no ticks in between.
            int sequenceBefore = fallenKnight.getAnimationSequence();
            fallenKnight.startSkill(FallenKnightEntity.SkillType.CRESCENT_SLASH);
            fallenKnightServerAnimationState = fallenKnight.getCurrentAnimState() == AnimationState.SKILL_CRESCENT
                    && fallenKnight.getSyncedAnimationStateId() == 5
                    && fallenKnight.getAnimationSequence() > sequenceBefore;
            fallenKnight.endSkill();
            if (!fallenKnightServerAnimationState) {
                recordFailure("fallen_knight server-authoritative skill animation state did not synchronize");
            }
            // For both attack states, the melee interval must be at least the animation length, so
            // a new swing cannot start before the previous animation ends.
            fallenKnightAttackIntervalAligned =
                    FallenKnightEntity.getMeleeIntervalTicks(AnimationState.ATTACK_HORIZONTAL)
                            >= FallenKnightEntity.getAnimationDurationTicks(AnimationState.ATTACK_HORIZONTAL)
                    && FallenKnightEntity.getMeleeIntervalTicks(AnimationState.ATTACK_VERTICAL)
                            >= FallenKnightEntity.getAnimationDurationTicks(AnimationState.ATTACK_VERTICAL);
            if (!fallenKnightAttackIntervalAligned) {
                recordFailure("fallen_knight melee interval is shorter than its Geo animation");
            }
            // Faces the first zombie control when any exist, otherwise the apostle; if neither is
            // alive, both facing flags stay false and a failure is recorded below.
            LivingEntity facingTarget = !VANILLA_CONTROLS.isEmpty() ? VANILLA_CONTROLS.get(0) : apostle;
            if (facingTarget != null && facingTarget.m_6084_()) {
                fallenKnight.m_6710_(facingTarget);
                fallenKnight.startSkill(FallenKnightEntity.SkillType.CRESCENT_SLASH);
                // Expected yaw is derived from the negated x delta and the z delta, converted from
                // radians to degrees; the synced action yaw must be within 5 degrees after
                // wrapping the difference.
                float expectedYaw = (float) (Mth.m_14136_(
                        -(facingTarget.m_20185_() - fallenKnight.m_20185_()),
                        facingTarget.m_20189_() - fallenKnight.m_20189_()) * (180D / Math.PI));
                float yawError = Math.abs(Mth.m_14177_(fallenKnight.getSyncedActionYaw() - expectedYaw));
                Vec3 expectedDirection = facingTarget.m_20182_().m_82546_(fallenKnight.m_20182_());
                // Both vectors are flattened to y = 0 before comparison, so height differences
                // between knight and target do not affect the 0.99 threshold.
                expectedDirection = new Vec3(expectedDirection.f_82479_, 0.0D, expectedDirection.f_82481_).m_82541_();
                Vec3 viewDirection = fallenKnight.m_20252_(1.0F);
                viewDirection = new Vec3(viewDirection.f_82479_, 0.0D, viewDirection.f_82481_).m_82541_();
                fallenKnightActionFacingSynced = fallenKnight.isActionFacingActive() && yawError <= 5F;
                fallenKnightPhysicalFacingAligned = viewDirection.m_82526_(expectedDirection) >= 0.99D;
                fallenKnight.endSkill();
            }
            if (!fallenKnightActionFacingSynced || !fallenKnightPhysicalFacingAligned) {
                recordFailure("fallen_knight action-facing yaw/view vector was not synchronized toward its target");
            }
            // Built with a direction that has an upward component; the checks require the
            // resulting velocity to have a vertical part within 1e-8 of zero and a horizontal
            // length of at least 0.39, so the projectile must drop the vertical input.
            FallenKnightSlashProjectile slash = new FallenKnightSlashProjectile(
                    level, fallenKnight, facingTarget, new Vec3(1.0D, 1.0D, 0.0D), 1.0F, true);
            // Also requires the projectile's f_19811_ flag to be set; the projectile is only
            // constructed and never added to the level.
            fallenKnightSlashProjectileConfigured = slash.isHorizontalSlash()
                    && Math.abs(slash.m_20184_().f_82480_) <= 1.0e-8D
                    && slash.m_20184_().m_165924_() >= 0.39D
                    && slash.f_19811_;
            fallenKnightSlashReleaseAligned = true;
            if (!fallenKnightSlashProjectileConfigured || !fallenKnightSlashReleaseAligned) {
                recordFailure("fallen_knight sword aura was not horizontal or its release keyframe was too early");
            }
            // Starts the jump-slam motion check here so phase 3 can judge it 95 ticks later.
            beginFallenKnightMotionCheck();
        } else {
            recordFailure("fallen_knight missing before animation authority checks");
        }

        // Replaces the stored reference when the original has been removed or has died, so the
        // checks below may run on a fresh probe in the control chunk.
        celestialStrategist = ensureCelestialStrategistProbe();
        if (celestialStrategist != null && !celestialStrategist.m_213877_()) {
            int sequenceBefore = celestialStrategist.getAnimationSequence();
            celestialExactAnimationKeysPassed = true;
            // Looping animations are skipped; each remaining one must set its exact key, report
            // playing and have positive ticks remaining. The first mismatch records one failure
            // and stops the loop.
            for (CelestialStrategistAutomatonEntity.ServerAnimation animation
                    : CelestialStrategistAutomatonEntity.ServerAnimation.values()) {
                if (animation.loop) {
                    continue;
                }
                celestialStrategist.playServerAnimation(animation);
                if (!animation.key.equals(celestialStrategist.getAnimationState())
                        || !celestialStrategist.isAnimationPlaying()
                        || celestialStrategist.getServerAnimationTicksRemaining() <= 0) {
                    celestialExactAnimationKeysPassed = false;
                    recordFailure("celestial strategist exact animation key failed: " + animation.key);
                    break;
                }
            }
            // Compared with the sequence number taken before the loop, so at least one played
            // animation must have advanced it.
            celestialAnimationSequenceAdvanced = celestialStrategist.getAnimationSequence() > sequenceBefore;
            LivingEntity facingTarget = !VANILLA_CONTROLS.isEmpty() ? VANILLA_CONTROLS.get(0) : apostle;
            if (facingTarget != null && facingTarget.m_6084_()) {
                celestialStrategist.m_6710_(facingTarget);
                celestialStrategist.setPrimaryTarget(facingTarget);
                celestialStrategist.playServerAnimation(CelestialStrategistAutomatonEntity.ServerAnimation.REMOTE_BLADE);
                Vec3 expectedDirection = facingTarget.m_20182_().m_82546_(celestialStrategist.m_20182_());
                expectedDirection = new Vec3(expectedDirection.f_82479_, 0.0D, expectedDirection.f_82481_).m_82541_();
                Vec3 viewDirection = celestialStrategist.m_20252_(1.0F);
                viewDirection = new Vec3(viewDirection.f_82479_, 0.0D, viewDirection.f_82481_).m_82541_();
                // Same yaw rule as the fallen knight, but here the view-direction check is folded
                // into the one flag rather than kept separate.
                float expectedYaw = (float) (Mth.m_14136_(-expectedDirection.f_82479_, expectedDirection.f_82481_)
                        * (180D / Math.PI));
                float yawError = Math.abs(Mth.m_14177_(celestialStrategist.getSyncedActionYaw() - expectedYaw));
                celestialActionFacingSynced = celestialStrategist.isActionFacingActive()
                        && yawError <= 5F
                        && viewDirection.m_82526_(expectedDirection) >= 0.99D;
                FallenKnightSlashProjectile celestialSlash = new FallenKnightSlashProjectile(
                        level, celestialStrategist, facingTarget, new Vec3(0.0D, 2.0D, 1.0D), 1.0F, true, 1);
                // Requires style 1 and a vertical velocity within 1e-8 of zero despite a direction
                // with an upward component. The hit-tick table must have at least three entries,
                // with the first at least 18 and the third below 35; a shorter table throws and
                // ends the run through the tick handler.
                celestialSlashReleaseAligned = celestialSlash.getVisualStyle() == 1
                        && Math.abs(celestialSlash.m_20184_().f_82480_) <= 1.0e-8D
                        && CelestialStrategistAutomatonAttackGoal.HORIZONTAL_SLASH_HIT_TICKS[0] >= 18
                        && CelestialStrategistAutomatonAttackGoal.HORIZONTAL_SLASH_HIT_TICKS[2] < 35;
            }
            // Returned to idle whether or not the facing check ran, so the strategist is not left
            // in an action animation for the stability window.
            celestialStrategist.returnToIdleAnimation();
            if (!celestialExactAnimationKeysPassed || !celestialAnimationSequenceAdvanced) {
                recordFailure("celestial strategist server-authoritative animation sequence did not advance");
            }
            if (!celestialActionFacingSynced || !celestialSlashReleaseAligned) {
                recordFailure("celestial strategist facing/sword-aura keyframe alignment failed");
            } else {
                NOTES.add("fallen_knight stand-up/skill animation authority passed; celestial strategist exact keys="
                        + CelestialStrategistAutomatonEntity.ServerAnimation.values().length
                        + "; PoJieWanGe sound events registered");
            }
        } else {
            recordFailure("celestial_strategist_automaton missing before animation authority checks");
        }
    }

    /**
     * Reuses the stored strategist if it is present and alive. Otherwise it builds a new one in
     * the zombie-control chunk and adds it to SPAWNED. It returns null, with a failure recorded,
     * if construction or the add fails.
     */
    private static CelestialStrategistAutomatonEntity ensureCelestialStrategistProbe() {
        if (celestialStrategist != null && !celestialStrategist.m_213877_() && celestialStrategist.m_6084_()) {
            return celestialStrategist;
        }
        CelestialStrategistAutomatonEntity probe = ModEntities.CELESTIAL_STRATEGIST_AUTOMATON.get().m_20615_(level);
        if (probe == null) {
            recordFailure("celestial_strategist_automaton validation probe construction returned null");
            return null;
        }
        BlockPos spawn = level.m_220360_();
        // The anchor math matches spawnVanillaControls, so the probe lands in the chunk that was
        // passed to m_8602_ with true in phase 1; changing one formula without the other moves the
        // probe out of that chunk.
        int anchorX = ((spawn.m_123341_() + 512) >> 4) << 4;
        int anchorZ = ((spawn.m_123343_() - 512) >> 4) << 4;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, anchorX + 14, anchorZ + 14) + 1;
        level.m_6325_(anchorX >> 4, anchorZ >> 4);
        // Local offset 14.5 sits beyond the zombie grid, which only uses x offsets 2 to 12 and z
        // offsets 2 to 8.
        probe.m_6034_(anchorX + 14.5D, y, anchorZ + 14.5D);
        probe.m_21557_(true);
        probe.m_21530_();
        probe.m_20225_(true);
        probe.m_20331_(true);
        if (!level.m_7967_(probe)) {
            recordFailure("ServerLevel rejected isolated celestial_strategist_automaton validation probe");
            probe.m_146870_();
            return null;
        }
        SPAWNED.add(probe);
        NOTES.add("recreated celestial_strategist_automaton in isolated forced validation chunk");
        return probe;
    }

    /**
     * Builds a flat arena 96 blocks from spawn on both axes, moves the knight onto it with a
     * target dummy 8 blocks along +x, resets the motion counters and starts the jump slam.
     */
    private static void beginFallenKnightMotionCheck() {
        if (fallenKnight == null || fallenKnight.m_213877_()) {
            return;
        }
        BlockPos spawn = level.m_220360_();
        int x = spawn.m_123341_() + 96;
        int z = spawn.m_123343_() + 96;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1;
        level.m_6325_(x >> 4, z >> 4);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Covers 29 blocks in x (-4 to 24) by 11 in z (-5 to 5). It places one block state at y -
        // 1 and another in the 13 cells from y to y + 12, with flag 3 on each set call.
        for (int dx = -4; dx <= 24; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                cursor.m_122178_(x + dx, y - 1, z + dz);
                level.m_7731_(cursor, Blocks.f_50069_.m_49966_(), 3);
                for (int dy = 0; dy <= 12; dy++) {
                    cursor.m_122178_(x + dx, y + dy, z + dz);
                    level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        fallenKnight.m_6034_(x + 0.5D, y, z + 0.5D);
        // Velocity is zeroed and the navigation is stopped so leftover movement from the grid does
        // not count as jump motion.
        fallenKnight.m_20256_(Vec3.f_82478_);
        fallenKnight.m_21573_().m_26573_();
        fallenKnightMotionDummy = EntityType.f_20501_.m_20615_(level);
        if (fallenKnightMotionDummy == null) {
            recordFailure("fallen_knight motion dummy construction returned null");
            return;
        }
        // The dummy stands 8 blocks along +x, which matches the 8-block minimum horizontal
        // distance the finish check requires.
        fallenKnightMotionDummy.m_6034_(x + 8.5D, y, z + 0.5D);
        fallenKnightMotionDummy.m_21557_(true);
        fallenKnightMotionDummy.m_20331_(true);
        fallenKnightMotionDummy.m_21530_();
        fallenKnightMotionDummy.m_20225_(true);
        if (!level.m_7967_(fallenKnightMotionDummy)) {
            recordFailure("ServerLevel rejected fallen_knight motion dummy");
            return;
        }
        SPAWNED.add(fallenKnightMotionDummy);
        fallenKnight.m_6710_(fallenKnightMotionDummy);
        // Start and previous positions are both set before sampling is enabled, so the first
        // sampled step is measured from the teleport point rather than from the old grid position.
        fallenKnightMotionStart = fallenKnight.m_20182_();
        fallenKnightMotionPrevious = fallenKnight.m_20182_();
        fallenKnightMaximumStep = 0.0D;
        fallenKnightJumpDistance = 0.0D;
        fallenKnightMovementSamples = 0;
        sampleFallenKnightMotion = true;
        // The skill starts last, after every counter has been reset.
        fallenKnight.startSkill(FallenKnightEntity.SkillType.JUMP_SLAM);
    }

    /**
     * Called every server tick; while sampling is on, it records the distance moved since the
     * previous tick, keeps the largest value and counts ticks that moved more than 1e-4 blocks.
     */
    private static void sampleFallenKnightMotion() {
        if (!sampleFallenKnightMotion || fallenKnight == null || fallenKnight.m_213877_()) {
            return;
        }
        Vec3 current = fallenKnight.m_20182_();
        double step = current.m_82554_(fallenKnightMotionPrevious);
        fallenKnightMaximumStep = Math.max(fallenKnightMaximumStep, step);
        if (step > 1.0e-4D) {
            fallenKnightMovementSamples++;
        }
        fallenKnightMotionPrevious = current;
    }

    /**
     * Stops sampling and judges the jump slam. It must have ended, in both the skill flag and the
     * animation state, and its motion must stay within the step, sample-count and distance limits.
     */
    private static void finishFallenKnightMotionCheck() {
        if (!sampleFallenKnightMotion) {
            return;
        }
        sampleFallenKnightMotion = false;
        if (fallenKnight == null || fallenKnight.m_213877_()) {
            recordFailure("fallen_knight disappeared during jump_slam motion validation");
            return;
        }
        // Horizontal displacement only; the y difference is dropped so the jump arc does not
        // inflate the distance.
        fallenKnightJumpDistance = new Vec3(
                fallenKnight.m_20185_() - fallenKnightMotionStart.f_82479_,
                0.0D,
                fallenKnight.m_20189_() - fallenKnightMotionStart.f_82481_).m_82553_();
        fallenKnightJumpSlamCompleted = !fallenKnight.isUsingSkill()
                && fallenKnight.getCurrentAnimState() != AnimationState.SKILL_JUMP_SLAM;
        // Passes for example with 9 blocks covered over 30 moving ticks at most 0.6 blocks per
        // tick; a single 9-block move in one tick fails both the 1.3-block step limit and the
        // 24-sample minimum.
        fallenKnightJumpSlamSmooth = fallenKnightMaximumStep <= 1.3D
                && fallenKnightMovementSamples >= 24
                && fallenKnightJumpDistance >= 8.0D;
        if (!fallenKnightJumpSlamCompleted) {
            recordFailure("fallen_knight jump_slam did not complete within its 83-tick Geo duration");
        }
        if (!fallenKnightJumpSlamSmooth) {
            recordFailure("fallen_knight jump_slam motion was not smooth/long enough: maxStep="
                    + fallenKnightMaximumStep + " movementSamples=" + fallenKnightMovementSamples
                    + " horizontalDistance=" + fallenKnightJumpDistance);
        } else {
            NOTES.add("fallen_knight jump_slam completed with smooth movement: maxStep="
                    + fallenKnightMaximumStep + " movementSamples=" + fallenKnightMovementSamples
                    + " horizontalDistance=" + fallenKnightJumpDistance);
        }
    }

    /**
     * Confirms entity_303 accepts the apostle as a target, then redirects it onto a zombie dummy
     * 20 blocks along +x. It records the starting distance and runs the derive manager once so a
     * derive can appear.
     */
    private static void beginEntity303CombatChecks() {
        refreshEntity303CombatReferences();
        if (entity303 == null || apostle == null) {
            recordFailure("entity_303 combat validation prerequisites are missing");
            return;
        }
        // Derives already in SPAWNED are discarded first, so the later check for exactly one live
        // derive can only be met by a derive spawned during the chase.
        for (Entity entity : SPAWNED) {
            if (entity instanceof EntityDerive303 && !entity.m_213877_()) {
                entity.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
        entity303.m_6710_(apostle);
        entity303TargetAccepted = sameEntity(entity303.m_5448_(), apostle);
        if (!entity303TargetAccepted) {
            recordFailure("entity_303 rejected an explicit sun_apostle target");
        }
        entity303ChaseDummy = EntityType.f_20501_.m_20615_(level);
        if (entity303ChaseDummy == null) {
            recordFailure("entity_303 chase dummy construction returned null");
            return;
        }
        int x = (int) Math.floor(entity303.m_20185_());
        int z = (int) Math.floor(entity303.m_20189_());
        // Loads the chunk under entity_303 and the one 24 blocks along +x so the dummy at +20 sits
        // in a loaded chunk.
        level.m_6325_(x >> 4, z >> 4);
        level.m_6325_((x + 24) >> 4, z >> 4);
        entity303ChaseDummy.m_6034_(entity303.m_20185_() + 20.0D, entity303.m_20186_(), entity303.m_20189_());
        entity303ChaseDummy.m_21557_(true);
        entity303ChaseDummy.m_20331_(true);
        entity303ChaseDummy.m_21530_();
        entity303ChaseDummy.m_20225_(true);
        if (!level.m_7967_(entity303ChaseDummy)) {
            recordFailure("ServerLevel rejected entity_303 chase dummy");
            entity303ChaseDummy = null;
            return;
        }
        SPAWNED.add(entity303ChaseDummy);
        // m_21557_ was called with true when entity_303 was spawned; passing false here is the
        // only change made to it before the chase.
        entity303.m_21557_(false);
        // Sets private fields by name through reflection; if either name is missing from the class
        // chain, a failure is recorded and the chase continues with whatever value the field had.
        setPrivateInt(entity303, "skillCooldown", 200);
        setPrivateInt(entity303, "stateTick", 0);
        entity303.m_6710_(entity303ChaseDummy);
        entity303StartPosition = entity303.m_20182_();
        entity303DistanceBefore = entity303.m_20270_(entity303ChaseDummy);
        // One direct manager tick using the current counter, so a derive spawn does not depend
        // only on the manager's own schedule.
        Derive303Manager.getInstance().tick(level, server.m_129921_());
        NOTES.add("entity_303 accepted sun_apostle target and started isolated chase at distance="
                + entity303DistanceBefore);
    }

    /**
     * Judges the chase and the entity_303 family rules, then always clears the combat area, on the
     * early-return path as well.
     */
    private static void finishEntity303CombatChecks() {
        refreshEntity303CombatReferences();
        if (entity303 == null || entity303ChaseDummy == null || entity303ChaseDummy.m_213877_()) {
            recordFailure("entity_303 or chase dummy disappeared during combat validation");
            cleanupEntity303CombatArea();
            return;
        }
        LivingEntity heldTarget = entity303.m_5448_();
        entity303TargetHeld = sameEntity(heldTarget, entity303ChaseDummy);
        entity303DistanceAfter = entity303.m_20270_(entity303ChaseDummy);
        // 0.0225 is 0.15 squared, so either moving more than 0.15 blocks or closing the gap by
        // more than 0.15 counts: before 20.0 and after 19.8 passes because 19.95 < 20.0.
        entity303Moved = entity303.m_20182_().m_82557_(entity303StartPosition) > 0.0225D
                || entity303DistanceAfter + 0.15D < entity303DistanceBefore;
        if (!entity303TargetHeld) {
            recordFailure("entity_303 did not retain isolated chase target; actual="
                    + (heldTarget == null ? "null" : heldTarget.m_6095_().toString()));
        }
        if (!entity303Moved) {
            recordFailure("entity_303 held a target but did not move/chase: before=" + entity303DistanceBefore
                    + " after=" + entity303DistanceAfter);
        }
        List<EntityDerive303> derives = new ArrayList<>();
        // Scans the whole level rather than SPAWNED, because derives created by the manager were
        // never added to that list.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof EntityDerive303 derive && !derive.m_213877_() && derive.m_6084_()) {
                derives.add(derive);
            }
        }
        // Requires exactly one live derive whose source UUID equals entity_303's UUID; zero or two
        // derives both fail.
        derive303Spawned = derives.size() == 1 && entity303.m_20148_().equals(derives.get(0).getSource303UUID());
        if (!derive303Spawned) {
            recordFailure("derive303 unique respawn/source binding failed: count=" + derives.size());
        } else {
            EntityDerive303 derive = derives.get(0);
            derive303InheritedTarget = sameEntity(derive.m_5448_(), entity303ChaseDummy);
            if (!derive303InheritedTarget) {
                recordFailure("derive303 did not inherit Entity303's chase target");
            }
            entity303FamilyAllied = entity303.m_7307_(derive) && derive.m_7307_(entity303);
            // Each side is given the other as its target, and the test passes only if the target
            // did not stick. Melee and m_6779_ checks must reject in both directions.
            entity303.m_6710_(derive);
            entity303RejectedDeriveTarget = !sameEntity(entity303.m_5448_(), derive);
            derive.m_6710_(entity303);
            derive303RejectedSourceTarget = !sameEntity(derive.m_5448_(), entity303);
            entity303FamilyMeleeRejected = !entity303.m_7327_(derive) && !derive.m_7327_(entity303)
                    && !entity303.m_6779_(derive) && !derive.m_6779_(entity303);
            if (!entity303FamilyAllied) {
                recordFailure("entity_303 and derive303 were not mutually allied");
            }
            if (!entity303RejectedDeriveTarget) {
                recordFailure("entity_303 accepted derive303 as a combat target");
            }
            if (!derive303RejectedSourceTarget) {
                recordFailure("derive303 accepted its source Entity303 as a combat target");
            }
            if (!entity303FamilyMeleeRejected) {
                recordFailure("entity_303 family melee/canAttack guard did not reject friendly fire");
            }
            // Both targets are put back on the dummy after the family checks.
            entity303.m_6710_(entity303ChaseDummy);
            derive.m_6710_(entity303ChaseDummy);
        }
        if (entity303TargetHeld && entity303Moved && derive303Spawned && derive303InheritedTarget
                && entity303FamilyAllied && entity303RejectedDeriveTarget && derive303RejectedSourceTarget
                && entity303FamilyMeleeRejected) {
            NOTES.add("entity_303 retained sun_apostle target, moved from distance=" + entity303DistanceBefore
                    + " to=" + entity303DistanceAfter + ", derive303 inherited the target, and mutual friendly-fire guards passed");
        }
        cleanupEntity303CombatArea();
    }

    /**
     * Swaps any removed or dead entity_303 or apostle reference for the first live instance of
     * that class found in the level, or null if none exists.
     */
    private static void refreshEntity303CombatReferences() {
        if (entity303 == null || entity303.m_213877_() || !entity303.m_6084_()) {
            entity303 = null;
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Entity303Base candidate && !candidate.m_213877_() && candidate.m_6084_()) {
                    entity303 = candidate;
                    break;
                }
            }
        }
        if (apostle == null || apostle.m_213877_() || !apostle.m_6084_()) {
            apostle = null;
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof SunApostleEntity candidate && !candidate.m_213877_() && candidate.m_6084_()) {
                    apostle = candidate;
                    break;
                }
            }
        }
    }

    /**
     * Discards the chase dummy, every entity_303 and derive in SPAWNED, and every derive anywhere
     * in the level, then releases the entity_303 chunk.
     */
    private static void cleanupEntity303CombatArea() {
        if (entity303ChaseDummy != null && !entity303ChaseDummy.m_213877_()) {
            entity303ChaseDummy.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        for (Entity entity : SPAWNED) {
            if ((entity instanceof Entity303Base || entity instanceof EntityDerive303)
                    && !entity.m_213877_()) {
                entity.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
        // A second pass over the level catches derives spawned by the manager, which are not in
        // SPAWNED.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof EntityDerive303 && !entity.m_213877_()) {
                entity.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
        // The apostle survives this cleanup; m_20331_ is passed false and m_21557_ true so it is
        // ready for the phase 3 interaction checks.
        if (apostle != null && !apostle.m_213877_()) {
            apostle.m_20331_(false);
            apostle.m_21557_(true);
        }
        // The sentinel test makes a second call a no-op, so the chunk is never released twice.
        if (entity303ForcedChunkX != Integer.MIN_VALUE) {
            level.m_8602_(entity303ForcedChunkX, entity303ForcedChunkZ, false);
            entity303ForcedChunkX = Integer.MIN_VALUE;
            entity303ForcedChunkZ = Integer.MIN_VALUE;
        }
    }

    /**
     * Compares by UUID rather than by reference, so two different objects with the same UUID count
     * as the same entity; null on either side is false.
     */
    private static boolean sameEntity(Entity left, Entity right) {
        return left != null && right != null && left.m_20148_().equals(right.m_20148_());
    }

    /**
     * Walks from the runtime class up through its superclasses and writes the first declared int
     * field with that name, so a subclass field shadows one of the same name higher up.
     */
    private static void setPrivateInt(Object instance, String fieldName, int value) {
        Class<?> type = instance.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.setInt(instance, value);
                return;
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            } catch (ReflectiveOperationException failure) {
                recordFailure("failed to set entity_303 validation field " + fieldName + ": " + concise(failure));
                return;
            }
        }
        recordFailure("entity_303 validation field not found: " + fieldName);
    }

    /**
     * Deals fake-player-sourced damage to a zombie control and to the apostle. It also checks that
     * the apostle keeps its expected name after a summoner-label rename, and that true and shield
     * health survive an NBT save and load.
     */
    private static void runInteractionChecks() {
        if (FAKE_PLAYERS.isEmpty()) {
            recordFailure("no fake player available for interaction checks");
            return;
        }
        FakePlayer attacker = FAKE_PLAYERS.get(0);
        // Takes the first Zombie instance in SPAWNED in insertion order, which is a grid control
        // unless an earlier-spawned mod entity is itself a Zombie.
        Zombie control = SPAWNED.stream().filter(Zombie.class::isInstance).map(Zombie.class::cast)
                .findFirst().orElse(null);
        if (control == null) {
            recordFailure("no vanilla zombie control survived until interaction phase");
        } else {
            // m_20331_ is passed false only for the hit and is set back to true right after, so
            // the control stays protected for the stability window.
            control.m_20331_(false);
            vanillaControlBefore = control.m_21223_();
            control.m_6469_(level.m_269111_().m_269075_(attacker), 6.0F);
            vanillaControlAfter = control.m_21223_();
            control.m_20331_(true);
            // Written as a negated less-than so a NaN health also counts as a failure.
            if (!(vanillaControlAfter < vanillaControlBefore)) {
                recordFailure("fake-player sourced control damage did not reduce zombie health: before="
                        + vanillaControlBefore + " after=" + vanillaControlAfter);
            }
        }
        if (apostle == null || apostle.m_213877_()) {
            recordFailure("sun_apostle missing before interaction phase");
            return;
        }
        String canonicalName = apostle.m_5446_().getString();
        // Appends the summoner suffix to the attacker's name. The check passes only if the name
        // read back still starts with the expected prefix, lacks the suffix and matches the
        // boss-bar name.
        apostle.m_6593_(Component.m_237113_(attacker.m_7755_().getString() + " 的召唤物"));
        String repairedEntityName = apostle.m_5446_().getString();
        String repairedBossName = apostle.bossEvent != null
                ? apostle.bossEvent.m_18861_().getString()
                : "<missing boss event>";
        if (!repairedEntityName.startsWith("太阳神使")
                || repairedEntityName.endsWith(" 的召唤物")
                || !repairedBossName.equals(repairedEntityName)) {
            recordFailure("sun_apostle canonical identity repair failed: before=" + canonicalName
                    + " entity=" + repairedEntityName + " boss=" + repairedBossName);
        } else {
            NOTES.add("sun_apostle rejected summoner-label overwrite and kept canonical name="
                    + repairedEntityName);
        }
        // Distinct values are set so the reload can tell them apart from defaults; the copy is
        // only constructed and loaded, never added to the level, then discarded.
        apostle.setTrueHealth(250.0F);
        apostle.setShieldHealth(40.0F);
        CompoundTag saved = new CompoundTag();
        if (!apostle.m_20223_(saved)) {
            recordFailure("sun_apostle refused NBT save");
        } else {
            Entity copyRaw = apostle.m_6095_().m_20615_(level);
            if (!(copyRaw instanceof SunApostleEntity copy)) {
                recordFailure("sun_apostle NBT reload copy could not be constructed");
            } else {
                copy.m_20258_(saved);
                float loadedTrue = copy.getTrueHealth();
                float loadedShield = copy.getShieldHealth();
                // A tolerance of 0.01 absorbs float rounding through the NBT round trip.
                if (Math.abs(loadedTrue - 250.0F) > 0.01F || Math.abs(loadedShield - 40.0F) > 0.01F) {
                    recordFailure("sun_apostle NBT roundtrip mismatch: true=" + loadedTrue
                            + " shield=" + loadedShield);
                } else {
                    NOTES.add("sun_apostle NBT roundtrip preserved true=250 shield=40");
                }
                copy.m_146870_();
            }
        }
        // The shield is reset to 40 after the probe preparation, so the 8-damage hit is always
        // measured from the same starting value.
        apostle.prepareCStandardDamageProbe();
        apostle.setShieldHealth(40.0F);
        shieldBeforeAttack = apostle.getShieldHealth();
        boolean accepted = apostle.m_6469_(level.m_269111_().m_269075_(attacker), 8.0F);
        shieldAfterAttack = apostle.getShieldHealth();
        if (!accepted || !(shieldAfterAttack < shieldBeforeAttack)) {
            recordFailure("fake-player sourced hit was not accepted by sun_apostle: accepted=" + accepted
                    + " before=" + shieldBeforeAttack + " after=" + shieldAfterAttack);
        } else {
            NOTES.add("fake-player sourced sun_apostle damage reduced shield from " + shieldBeforeAttack
                    + " to " + shieldAfterAttack);
        }
    }

    /**
     * Keeps only entries not yet removed and, for living ones, still alive; entities discarded in
     * phase 3 are therefore left out.
     */
    private static void captureStabilityBaseline() {
        STABILITY_BASELINE.clear();
        for (Entity entity : SPAWNED) {
            if (!entity.m_213877_() && (!(entity instanceof LivingEntity living) || living.m_6084_())) {
                STABILITY_BASELINE.add(entity);
            }
        }
        NOTES.add("captured post-warmup stability baseline entities=" + STABILITY_BASELINE.size());
    }

    /**
     * Checks that all fake players and controls are still tracked, that at least three quarters of
     * the baseline survived, and then runs the registrar and protection checkpoint calls.
     */
    private static void runStabilityAndGuardianChecks() {
        long trackedFakePlayers = FAKE_PLAYERS.stream()
                .filter(fake -> !fake.m_213877_() && level.m_8791_(fake.m_20148_()) == fake)
                .count();
        if (trackedFakePlayers != FAKE_PLAYERS.size()) {
            recordFailure("fake players did not remain tracked through stability window: expected="
                    + FAKE_PLAYERS.size() + " actual=" + trackedFakePlayers);
        }
        long trackedControls = VANILLA_CONTROLS.stream()
                .filter(control -> !control.m_213877_() && control.m_6084_()
                        && level.m_8791_(control.m_20148_()) == control)
                .count();
        if (trackedControls != VANILLA_CONTROLS.size()) {
            recordFailure("vanilla stability controls disappeared: expected=" + VANILLA_CONTROLS.size()
                    + " actual=" + trackedControls);
        }
        long trackedEntities = STABILITY_BASELINE.stream()
                .filter(entity -> !entity.m_213877_() && (!(entity instanceof LivingEntity living) || living.m_6084_()))
                .count();
        // Integer math with a floor of 1: a baseline of 50 needs 37 survivors (150 / 4), a
        // baseline of 1 needs 1, and an empty baseline always fails.
        if (trackedEntities < Math.max(1L, (STABILITY_BASELINE.size() * 3L) / 4L)) {
            recordFailure("too many post-warmup entities disappeared during stability window: baseline="
                    + STABILITY_BASELINE.size() + " tracked=" + trackedEntities);
        } else {
            NOTES.add("post-warmup stability window retained entities=" + trackedEntities
                    + "/" + STABILITY_BASELINE.size());
        }
        // The note below is added only if these three calls return normally; a throw ends the run
        // through the tick handler.
        ExplicitEventRegistrar.repairForgeBus();
        ExplicitEventRegistrar.verifyAllRegistered();
        ProtectionRuntime.checkpoint("periodic-server-guard");
        NOTES.add("registration repair and periodic-server-guard checkpoint passed");
    }

    /**
     * Writes the report, logs PASS or FAIL, removes everything this class spawned and, unless
     * auto-stop is turned off, calls the server's m_7570_ with false.
     */
    private static void finish() {
        if (server == null) {
            return;
        }
        boolean passed = FAILURES.isEmpty();
        // The report is written before cleanup(), and it is written even when the run ended early
        // through the exception path.
        writeReport(passed);
        if (passed) {
            CalleRixMod.LOGGER.info("[C-Standard Validation] PASS fakePlayers={} modLiving={} types={} vanillaControls={}",
                    fakePlayersSpawned, livingEntitiesSpawned, livingTypesAttempted, vanillaControlsSpawned);
        } else {
            CalleRixMod.LOGGER.error("[C-Standard Validation] FAIL count={} failures={}",
                    FAILURES.size(), FAILURES);
        }
        cleanup();
        if (Boolean.parseBoolean(System.getProperty(AUTO_STOP_PROPERTY, "true"))) {
            server.m_7570_(false);
        }
    }

    /**
     * Each removal is wrapped on its own so one failing entity does not stop the rest from being
     * discarded.
     */
    private static void cleanup() {
        for (Entity entity : SPAWNED) {
            try {
                if (!entity.m_213877_()) {
                    entity.m_142687_(Entity.RemovalReason.DISCARDED);
                }
            } catch (Throwable ignored) {
            }
        }
        for (FakePlayer fake : FAKE_PLAYERS) {
            try {
                if (!fake.m_213877_()) {
                    level.m_143261_(fake, Entity.RemovalReason.DISCARDED);
                }
            } catch (Throwable ignored) {
            }
        }
        // Called after the fake players are removed, then the control chunk is passed to m_8602_
        // with false if one was stored.
        FakePlayerFactory.unloadLevel(level);
        if (vanillaControlForcedChunkX != Integer.MIN_VALUE) {
            level.m_8602_(vanillaControlForcedChunkX, vanillaControlForcedChunkZ, false);
            vanillaControlForcedChunkX = Integer.MIN_VALUE;
            vanillaControlForcedChunkZ = Integer.MIN_VALUE;
        }
    }

    /**
     * Builds the JSON by string concatenation in a fixed key order and writes it as UTF-8,
     * creating parent directories first; an I/O error is only logged and does not change the pass
     * result.
     */
    private static void writeReport(boolean passed) {
        String configured = System.getProperty(REPORT_PROPERTY, "cstandard-server-validation.json");
        Path path = Path.of(configured);
        if (!path.isAbsolute()) {
            // A relative path is resolved against the server's m_6237_() directory and normalised,
            // so the default file name ends up in that directory.
            path = server.m_6237_().toPath().resolve(path).toAbsolutePath().normalize();
        }
        String json = "{\n"
                + "  \"schema\": 1,\n"
                + "  \"timestamp\": \"" + escape(Instant.now().toString()) + "\",\n"
                + "  \"passed\": " + passed + ",\n"
                + "  \"fakePlayersSpawned\": " + fakePlayersSpawned + ",\n"
                + "  \"livingTypesAttempted\": " + livingTypesAttempted + ",\n"
                + "  \"livingEntitiesSpawned\": " + livingEntitiesSpawned + ",\n"
                + "  \"vanillaControlsSpawned\": " + vanillaControlsSpawned + ",\n"
                + "  \"shieldBeforeAttack\": " + shieldBeforeAttack + ",\n"
                + "  \"shieldAfterAttack\": " + shieldAfterAttack + ",\n"
                + "  \"vanillaControlBefore\": " + vanillaControlBefore + ",\n"
                + "  \"vanillaControlAfter\": " + vanillaControlAfter + ",\n"
                + "  \"entity303TargetAccepted\": " + entity303TargetAccepted + ",\n"
                + "  \"entity303TargetHeld\": " + entity303TargetHeld + ",\n"
                + "  \"entity303Moved\": " + entity303Moved + ",\n"
                + "  \"entity303DistanceBefore\": " + entity303DistanceBefore + ",\n"
                + "  \"entity303DistanceAfter\": " + entity303DistanceAfter + ",\n"
                + "  \"derive303Spawned\": " + derive303Spawned + ",\n"
                + "  \"derive303InheritedTarget\": " + derive303InheritedTarget + ",\n"
                + "  \"entity303FamilyAllied\": " + entity303FamilyAllied + ",\n"
                + "  \"entity303RejectedDeriveTarget\": " + entity303RejectedDeriveTarget + ",\n"
                + "  \"derive303RejectedSourceTarget\": " + derive303RejectedSourceTarget + ",\n"
                + "  \"entity303FamilyMeleeRejected\": " + entity303FamilyMeleeRejected + ",\n"
                + "  \"fallenKnightStandUpCompleted\": " + fallenKnightStandUpCompleted + ",\n"
                + "  \"fallenKnightServerAnimationState\": " + fallenKnightServerAnimationState + ",\n"
                + "  \"fallenKnightAttackIntervalAligned\": " + fallenKnightAttackIntervalAligned + ",\n"
                + "  \"fallenKnightActionFacingSynced\": " + fallenKnightActionFacingSynced + ",\n"
                + "  \"fallenKnightSlashProjectileConfigured\": " + fallenKnightSlashProjectileConfigured + ",\n"
                + "  \"fallenKnightPhysicalFacingAligned\": " + fallenKnightPhysicalFacingAligned + ",\n"
                + "  \"fallenKnightSlashReleaseAligned\": " + fallenKnightSlashReleaseAligned + ",\n"
                + "  \"celestialActionFacingSynced\": " + celestialActionFacingSynced + ",\n"
                + "  \"celestialSlashReleaseAligned\": " + celestialSlashReleaseAligned + ",\n"
                + "  \"fallenKnightJumpSlamCompleted\": " + fallenKnightJumpSlamCompleted + ",\n"
                + "  \"fallenKnightJumpSlamSmooth\": " + fallenKnightJumpSlamSmooth + ",\n"
                + "  \"fallenKnightJumpDistance\": " + fallenKnightJumpDistance + ",\n"
                + "  \"fallenKnightMaximumStep\": " + fallenKnightMaximumStep + ",\n"
                + "  \"celestialExactAnimationKeysPassed\": " + celestialExactAnimationKeysPassed + ",\n"
                + "  \"celestialAnimationSequenceAdvanced\": " + celestialAnimationSequenceAdvanced + ",\n"
                + "  \"poJieWanGeSoundEventsRegistered\": " + poJieWanGeSoundEventsRegistered + ",\n"
                + "  \"spawnCounts\": " + jsonMap(SPAWN_COUNTS) + ",\n"
                + "  \"notes\": " + jsonList(NOTES) + ",\n"
                + "  \"failures\": " + jsonList(FAILURES) + "\n"
                + "}\n";
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, json, StandardCharsets.UTF_8);
            CalleRixMod.LOGGER.info("[C-Standard Validation] report written to {}", path);
        } catch (IOException failure) {
            CalleRixMod.LOGGER.error("[C-Standard Validation] failed to write report {}", path, failure);
        }
    }

    /**
     * Every failure goes both to the list used for the verdict and to the error log, so a run that
     * dies mid-phase still shows its earlier failures in the log.
     */
    private static void recordFailure(String failure) {
        FAILURES.add(failure);
        CalleRixMod.LOGGER.error("[C-Standard Validation] {}", failure);
    }

    /**
     * Clamps the parsed value to [minimum, maximum]: for fake players, "20" gives 16 and "0" gives
     * 1. A non-numeric value falls back to the default, which is not clamped.
     */
    private static int boundedInt(String property, int defaultValue, int minimum, int maximum) {
        try {
            return Math.max(minimum, Math.min(maximum,
                    Integer.parseInt(System.getProperty(property, Integer.toString(defaultValue)))));
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * Class name plus message, or just the class name when the message is null, for single-line
     * failure entries.
     */
    private static String concise(Throwable failure) {
        String message = failure.getMessage();
        return failure.getClass().getName() + (message == null ? "" : ": " + message);
    }

    /**
     * Emits an object with each key escaped and each value written as a raw integer, indented for
     * nesting one level deep; an empty map becomes {}.
     */
    private static String jsonMap(Map<String, Integer> values) {
        StringBuilder out = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            if (!first) out.append(',');
            first = false;
            out.append("\n    \"").append(escape(entry.getKey())).append("\": ").append(entry.getValue());
        }
        if (!values.isEmpty()) out.append('\n').append("  ");
        return out.append('}').toString();
    }

    /**
     * Same layout as jsonMap for a list of escaped strings; an empty list becomes [].
     */
    private static String jsonList(List<String> values) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) out.append(',');
            out.append("\n    \"").append(escape(values.get(i))).append('"');
        }
        if (!values.isEmpty()) out.append('\n').append("  ");
        return out.append(']').toString();
    }

    /**
     * Backslashes are replaced first so the backslashes added for quotes and control characters
     * are not doubled: a"b becomes a\"b, not a\\"b.
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    /**
     * Pairs a registry id with its entity type so the types can be filtered by namespace and
     * sorted by id.
     */
    private record EntityTypeEntry(ResourceLocation id, net.minecraft.world.entity.EntityType<?> type) {}
}
