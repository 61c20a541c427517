// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.pipeline.RenderTarget (no registry serves the host): size only, no framebuffer.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_, f_83916_, f_83917_, f_83918_;
    public RenderTarget(int width, int height) { f_83915_ = f_83917_ = width; f_83916_ = f_83918_ = height; }
    public int m_83975_() { return 0; }
    public void m_83947_(boolean setViewport) {}
}
