/*
 * Wires the mod's checks to lifecycle and server events so that registrations, mixins, Curios
 * slots and the Pilgrimage worldgen are verified at common setup, load complete, player login and
 * server start, and again every 1200th server tick. Each stage ends with
 * ProtectionRuntime.checkpoint, and any failed check throws IllegalStateException and stops that
 * stage. install must run with the mod event bus before those events fire. Client-only checks run
 * only on the client dist, through reflection on ClientRegistrationGuardian.
 */
package dev.callerix.protection;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.curios.CuriosSlotInitializer;
import com.privitro.apocalypse_ends.worldgen.ModBiomes;
import com.privitro.apocalypse_ends.worldgen.region.PilgrimageOverworldRegion;

import dev.callerix.bootstrap.CuriosRegistration;
import dev.callerix.bootstrap.ExplicitEventRegistrar;
import dev.callerix.protection.mixin.BiomeProtectionMarker;
import dev.callerix.protection.mixin.EntityProtectionMarker;
import dev.callerix.protection.mixin.LivingEntityProtectionMarker;
import dev.callerix.validation.CStandardServerValidation;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

public final class RegistrationGuardian {
    /**
     * Set once in install, so listeners are added a single time even if install is called again or
     * from several threads.
     */
    private static final AtomicBoolean INSTALLED = new AtomicBoolean(false);
    private static final AtomicLong SERVER_TICKS = new AtomicLong();
    private static final long FORGE_BUS_REPAIR_INTERVAL = 1200L;

    private RegistrationGuardian() {
    }

    public static void install(IEventBus modBus) {
        if (!INSTALLED.compareAndSet(false, true)) {
            return;
        }

        // Setup and load-complete handlers go on the mod bus, and the login, server-start and tick
        // handlers go on the Forge bus. The Curios IMC listener added here is what later lets
        // onLoadComplete see CuriosRegistration.wasSent() as true.
        modBus.addListener(RegistrationGuardian::onCommonSetup);
        modBus.addListener(CuriosRegistration::onInterModEnqueue);
        modBus.addListener(RegistrationGuardian::onLoadComplete);
        MinecraftForge.EVENT_BUS.addListener(RegistrationGuardian::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(RegistrationGuardian::onServerStarted);
        MinecraftForge.EVENT_BUS.addListener(RegistrationGuardian::onServerTick);

        CStandardServerValidation.install();
        // The dist check keeps the client-only class from being loaded on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            invokeClient("install");
        }
    }

    public static void verifyExplicitRegistrations() {
        ExplicitEventRegistrar.verifyAllRegistered();
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // Queued with enqueueWork, so the checks run on the main thread after the parallel setup
        // dispatch rather than on a worker thread.
        event.enqueueWork(() -> {
            verifyExplicitRegistrations();
            verifyMixinApplication();
            ProtectionRuntime.checkpoint("common-setup");
        });
    }

    private static void onLoadComplete(FMLLoadCompleteEvent event) {
        event.enqueueWork(() -> {
            // The repair runs before the verify, so the Forge bus is repaired before it is
            // checked. The Curios check depends on the InterModEnqueue listener from install
            // having fired earlier.
            ExplicitEventRegistrar.repairForgeBus();
            verifyExplicitRegistrations();
            if (!CuriosRegistration.wasSent()) {
                throw new IllegalStateException("Curios slot IMC was not sent during InterModEnqueueEvent");
            }
            if (FMLEnvironment.dist == Dist.CLIENT) {
                invokeClient("verify");
            }
            ProtectionRuntime.checkpoint("forge-load-complete");
        });
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer instances are handled; for any other entity no slots are touched and
        // no checkpoint runs.
        if (event.getEntity() instanceof ServerPlayer player) {
            CuriosSlotInitializer.forceReinitialize(player);
            CuriosSlotInitializer.verifySlots(player);
            ProtectionRuntime.checkpoint("player-login");
        }
    }

