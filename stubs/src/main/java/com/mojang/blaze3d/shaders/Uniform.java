// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.shaders.Uniform (no registry serves the host): keeps the last values set, uploads nothing.
package com.mojang.blaze3d.shaders;

import org.joml.Vector4f;

public class Uniform {
    private final String name;
    private float[] values = new float[4];
    public Uniform(String name) { this.name = name; }
    public String m_85599_() { return name; }
    public float[] values() { return values; }
    public void m_5985_(float v) { values[0] = v; }
    public void m_7971_(float a, float b) { values[0] = a; values[1] = b; }
    public void m_5889_(float a, float b, float c) { values[0] = a; values[1] = b; values[2] = c; }
    public void m_5805_(float a, float b, float c, float d) { values[0] = a; values[1] = b; values[2] = c; values[3] = d; }
    public void m_142558_(Vector4f v) { m_5805_(v.x, v.y, v.z, v.w); }
    /**
     * Copies arrays of any length, growing for longer ones; Minecraft's Uniform ignores an array
     * shorter than its count.
     */
    public void m_5941_(float[] v) { if (v.length > values.length) values = new float[v.length]; System.arraycopy(v, 0, values, 0, v.length); }
    public void m_142617_(int v) { values[0] = v; }
    public void m_142326_(int v) { values[0] = v; }
}
