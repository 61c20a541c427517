// Stand-in for Minecraft net.minecraft.client.resources.model.BakedModel: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
