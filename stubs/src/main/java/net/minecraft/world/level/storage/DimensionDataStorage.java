// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage (no registry serves the host).
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        // The load function is ignored and nothing is read from disk, while Minecraft first tries
        // saved data.
        return (T) cache.computeIfAbsent(name, n -> create.get());
    }
    @SuppressWarnings("unchecked")
    public Map<String, SavedData> all() { return cache; }
}
