// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.BlockElement (no registry serves the host): a box with its faces.
package net.minecraft.client.renderer.block.model;

import java.util.Map;
import net.minecraft.core.Direction;
import org.joml.Vector3f;

public class BlockElement {
    public final Vector3f f_111308_, f_111309_;
    public final Map<Direction, BlockElementFace> f_111310_;
    public final Object f_111311_;
    public final boolean f_111312_;
    public BlockElement(Vector3f from, Vector3f to, Map<Direction, BlockElementFace> faces, Object rotation, boolean shade) { f_111308_ = from; f_111309_ = to; f_111310_ = faces; f_111311_ = rotation; f_111312_ = shade; }
}
