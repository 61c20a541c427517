// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.VertexSorting (no registry serves the host).
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting f_276450_ = new VertexSorting() {};
    VertexSorting f_276633_ = new VertexSorting() {};
}
