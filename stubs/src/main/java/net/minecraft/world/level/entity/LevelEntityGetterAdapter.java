// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.entity.LevelEntityGetterAdapter (no registry serves the host).
package net.minecraft.world.level.entity;

public class LevelEntityGetterAdapter<T> {
}
