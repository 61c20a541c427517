// Stand-in for Forge 1.20.1 net.minecraftforge.event.entity.player.EntityItemPickupEvent (no registry serves the host).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.HasResult;

@Cancelable @HasResult
public class EntityItemPickupEvent extends PlayerEvent {
    private final ItemEntity item;
    public EntityItemPickupEvent(Player player, ItemEntity item) { super(player); this.item = item; }
    public ItemEntity getItem() { return item; }
}
