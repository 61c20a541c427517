// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.SpawnEggItem (no registry serves the host).
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final int backgroundColor, highlightColor;
    private final EntityType<?> defaultType;
    public SpawnEggItem(EntityType<? extends Mob> type, int background, int highlight, Item.Properties p) {
        super(p); this.defaultType = type; this.backgroundColor = background; this.highlightColor = highlight;
        if (type != null) BY_ID.put(type, this);
    }
    public int m_43211_(int layer) { return layer == 0 ? backgroundColor : highlightColor; }
    public static SpawnEggItem m_43213_(EntityType<?> type) { return BY_ID.get(type); }
    public EntityType<?> m_43228_(CompoundTag tag) { return getDefaultType(); }
    protected EntityType<?> getDefaultType() { return defaultType; }
}
