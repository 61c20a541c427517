// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.builders.CubeListBuilder (no registry serves the host): collects cube definitions.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs, yTexOffs;
    private boolean mirror;
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }
    public CubeListBuilder m_171514_(int x, int y) { xTexOffs = x; yTexOffs = y; return this; }
    public CubeListBuilder m_171480_() { return m_171555_(true); }
    public CubeListBuilder m_171555_(boolean m) { mirror = m; return this; }
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation def) { cubes.add(new CubeDefinition(null, xTexOffs, yTexOffs, x, y, z, w, h, d, def, mirror)); return this; }
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) { return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_); }
    public CubeListBuilder m_171506_(float x, float y, float z, float w, float h, float d, boolean m) { cubes.add(new CubeDefinition(null, xTexOffs, yTexOffs, x, y, z, w, h, d, CubeDeformation.f_171458_, m)); return this; }
    public CubeListBuilder m_171525_(String name, float x, float y, float z, int w, int h, int d, CubeDeformation def, int u, int v) { cubes.add(new CubeDefinition(name, u, v, x, y, z, w, h, d, def, mirror)); return this; }
    public List<CubeDefinition> m_171557_() { return List.copyOf(cubes); }
    /**
     * Keeps no texture scale; the real CubeDefinition also holds one, 1 for every cube these
     * builders add.
     */
    public record CubeDefinition(String comment, int texU, int texV, float x, float y, float z, float w, float h, float d, CubeDeformation grow, boolean mirror) {}
}
