// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.systems.RenderSystem (no registry serves the host): keeps shader colour, textures and matrices, never calls GL.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    private static Supplier<ShaderInstance> shader = () -> null;
    private static boolean blend, depthTest = true;
    /**
     * Empty here; Minecraft's version throws IllegalStateException off the render thread.
     */
    public static void assertOnRenderThread() {}
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static float[] getShaderColor() { return shaderColor; }
    /**
     * No range check: a unit outside 0 to 11 throws here, where Minecraft ignores it.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; }
    /**
     * The GL id is dropped in this stub; Minecraft stores it for the unit.
     */
    public static void setShaderTexture(int unit, int glId) {}
    public static ResourceLocation getShaderTextureLocation(int unit) { return shaderTextures[unit]; }
    public static void setShader(Supplier<ShaderInstance> s) { shader = s; }
    public static ShaderInstance getShader() { return shader.get(); }
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static boolean isBlendEnabled() { return blend; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void defaultBlendFunc() {}
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}
    public static void blendFunc(int src, int dst) {}
    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst, GlStateManager.SourceFactor srcA, GlStateManager.DestFactor dstA) {}
    public static void blendFuncSeparate(int src, int dst, int srcA, int dstA) {}
    public static void depthMask(boolean mask) {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void clear(int mask, boolean onMac) {}
    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }
    public static VertexSorting getVertexSorting() { return vertexSorting; }
    public static void setProjectionMatrix(Matrix4f m, VertexSorting sorting) { projectionMatrix = new Matrix4f(m); vertexSorting = sorting; }
}
