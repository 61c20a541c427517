// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.PoseStack (no registry serves the host): a stack of real JOML pose/normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> f_85834_ = new ArrayDeque<>();
    public PoseStack() { f_85834_.addLast(new Pose(new Matrix4f(), new Matrix3f())); }
    public void m_85836_() { Pose p = f_85834_.getLast(); f_85834_.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    /**
     * Refuses to pop the bottom pose with IllegalStateException; Minecraft's PoseStack just
     * removes it, leaving the stack empty.
     */
    public void m_85849_() { if (f_85834_.size() > 1) f_85834_.removeLast(); else throw new IllegalStateException("PoseStack underflow"); }
    public Pose m_85850_() { return f_85834_.getLast(); }
    public boolean m_85851_() { return f_85834_.size() == 1; }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { f_85834_.getLast().pose.translate(x, y, z); }
    public void m_85841_(float x, float y, float z) {
        Pose p = f_85834_.getLast(); p.pose.scale(x, y, z);
        if (x == y && y == z) { if (x < 0) p.normal.scale(-1); return; }
        float ix = 1 / x, iy = 1 / y, iz = 1 / z, c = (float) Math.cbrt(ix * iy * iz);
        p.normal.scale(c * ix, c * iy, c * iz);
    }
    public void m_252781_(Quaternionf q) { Pose p = f_85834_.getLast(); p.pose.rotate(q); p.normal.rotate(q); }
    public void m_272245_(Quaternionf q, float x, float y, float z) { Pose p = f_85834_.getLast(); p.pose.rotateAround(q, x, y, z); p.normal.rotate(q); }
    public void m_166854_() { Pose p = f_85834_.getLast(); p.pose.identity(); p.normal.identity(); }
    public void m_252931_(Matrix4f m) { f_85834_.getLast().pose.mul(m); }
    public static final class Pose {
        final Matrix4f pose; final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
