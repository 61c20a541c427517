// Stand-in for Forge 1.20.1 net.minecraftforge.event.entity.player.AdvancementEvent (no registry serves the host).
package net.minecraftforge.event.entity.player;

import net.minecraft.advancements.Advancement;
import net.minecraft.world.entity.player.Player;

public class AdvancementEvent extends PlayerEvent {
    private final Advancement advancement;
    public AdvancementEvent(Player player, Advancement advancement) { super(player); this.advancement = advancement; }
    public Advancement getAdvancement() { return advancement; }
    public static class AdvancementEarnEvent extends AdvancementEvent { public AdvancementEarnEvent(Player p, Advancement a) { super(p, a); } }
}
