// Stand-in for Minecraft net.minecraft.client.model.EntityModel: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.model;

public class EntityModel {
}
