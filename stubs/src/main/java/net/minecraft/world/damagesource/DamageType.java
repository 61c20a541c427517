// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageType (no registry serves the host).
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268489_) {}
