// Stand-in for Forge 1.20.1 net.minecraftforge.registries.ForgeRegistry (no registry serves the host).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * Forwards lookups and registration to the built-in registry fetched for its key on each call,
 * falling back to the default name, if any, for unknown names and values.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key; private final ResourceLocation defaultKey;
    @SuppressWarnings({"unchecked", "rawtypes"})
    ForgeRegistry(ResourceKey<? extends Registry<?>> key, String defaultKey) { this.key = (ResourceKey) key; this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey); }
    public MappedRegistry<V> vanilla() { return BuiltInRegistries.registry(key); }
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    public ResourceLocation getRegistryName() { return key.m_135782_(); }
    public void register(String name, V value) { register(name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), name), value); }
    public void register(ResourceLocation name, V value) { vanilla().register(name, value); }
    public boolean containsKey(ResourceLocation name) { return vanilla().m_7745_(name) != null; }
    public boolean containsValue(V value) { return vanilla().m_7981_(value) != null; }
    public boolean isEmpty() { return vanilla().m_13562_() == 0; }
    public V getValue(ResourceLocation name) { V v = vanilla().m_7745_(name); return v != null || defaultKey == null ? v : vanilla().m_7745_(defaultKey); }
    public ResourceLocation getKey(V value) { ResourceLocation r = vanilla().m_7981_(value); return r != null ? r : defaultKey; }
    public Optional<ResourceKey<V>> getResourceKey(V value) { return vanilla().m_7854_(value); }
    public ResourceLocation getDefaultKey() { return defaultKey; }
    public Set<ResourceLocation> getKeys() { return vanilla().m_6566_(); }
    public Collection<V> getValues() { return List.copyOf(vanilla().m_123024_().toList()); }
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() { return vanilla().m_6579_(); }
    public Iterator<V> iterator() { return vanilla().iterator(); }
    @Override public String toString() { return "ForgeRegistry[" + key.m_135782_() + "]"; }
}
