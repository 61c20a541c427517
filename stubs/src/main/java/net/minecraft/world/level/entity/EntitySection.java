// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.entity.EntitySection (no registry serves the host).
package net.minecraft.world.level.entity;

public class EntitySection<T> {
}
