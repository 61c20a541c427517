// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.StructureType (no registry serves the host).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

public interface StructureType<S extends Structure> {
    StructureType<Structure> f_226867_ = () -> null;
    Codec<S> codec();
}
