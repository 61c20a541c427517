// Stand-in for Forge 1.20.1 net.minecraftforge.event.entity.player.AttackEntityEvent (no registry serves the host).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class AttackEntityEvent extends PlayerEvent {
    private final Entity target;
    public AttackEntityEvent(Player player, Entity target) { super(player); this.target = target; }
    public Entity getTarget() { return target; }
}
