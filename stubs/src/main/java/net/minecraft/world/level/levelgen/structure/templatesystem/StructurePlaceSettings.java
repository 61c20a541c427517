// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings (no registry serves the host).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
