// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor (no registry serves the host).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public abstract class StructureProcessor {
    protected abstract StructureProcessorType<?> m_6953_();
}
