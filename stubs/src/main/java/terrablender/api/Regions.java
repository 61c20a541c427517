// Stand-in for TerraBlender terrablender.api.Regions (no registry serves the host).
package terrablender.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class Regions {
    private static final Map<RegionType, List<Region>> REGIONS = new EnumMap<>(RegionType.class);

    private Regions() {
    }

    public static synchronized void register(Region region) {
        List<Region> list = REGIONS.computeIfAbsent(region.getType(), type -> new ArrayList<>());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(region.getName())) {
                list.set(i, region);
                return;
            }
        }
        list.add(region);
    }

    public static synchronized void remove(RegionType type, ResourceLocation name) {
        get(type).removeIf(r -> r.getName().equals(name));
    }

    public static synchronized List<Region> get(RegionType type) {
        return REGIONS.computeIfAbsent(type, t -> new ArrayList<>());
    }

    public static synchronized int getIndex(RegionType type, ResourceLocation name) {
        List<Region> list = get(type);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) return i;
        }
        throw new IllegalArgumentException("No region named " + name + " of type " + type);
    }

    public static synchronized int getCount(RegionType type) {
        return get(type).size();
    }
}
