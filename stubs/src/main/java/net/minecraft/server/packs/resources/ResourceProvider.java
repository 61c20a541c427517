// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.resources.ResourceProvider (no registry serves the host); minimal, created for Forge's RegisterShadersEvent.
package net.minecraft.server.packs.resources;

public interface ResourceProvider {}
