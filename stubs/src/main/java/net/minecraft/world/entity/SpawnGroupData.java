// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.SpawnGroupData (no registry serves the host).
package net.minecraft.world.entity;

public interface SpawnGroupData {}
