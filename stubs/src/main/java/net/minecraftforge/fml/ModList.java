// Stand-in for Forge 1.20.1 net.minecraftforge.fml.ModList (no registry serves the host).
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Only these ids and setLoaded ones count as loaded, unlike Forge's scanned list.
     */
    private static final Set<String> LOADED = new LinkedHashSet<>(Set.of("minecraft", "forge"));
    public static ModList get() { return INSTANCE; }
    public static void setLoaded(String... modIds) { synchronized (LOADED) { for (String id : modIds) LOADED.add(id); } }
    public boolean isLoaded(String modId) { synchronized (LOADED) { return LOADED.contains(modId); } }
    public int size() { synchronized (LOADED) { return LOADED.size(); } }
}
