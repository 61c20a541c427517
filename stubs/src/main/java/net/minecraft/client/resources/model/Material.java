// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.Material (no registry serves the host).
package net.minecraft.client.resources.model;

public class Material {
}
