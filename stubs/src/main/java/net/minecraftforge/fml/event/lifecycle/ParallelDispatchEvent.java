// Stand-in for Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent (no registry serves the host).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.Event;

/**
 * All events share one static queue that runs only when runEnqueuedWork is called; a task's
 * exception also stops that batch.
 */
public class ParallelDispatchEvent extends Event {
    private static final List<Runnable> WORK = new ArrayList<>();
    public ParallelDispatchEvent() {}
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        queue(() -> { try { work.run(); f.complete(null); } catch (Throwable t) { f.completeExceptionally(t); throw t; } });
        return f;
    }
    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        CompletableFuture<T> f = new CompletableFuture<>();
        queue(() -> { try { f.complete(work.get()); } catch (Throwable t) { f.completeExceptionally(t); throw t; } });
        return f;
    }
    private static void queue(Runnable r) { synchronized (WORK) { WORK.add(r); } }
    public static void runEnqueuedWork() {
        while (true) {
            List<Runnable> batch;
            synchronized (WORK) { if (WORK.isEmpty()) return; batch = new ArrayList<>(WORK); WORK.clear(); }
            for (Runnable r : batch) r.run();
        }
    }
}
