// Stand-in for Minecraft 1.20.1 net.minecraft.tags.BlockTags (no registry serves the host).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> f_144282_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("mineable/pickaxe"));
    // The vanilla members (those of the data pack's tag that the stand-in registers), bound as the server's tag load would.
    static {
        bind(f_144282_, Blocks.f_50069_, Blocks.f_49995_, Blocks.f_49996_, Blocks.f_49997_, Blocks.f_49998_, Blocks.f_50059_, Blocks.f_50089_, Blocks.f_50173_,
            Blocks.f_50264_, Blocks.f_50331_, Blocks.f_152467_, Blocks.f_152468_, Blocks.f_152469_, Blocks.f_152472_, Blocks.f_152473_, Blocks.f_152474_,
            Blocks.f_152479_, Blocks.f_50722_, Blocks.f_50085_, Blocks.f_50259_);
    }
    private static void bind(TagKey<Block> tag, Block... blocks) { for (Block b : blocks) b.m_204297_().bindTag(tag); }
}
