// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Enemy (no registry serves the host).
package net.minecraft.world.entity.monster;

public interface Enemy {}
