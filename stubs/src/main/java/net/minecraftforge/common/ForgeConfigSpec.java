// Stand-in for Forge 1.20.1 net.minecraftforge.common.ForgeConfigSpec (no registry serves the host).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private final Map<String, String> comments;
    private boolean loaded;
    private ForgeConfigSpec(Map<String, ConfigValue<?>> values, Map<String, String> comments) { this.values = values; this.comments = comments; }
    /**
     * This stub reads no config file: after loadDefaults each value holds its default and changes
     * only through set, whereas Forge fills values from the mod's config file.
     */
    public synchronized void loadDefaults() { for (ConfigValue<?> v : values.values()) v.reset(); loaded = true; }
    public boolean isLoaded() { return loaded; }
    public Map<String, ConfigValue<?>> getValues() { return values; }
    public String getComment(String path) { return comments.get(path); }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<String, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> pending = new ArrayList<>();
        private String comment;
        public Builder comment(String c) { comment = c; return this; }
        public Builder comment(String... c) { comment = String.join("\n", c); return this; }
        /**
         * Both translation and worldRestart are ignored here, while Forge's builder applies them
         * to the next value it defines.
         */
        public Builder translation(String key) { return this; }
        public Builder worldRestart() { return this; }
        public Builder push(String p) { for (String s : p.split("\\.")) path.add(s); if (comment != null) { comments.put(String.join(".", path), comment); comment = null; } return this; }
        /**
         * Unlike Forge's push(List), a pending comment is not stored for this level, so it stays
         * for the next push(String) or define.
         */
        public Builder push(List<String> p) { path.addAll(p); return this; }
        public Builder pop() { return pop(1); }
        public Builder pop(int n) { if (n > path.size()) throw new IllegalArgumentException("Attempted to pop " + n + " elements when only " + path.size() + " elements exist"); for (int i = 0; i < n; i++) path.remove(path.size() - 1); return this; }
        private <V extends ConfigValue<?>> V add(String name, V v) {
            String full = path.isEmpty() ? name : String.join(".", path) + "." + name;
            if (values.containsKey(full)) throw new IllegalArgumentException("Config value " + full + " defined twice");
            v.path = full; values.put(full, v); pending.add(v);
            if (comment != null) { comments.put(full, comment); comment = null; }
            return v;
        }
        public <T> ConfigValue<T> define(String name, T defaultValue) { return add(name, new ConfigValue<>(() -> defaultValue, o -> o != null && defaultValue.getClass().isInstance(o))); }
        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) { return add(name, new ConfigValue<>(() -> defaultValue, validator)); }
        public <T> ConfigValue<T> define(String name, Supplier<T> defaultSupplier, Predicate<Object> validator) { return add(name, new ConfigValue<>(defaultSupplier, validator)); }
        public BooleanValue define(String name, boolean defaultValue) { return add(name, new BooleanValue(defaultValue)); }
        public IntValue defineInRange(String name, int def, int min, int max) { return add(name, new IntValue(def, min, max)); }
        public LongValue defineInRange(String name, long def, long min, long max) { return add(name, new LongValue(def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(name, new DoubleValue(def, min, max)); }
        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V def) { return add(name, new EnumValue<>(def)); }
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            return add(name, new ConfigValue<>(() -> def, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }
        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(comments));
            for (ConfigValue<?> v : pending) v.spec = spec;
            pending.clear();
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Supplier<T> defaultSupplier; private final Predicate<Object> validator;
        String path; ForgeConfigSpec spec; private T value;
        ConfigValue(Supplier<T> defaultSupplier, Predicate<Object> validator) { this.defaultSupplier = defaultSupplier; this.validator = validator; }
        public T get() {
            if (spec == null) throw new IllegalStateException("Cannot get config value before spec is built");
            if (!spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
        public T getDefault() { return defaultSupplier.get(); }
        /**
         * This stub tests the validator and throws on a value that fails it; Forge's set writes
         * the value into the config without that check.
         */
        public void set(T v) { if (!validator.test(v)) throw new IllegalArgumentException("Invalid value " + v + " for " + path); value = v; }
        void reset() { value = defaultSupplier.get(); }
        public List<String> getPath() { return List.of(path.split("\\.")); }
        /**
         * save and clearCache do nothing here, whereas Forge's save writes the config out and
         * clearCache drops the cached value.
         */
        public void save() {}
        public void clearCache() {}
    }
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(() -> def, o -> o instanceof Boolean); }
    }
    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def, int min, int max) { super(() -> def, o -> o instanceof Integer i && i >= min && i <= max); }
        public int getAsInt() { return get(); }
    }
    public static class LongValue extends ConfigValue<Long> {
        LongValue(long def, long min, long max) { super(() -> def, o -> o instanceof Long i && i >= min && i <= max); }
    }
    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double def, double min, double max) { super(() -> def, o -> o instanceof Double d && d >= min && d <= max); }
        public double getAsDouble() { return get(); }
    }
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(T def) { super(() -> def, o -> def.getDeclaringClass().isInstance(o)); }
    }
}
