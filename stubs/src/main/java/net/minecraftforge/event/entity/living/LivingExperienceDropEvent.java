// Stand-in for Forge 1.20.1 net.minecraftforge.event.entity.living.LivingExperienceDropEvent (no registry serves the host).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
    private final Player attackingPlayer; private final int originalExperience; private int droppedExperience;
    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int originalExperience) { super(entity); this.attackingPlayer = attackingPlayer; this.originalExperience = droppedExperience = originalExperience; }
    public int getDroppedExperience() { return droppedExperience; }
    public void setDroppedExperience(int v) { droppedExperience = v; }
    public Player getAttackingPlayer() { return attackingPlayer; }
    public int getOriginalExperience() { return originalExperience; }
}
