// Stand-in for Minecraft 1.20.1 net.minecraft.resources.ResourceKey (no registry serves the host).
package net.minecraft.resources;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName, location;
    private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }
    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> create(ResourceLocation reg, ResourceLocation loc) { return (ResourceKey<T>) VALUES.computeIfAbsent(reg + "/" + loc, k -> new ResourceKey<>(reg, loc)); }
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return create(registry.location, location); }
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName) { return create(new ResourceLocation("minecraft", "root"), registryName); }
    public ResourceLocation m_135782_() { return location; }
    public ResourceLocation m_211136_() { return registryName; }
    public boolean m_135783_(ResourceKey<? extends Registry<?>> registry) { return registryName.equals(registry.m_135782_()); }
    @SuppressWarnings("unchecked")
    public <E> Optional<ResourceKey<E>> m_195975_(ResourceKey<? extends Registry<E>> registry) { return m_135783_(registry) ? Optional.of((ResourceKey<E>) this) : Optional.empty(); }
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
