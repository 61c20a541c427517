// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.DefaultVertexFormat (no registry serves the host).
package com.mojang.blaze3d.vertex;

/**
 * Formats here carry only a name, none of Minecraft's vertex element lists.
 */
public class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat("BLOCK");
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
    public static final VertexFormat f_85814_ = new VertexFormat("POSITION");
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85816_ = new VertexFormat("POSITION_COLOR_NORMAL");
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX");
    public static final VertexFormat f_85818_ = new VertexFormat("POSITION_COLOR_TEX");
    public static final VertexFormat f_85819_ = new VertexFormat("POSITION_TEX_COLOR");
    public static final VertexFormat f_85820_ = new VertexFormat("POSITION_COLOR_TEX_LIGHTMAP");
    public static final VertexFormat NEW_ENTITY = f_85812_, POSITION_COLOR_TEX_LIGHTMAP = f_85820_, POSITION_TEX_COLOR = f_85819_;
}
