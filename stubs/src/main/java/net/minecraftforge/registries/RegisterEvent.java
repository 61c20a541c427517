// Stand-in for Forge 1.20.1 net.minecraftforge.registries.RegisterEvent (no registry serves the host).
package net.minecraftforge.registries;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(
        Registries.f_256840_, Registries.f_256929_, Registries.f_256747_, Registries.f_256762_, Registries.f_256939_, Registries.f_256913_,
        Registries.f_256973_, Registries.f_256890_, Registries.f_256922_, Registries.f_256798_, Registries.f_256954_, Registries.f_256764_,
        Registries.f_256728_, Registries.f_256938_, Registries.f_256983_, ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, Registries.f_256952_);
    private final ResourceKey<? extends Registry<?>> registryKey;
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }
    public static List<ResourceKey<? extends Registry<?>>> orderedKeys() { return ORDER; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> MappedRegistry<T> getVanillaRegistry() { return (MappedRegistry<T>) BuiltInRegistries.registry((ResourceKey) registryKey); }
    /**
     * Never null here, as a new ForgeRegistry is built on each call; Forge returns null when the
     * key has no Forge registry.
     */
    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() { return (IForgeRegistry<T>) new ForgeRegistry<>(registryKey, null); }
    /**
     * Always writes to the vanilla registry; Forge uses the Forge registry when one exists.
     */
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (registryKey.equals(key)) this.<T>getVanillaRegistry().register(name, valueSupplier.get());
    }
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (registryKey.equals(key)) consumer.accept((name, value) -> this.<T>getVanillaRegistry().register(name, value));
    }
    @FunctionalInterface
    public interface RegisterHelper<T> { void register(ResourceLocation name, T value); }
}
