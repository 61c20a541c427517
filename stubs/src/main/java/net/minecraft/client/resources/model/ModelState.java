// Stand-in for Minecraft net.minecraft.client.resources.model.ModelState: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.resources.model;

public interface ModelState {
}
