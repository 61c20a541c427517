/*
 * Client-side counterpart reached by reflection from RegistrationGuardian. install adds a client
 * tick listener once. verify checks that both renderer groups report registration, then runs the
 * explicit registration check and a checkpoint. On every 1200th END-phase client tick it repairs
 * the Forge bus, verifies and checkpoints again.
 */
package dev.callerix.protection.client;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.init.BMModEntityRenderers;

import dev.callerix.bootstrap.ExplicitEventRegistrar;
import dev.callerix.protection.ProtectionRuntime;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class ClientRegistrationGuardian {
    private static final AtomicBoolean INSTALLED = new AtomicBoolean(false);
    private static final AtomicLong CLIENT_TICKS = new AtomicLong();
    private static final long REPAIR_INTERVAL = 1200L;

    private ClientRegistrationGuardian() {
    }

    public static void install() {
        if (!INSTALLED.compareAndSet(false, true)) {
            return;
        }
        MinecraftForge.EVENT_BUS.addListener(ClientRegistrationGuardian::onClientTick);
    }

    public static void verify() {
        // Both renderer flags are checked first, so a missing renderer group fails with its own
        // message before the shared checks run.
        if (!ClientSetup.selfGuardRenderersRegistered()) {
            throw new IllegalStateException("Primary Apocalypse Ends entity renderers were not registered");
        }
        if (!BMModEntityRenderers.selfGuardRenderersRegistered()) {
            throw new IllegalStateException("Protected entity renderers were not registered");
        }
        ExplicitEventRegistrar.verifyAllRegistered();
        ProtectionRuntime.checkpoint("client-renderers-verified");
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        long tick = CLIENT_TICKS.incrementAndGet();
        if (tick % REPAIR_INTERVAL != 0L) {
            return;
        }
        // CLIENT_TICKS counts END phases only, as on the server. The repair work is passed to
        // execute on Minecraft.m_91087_() instead of running inside the tick handler.
        Minecraft.m_91087_().execute(() -> {
            ExplicitEventRegistrar.repairForgeBus();
            ExplicitEventRegistrar.verifyAllRegistered();
            ProtectionRuntime.checkpoint("periodic-client-guard");
        });
    }
}
