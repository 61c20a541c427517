// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.ModelManager (no registry serves the host): no baked models are held.
package net.minecraft.client.resources.model;

public class ModelManager {}
