// Stand-in for Minecraft 1.20.1 net.minecraft.world.InteractionHand (no registry serves the host).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
