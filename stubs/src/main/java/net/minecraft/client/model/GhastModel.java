// Stand-in for Minecraft net.minecraft.client.model.GhastModel: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.model;

public class GhastModel {
}
