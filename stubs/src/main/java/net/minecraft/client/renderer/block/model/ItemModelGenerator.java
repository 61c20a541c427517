// Stand-in for Minecraft net.minecraft.client.renderer.block.model.ItemModelGenerator: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.renderer.block.model;

public class ItemModelGenerator {
}
