// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.entity.EntityAccess (no registry serves the host).
package net.minecraft.world.level.entity;

public interface EntityAccess {
}
