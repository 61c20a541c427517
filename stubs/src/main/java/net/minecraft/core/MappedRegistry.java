// Stand-in for Minecraft 1.20.1 net.minecraft.core.MappedRegistry (no registry serves the host).
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    /**
     * This registry has no frozen state, so registering always works; the game's registry throws
     * once it has been frozen.
     */
    @Override public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        Objects.requireNonNull(value, "value");
        Holder.Reference<T> old = byLocation.get(k.m_135782_());
        if (old != null && old.m_203633_() && old.m_203334_() != value) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        Holder.Reference<T> ref = old != null ? old : new Holder.Reference<>(k, value);
        ref.bindValue(value);
        byLocation.put(k.m_135782_(), ref);
        if (byValue.put(value, ref) == null) byId.add(value);
        return ref;
    }
    public Holder.Reference<T> register(ResourceLocation id, T value) { return register(ResourceKey.m_135785_(key, id), value); }
    @Override public ResourceLocation m_7981_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.m_205785_().m_135782_(); }
    @Override public Optional<ResourceKey<T>> m_7854_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? Optional.empty() : Optional.of(r.m_205785_()); }
    @Override public int m_7447_(T value) { return byId.indexOf(value); }
    @Override public T m_7942_(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
    @Override public T m_7745_(ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byLocation.get(id); return r == null || !r.m_203633_() ? null : r.m_203334_(); }
    @Override public T m_6246_(ResourceKey<T> k) { return k == null ? null : m_7745_(k.m_135782_()); }
    @Override public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byLocation.keySet()); }
    @Override public Set<ResourceKey<T>> m_214010_() { Set<ResourceKey<T>> s = new LinkedHashSet<>(); for (Holder.Reference<T> r : byLocation.values()) s.add(r.m_205785_()); return s; }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        Set<Map.Entry<ResourceKey<T>, T>> s = new LinkedHashSet<>();
        for (Holder.Reference<T> r : byLocation.values()) if (r.m_203633_()) s.add(new AbstractMap.SimpleImmutableEntry<>(r.m_205785_(), r.m_203334_()));
        return s;
    }
    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { Holder.Reference<T> r = byLocation.get(k.m_135782_()); return r != null && r.m_203633_() ? Optional.of(r) : Optional.empty(); }
    @Override public Holder<T> m_263177_(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.m_205709_(value); }
    @Override public int m_13562_() { return byId.size(); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableList(new ArrayList<>(byId)).iterator(); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + " (" + byId.size() + ")]"; }
}
