// Stand-in for Minecraft 1.20.1 net.minecraft.core.RegistryAccess (no registry serves the host).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    RegistryAccess BUILTIN = new RegistryAccess() {};
    /**
     * Never empty here: an unknown key gets a new empty registry, unlike the game.
     */
    @SuppressWarnings("unchecked")
    default <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) { return Optional.of((Registry<E>) BuiltInRegistries.registry((ResourceKey) key)); }
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key)); }
    default <E> HolderGetter<E> m_255025_(ResourceKey<? extends Registry<? extends E>> key) { return m_175515_(key); }
}
