// Stand-in for Minecraft 1.20.1 com.mojang.math.Transformation (no registry serves the host): a real JOML matrix.
package com.mojang.math;

import org.joml.Matrix4f;

public final class Transformation {
    private static final Transformation IDENTITY = new Transformation(new Matrix4f());
    private final Matrix4f matrix;
    public Transformation(Matrix4f matrix) { this.matrix = matrix == null ? new Matrix4f() : new Matrix4f(matrix); }
    public static Transformation m_121093_() { return IDENTITY; }
    public Matrix4f m_252783_() { return new Matrix4f(matrix); }
    public Transformation m_121096_(Transformation other) { return new Transformation(new Matrix4f(matrix).mul(other.matrix)); }
    public boolean isIdentity() { return matrix.equals(new Matrix4f()); }
}
