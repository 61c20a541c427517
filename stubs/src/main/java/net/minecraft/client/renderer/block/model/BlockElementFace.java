// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.BlockElementFace (no registry serves the host).
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BlockElementFace {
    public final Direction f_111354_;
    public final int f_111355_;
    public final String f_111356_;
    /**
     * No UV field here, unlike the game's face.
     */
    public BlockElementFace(Direction cullFace, int tintIndex, String texture) { f_111354_ = cullFace; f_111355_ = tintIndex; f_111356_ = texture; }
}
