// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameRules (no registry serves the host).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    /**
     * Only five rules exist here; Minecraft defines many more.
     */
    public static final Key<BooleanValue> f_46132_ = bool("mobGriefing", true), f_46133_ = bool("keepInventory", false),
        f_46134_ = bool("doMobSpawning", true), f_46140_ = bool("doDaylightCycle", true), f_46150_ = bool("doWeatherCycle", true);
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();
    private static Key<BooleanValue> bool(String id, boolean def) { return new Key<>(id, () -> new BooleanValue(def)); }
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> k.factory.get()); }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Supplier<T> factory;
        Key(String id, Supplier<T> factory) { this.id = id; this.factory = factory; }
        @Override public String toString() { return id; }
    }
    public abstract static class Value<T extends Value<T>> {
        public abstract String m_5831_();
    }
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean v) { value = v; }
        public boolean m_46223_() { return value; }
        /**
         * The server is ignored and no change listener runs, unlike Minecraft.
         */
        public void m_46246_(boolean v, MinecraftServer server) { value = v; }
        @Override public String m_5831_() { return Boolean.toString(value); }
    }
}
