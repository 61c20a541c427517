// Stand-in for Minecraft net.minecraft.client.renderer.entity.ArrowRenderer: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.renderer.entity;

public class ArrowRenderer {
}
