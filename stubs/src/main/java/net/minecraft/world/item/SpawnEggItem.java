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
    /**
     * The tag argument is ignored in this stub and the egg's own type is always returned, whereas
     * Minecraft reads an entity id from the stack's EntityTag.
     */
    public EntityType<?> m_43228_(CompoundTag tag) { return getDefaultType(); }
    protected EntityType<?> getDefaultType() { return defaultType; }
    /** Used on a block: the egg's entity spawns there (beside the clicked face of a solid block) and one egg is used up. */
    @Override public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        if (!(context.m_43725_() instanceof net.minecraft.server.level.ServerLevel level)) return net.minecraft.world.InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        net.minecraft.core.BlockPos pos = context.m_8083_();
        net.minecraft.core.Direction face = context.m_43719_();
        // Unlike Minecraft, clicking a mob spawner does not set that spawner's entity here; the
        // egg spawns a mob as it would on any block.
        net.minecraft.core.BlockPos at = level.m_8055_(pos).m_280296_() ? pos.m_121945_(face) : pos;
        if (m_43228_(stack.m_41783_()).m_20592_(level, stack, context.m_43723_(), at, net.minecraft.world.entity.MobSpawnType.SPAWN_EGG, true, !pos.equals(at) && face == net.minecraft.core.Direction.UP) != null) stack.m_41774_(1);
        return net.minecraft.world.InteractionResult.CONSUME;
    }
}
