// Stand-in for Minecraft com.mojang.blaze3d.vertex.VertexFormat: a plain host class so the mod compiles and runs without the real host.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
}
