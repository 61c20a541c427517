// Stand-in for Minecraft net.minecraft.client.model.geom.ModelPart: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.model.geom;

public class ModelPart {
}
