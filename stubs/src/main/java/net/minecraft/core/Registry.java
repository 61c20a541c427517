// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry (no registry serves the host).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T>, HolderGetter<T> {
    ResourceKey<? extends Registry<T>> m_123023_();
    ResourceLocation m_7981_(T value);
    Optional<ResourceKey<T>> m_7854_(T value);
    int m_7447_(T value);
    T m_7942_(int id);
    T m_7745_(ResourceLocation id);
    T m_6246_(ResourceKey<T> key);
    Set<ResourceLocation> m_6566_();
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();
    Set<ResourceKey<T>> m_214010_();
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
    Holder<T> m_263177_(T value);
    Holder.Reference<T> register(ResourceKey<T> key, T value);
    int m_13562_();
    default Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }
    default Optional<T> m_123009_(ResourceKey<T> key) { return Optional.ofNullable(m_6246_(key)); }
    default T m_123013_(ResourceKey<T> key) { T v = m_6246_(key); if (v == null) throw new IllegalStateException("Missing key in " + m_123023_() + ": " + key); return v; }
    default boolean m_7804_(ResourceLocation id) { return m_7745_(id) != null; }
    default boolean m_142003_(ResourceKey<T> key) { return m_6246_(key) != null; }
    default Stream<T> m_123024_() { return m_6579_().stream().map(Map.Entry::getValue); }
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key)); }
    default Optional<Holder.Reference<T>> m_203636_(ResourceLocation id) { return m_203636_(ResourceKey.m_135785_(m_123023_(), id)); }
    @Override default Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key) { return m_203636_(key); }
    /**
     * Each call builds a new set by scanning the bound entries and returns it even when no entry
     * has the tag; the game's registry keeps its tag sets and gives an empty Optional for a tag it
     * does not know.
     */
    @Override default Optional<HolderSet.Named<T>> m_254901_(TagKey<T> tag) {
        HolderSet.Named<T> set = new HolderSet.Named<>(tag);
        for (ResourceKey<T> k : m_214010_()) m_203636_(k).filter(h -> h.m_203656_(tag)).ifPresent(set.contents()::add);
        return Optional.of(set);
    }
    default Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return m_254901_(tag); }
    default HolderGetter<T> m_255303_() { return this; }
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) { registry.register(ResourceKey.m_135785_(registry.m_123023_(), id), value); return value; }
    static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) { return m_122965_(registry, new ResourceLocation(id), value); }
    static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) { registry.register(key, value); return value; }
}
