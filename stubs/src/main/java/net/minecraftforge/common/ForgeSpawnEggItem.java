// Stand-in for Forge 1.20.1 net.minecraftforge.common.ForgeSpawnEggItem (no registry serves the host).
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) { super(null, backgroundColor, highlightColor, props); this.typeSupplier = type; }
    @Override protected EntityType<?> getDefaultType() { return typeSupplier.get(); }
    /**
     * This ignores the tag, while the game's spawn egg first takes an entity id from the tag's
     * EntityTag.
     */
    @Override public EntityType<?> m_43228_(CompoundTag tag) { return getDefaultType(); }
}
