// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder (no registry serves the host).
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

public class StructurePiecesBuilder {
    public final List<Object> pieces = new ArrayList<>();
}
