// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.LevelRenderer (no registry serves the host): line-box drawing is accepted and dropped.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    public static void m_109646_(PoseStack pose, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {}
    public static void m_109608_(PoseStack pose, VertexConsumer consumer, double x0, double y0, double z0, double x1, double y1, double z1, float r, float g, float b, float a) {}
}