    public static void onServerStarted(ServerStartedEvent event) {
        // Repeats the setup checks once the server is up, then reinitializes and verifies Curios
        // slots for each ServerPlayer from event.getServer().m_6846_().m_11314_(), all before the
        // worldgen check.
        ExplicitEventRegistrar.repairForgeBus();
        verifyExplicitRegistrations();
        verifyMixinApplication();
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            CuriosSlotInitializer.forceReinitialize(player);
            CuriosSlotInitializer.verifySlots(player);
        }
        verifyPilgrimageWorldgenRegistration(event);
        ProtectionRuntime.checkpoint("server-started");
    }

    private static void verifyPilgrimageWorldgenRegistration(ServerStartedEvent event) {
        // Three checks run in order, and each throws on failure. The biome key must be in the
        // server's dynamic registry, a TerraBlender Overworld region named
        // apocalypse_ends:overworld_region must exist, and that region must map at least one pair
        // to the biome.
        ResourceKey<Biome> expectedKey = ModBiomes.PILGRIMAGE_PURE_LAND.getKey();
        Registry<Biome> biomeRegistry = event.getServer().m_206579_().m_175515_(Registries.f_256952_);
        if (biomeRegistry.m_203636_(expectedKey).isEmpty()) {
            throw new IllegalStateException("Pilgrimage biome is absent from the server dynamic registry: "
                    + expectedKey.m_135782_());
        }

        ResourceLocation expectedRegionName = new ResourceLocation("apocalypse_ends", "overworld_region");
        Region expectedRegion = null;
        // A linear scan keeps the first region whose name matches; with no match, expectedRegion
        // stays null.
        for (Region region : Regions.get(RegionType.OVERWORLD)) {
            if (expectedRegionName.equals(region.getName())) {
                expectedRegion = region;
                break;
            }
        }
        if (expectedRegion == null) {
            throw new IllegalStateException("Pilgrimage TerraBlender Overworld region is not registered: "
                    + expectedRegionName);
        }

        // The AtomicBoolean is a holder the lambda can set, since a captured local must be
        // effectively final. Any one matching pair is enough to pass.
        AtomicBoolean mappingPresent = new AtomicBoolean(false);
        expectedRegion.addBiomes(biomeRegistry, pair -> {
            if (expectedKey.equals(pair.getSecond())) {
                mappingPresent.set(true);
            }
        });
        if (!mappingPresent.get()) {
            throw new IllegalStateException(
                    "Pilgrimage TerraBlender Overworld region does not expose the expected biome mapping: "
                            + expectedKey.m_135782_());
        }
        // The index and wasApplied are only logged; neither decides whether verification passes.
        CalleRixMod.LOGGER.info(
                "[C-Standard] TerraBlender Overworld registration verified: region={}, index={}, runtimeCallbackObserved={}",
                expectedRegionName,
                Regions.getIndex(RegionType.OVERWORLD, expectedRegionName),
                PilgrimageOverworldRegion.wasApplied());
    }

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Skipping the START phase keeps the count at one per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        long tick = SERVER_TICKS.incrementAndGet();
        // With an interval of 1200, ticks 1200, 2400, 3600 and so on get past this check, while
        // ticks 1 to 1199 return here.
        if (tick % FORGE_BUS_REPAIR_INTERVAL != 0L) {
            return;
        }
        ExplicitEventRegistrar.repairForgeBus();
        verifyExplicitRegistrations();
        ProtectionRuntime.checkpoint("periodic-server-guard");
    }

    private static void verifyMixinApplication() {
        // LivingEntity gets its own marker because, as a subclass of Entity, it would pass the
        // Entity check whenever Entity carries EntityProtectionMarker.
        requireMixinMarker(LivingEntity.class, LivingEntityProtectionMarker.class);
        requireMixinMarker(Entity.class, EntityProtectionMarker.class);
        requireMixinMarker(MultiNoiseBiomeSource.class, BiomeProtectionMarker.class);
    }

    // Mixins add the marker interface to their target; a missing marker means the mixin was not applied.
    private static void requireMixinMarker(Class<?> target, Class<?> marker) {
        if (!marker.isAssignableFrom(target)) {
            throw new IllegalStateException("Required protected Mixin marker missing: target=" + target.getName()
                    + ", marker=" + marker.getName());
        }
    }

    private static void invokeClient(String method) {
        try {
            // Loading the class by name keeps this class free of any direct reference to client
            // code. getMethod finds only a public method with no parameters, and invoke(null)
            // calls it as static.
            Class<?> client = Class.forName("dev.callerix.protection.client.ClientRegistrationGuardian", true,
                    RegistrationGuardian.class.getClassLoader());
            client.getMethod(method).invoke(null);
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Client registration guardian failed during " + method, failure);
        }
    }
}
