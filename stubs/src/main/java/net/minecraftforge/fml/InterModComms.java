// Stand-in for Forge 1.20.1 net.minecraftforge.fml.InterModComms (no registry serves the host).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class InterModComms {
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> thing) {
        public String getSenderModId() { return senderModId; }
        public String getModId() { return modId; }
        public String getMethod() { return method; }
        @SuppressWarnings("unchecked") public <T> Supplier<T> getMessageSupplier() { return (Supplier<T>) thing; }
    }
    private static final List<IMCMessage> QUEUE = new ArrayList<>();
    public static boolean sendTo(String modId, String method, Supplier<?> thing) { return sendTo(ModLoadingContext.get().getActiveNamespace(), modId, method, thing); }
    public static boolean sendTo(String senderModId, String modId, String method, Supplier<?> thing) {
        if (!ModList.get().isLoaded(modId)) return false;
        synchronized (QUEUE) { QUEUE.add(new IMCMessage(senderModId, modId, method, thing)); }
        return true;
    }
    public static Stream<IMCMessage> getMessages(String modId) { return getMessages(modId, m -> true); }
    /**
     * Removes every matching message from the queue as soon as this is called, whereas Forge
     * removes each one only as the returned stream consumes it.
     */
    public static Stream<IMCMessage> getMessages(String modId, Predicate<String> methodMatcher) {
        List<IMCMessage> out = new ArrayList<>();
        synchronized (QUEUE) {
            for (Iterator<IMCMessage> it = QUEUE.iterator(); it.hasNext(); ) { IMCMessage m = it.next(); if (m.modId().equals(modId) && methodMatcher.test(m.method())) { out.add(m); it.remove(); } }
        }
        return out.stream();
    }
}
