// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.BakedQuad (no registry serves the host): vertex data, face, tint and sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    protected final int[] f_111293_;
    protected final int f_111294_;
    protected final Direction f_111295_;
    protected final TextureAtlasSprite f_111296_;
    private final boolean shade;
    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) { f_111293_ = vertices; f_111294_ = tintIndex; f_111295_ = direction; f_111296_ = sprite; this.shade = shade; }
    public int[] m_111303_() { return f_111293_; }
    public boolean m_111304_() { return f_111294_ != -1; }
    public int m_111305_() { return f_111294_; }
    public Direction m_111306_() { return f_111295_; }
    public TextureAtlasSprite m_173410_() { return f_111296_; }
    public boolean m_111307_() { return shade; }
}
