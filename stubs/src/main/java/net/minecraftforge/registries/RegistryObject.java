// Stand-in for Forge 1.20.1 net.minecraftforge.registries.RegistryObject (no registry serves the host).
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Forge, which fills each RegistryObject through registry events, this stub looks the value
 * up in the built-in registry on first use. It keeps the value once it is non-null, so a missing
 * entry is looked up again on each call.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name; private final ResourceKey<T> key; private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;
    @SuppressWarnings({"unchecked", "rawtypes"})
    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) { this.name = name; this.registryKey = registryKey; this.key = (ResourceKey<T>) ResourceKey.m_135785_((ResourceKey) registryKey, name); }
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) { return new RegistryObject<>(name, registryKey); }
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) { return new RegistryObject<>(name, registry.getRegistryKey()); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private T lookup() { if (value == null) value = (T) BuiltInRegistries.registry((ResourceKey) registryKey).m_7745_(name); return value; }
    public T get() { return Objects.requireNonNull(lookup(), () -> "Registry Object not present: " + name); }
    public ResourceLocation getId() { return name; }
    public ResourceKey<T> getKey() { return key; }
    public boolean isPresent() { return lookup() != null; }
    public void ifPresent(Consumer<? super T> consumer) { if (isPresent()) consumer.accept(get()); }
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) { return isPresent() ? Optional.ofNullable(mapper.apply(get())) : Optional.empty(); }
    public T orElse(T other) { return isPresent() ? get() : other; }
    public T orElseGet(Supplier<? extends T> other) { return isPresent() ? get() : other.get(); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Optional<Holder<T>> getHolder() { return isPresent() ? Optional.of(((Registry) BuiltInRegistries.registry((ResourceKey) registryKey)).m_263177_(get())) : Optional.empty(); }
    @Override public boolean equals(Object o) { return o instanceof RegistryObject<?> r && r.key.equals(key); }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "RegistryObject[" + name + "]"; }
}
