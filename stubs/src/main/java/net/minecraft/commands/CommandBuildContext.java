// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandBuildContext (no registry serves the host).
package net.minecraft.commands;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public interface CommandBuildContext {
    <T> HolderGetter<T> m_227133_(ResourceKey<? extends Registry<T>> registry);
    static CommandBuildContext m_255061_(RegistryAccess access) { return new CommandBuildContext() { @Override public <T> HolderGetter<T> m_227133_(ResourceKey<? extends Registry<T>> key) { return access.m_175515_(key); } }; }
}
