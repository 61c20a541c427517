// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.saveddata.SavedData (no registry serves the host).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;
    public abstract CompoundTag m_7176_(CompoundTag tag);
    public void m_77762_() { dirty = true; }
}
