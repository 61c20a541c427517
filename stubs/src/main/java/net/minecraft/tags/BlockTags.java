// Stand-in for Minecraft 1.20.1 net.minecraft.tags.BlockTags (no registry serves the host).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_144282_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("mineable/pickaxe"));
    // The other tools' tags (their DiggerItems mine at speed on them); no block the stand-in registers is in them.
    public static final TagKey<Block> f_144280_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("mineable/axe")),
        f_144281_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("mineable/hoe")),
        f_144283_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("mineable/shovel"));
}
