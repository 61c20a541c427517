// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.VertexConsumer (no registry serves the host): vertex calls are accepted and dropped.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer NOOP = new VertexConsumer() {};
    default VertexConsumer m_5483_(double x, double y, double z) { return this; }
    /**
     * Ignores the matrix; Minecraft transforms the point by it first.
     */
    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { return m_5483_(x, y, z); }
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    default VertexConsumer m_85950_(float r, float g, float b, float a) { return m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)); }
    default VertexConsumer m_193479_(int argb) { return m_6122_(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }
    default VertexConsumer m_7421_(float u, float v) { return this; }
    default VertexConsumer m_7122_(int u, int v) { return this; }
    default VertexConsumer m_86008_(int overlay) { return m_7122_(overlay & 65535, overlay >> 16 & 65535); }
    default VertexConsumer m_7120_(int u, int v) { return this; }
    default VertexConsumer m_85969_(int light) { return m_7120_(light & 65535, light >> 16 & 65535); }
    default VertexConsumer m_5601_(float x, float y, float z) { return this; }
    /**
     * Ignores the matrix; Minecraft transforms the normal by it first.
     */
    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) { return m_5601_(x, y, z); }
    default void m_5752_() {}
    /**
     * Writes nothing; Minecraft's default emits the quad's four vertices.
     */
    default void putBulkData(PoseStack.Pose pose, net.minecraft.client.renderer.block.model.BakedQuad quad, float r, float g, float b, float a, int light, int overlay, boolean readExistingColor) {}
    default void m_85987_(PoseStack.Pose pose, net.minecraft.client.renderer.block.model.BakedQuad quad, float r, float g, float b, int light, int overlay) {}
    default void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light, float nx, float ny, float nz) {
        m_5483_(x, y, z).m_85950_(r, g, b, a).m_7421_(u, v).m_86008_(overlay).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
    }
}
