// Stand-in host (plays the part of Forge's mod loader, the dedicated server's main loop and the client's game loop) for the mods found by the Launcher.
package standin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Host {
    public final Dist dist;
    public final List<Object> mods = new ArrayList<>();
    public final List<IEventBus> modBuses = new ArrayList<>();
    public MinecraftServer server;
    private final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<>();
    private volatile boolean stopped;
    private boolean stopSequenceRun;
    /** Ticks left before the next console line runs (`@wait N`). */
    private int waitTicks;

    private Host(Dist dist) {
        this.dist = dist;
    }

    public static Host start(boolean client) throws Exception {
        Host host = new Host(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        FMLEnvironment.dist = host.dist;
        host.load();
        host.startServer();
        return host;
    }

    private void load() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        for (Launcher.ModCandidate candidate : Launcher.discover(loader)) {
            IEventBus bus = Forge.newModBus(candidate.modId());
            modBuses.add(bus);
            mods.add(Class.forName(candidate.modClass(), true, loader).getConstructor().newInstance());
        }
        Forge.fireRegistries(modBuses);
        Forge.fireSetup(modBuses, dist);
    }

    private void startServer() {
        server = new MinecraftServer();
        Forge.fireServerStart(server);
        if (dist == Dist.CLIENT) {
            Forge.startClient(server);
        }
    }

    public void postMod(Event event) {
        for (IEventBus bus : modBuses) {
            bus.post(event);
        }
    }

    public boolean postForge(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** One game tick: the server, then (client mode) the client. */
    public void tick() {
        for (String line; waitTicks == 0 && (line = pending.poll()) != null; ) {
            if (line.matches("@wait \\d+")) {
                waitTicks = Integer.parseInt(line.substring(6));
            } else if (line.startsWith("@")) {
                Forge.runInput(dist, line);
            } else {
                Forge.runCommand(server, dist, line);
            }
        }
        if (waitTicks > 0) {
            waitTicks--;
        }
        server.tickOnce();
        if (dist == Dist.CLIENT) {
            Forge.tickClient();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** Queues a console line; it runs as an operator command (client: as the local player) on the next tick; a line starting with @ is an input of the client (see Forge#runInput), and `@wait N` holds the lines after it for N ticks. */
    public void command(String line) {
        pending.add(line.startsWith("/") ? line.substring(1) : line);
    }

    public boolean isStopped() {
        return stopped || server.isHalted();
    }

    /** Asks the loop to end; the server stops on the ticking thread. */
    public void requestStop() {
        stopped = true;
    }

    /** Runs the server's stop sequence once, also after the server halted itself (`m_7570_`), as the server loop does. */
    public void stop() {
        if (!stopSequenceRun) {
            stopSequenceRun = true;
            Forge.fireServerStop(server);
        }
        stopped = true;
    }

    /** Ticks at 20 per second on this thread while console lines arrive on another, until `stop`. */
    void console(InputStream in) throws InterruptedException {
        Thread reader = new Thread(() -> {
            try {
                Launcher.readConsole(in, this);
            } catch (java.io.IOException e) {
                requestStop();
            }
        }, "console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!server.isHalted() && (!stopped || !pending.isEmpty() || waitTicks > 0)) {
            tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            }
        }
        stop();
    }
}
