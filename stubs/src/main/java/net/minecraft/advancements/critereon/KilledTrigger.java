// Stand-in for Minecraft 1.20.1 net.minecraft.advancements.critereon.KilledTrigger (no registry serves the host).
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class KilledTrigger {
    public interface Listener { void killed(ServerPlayer player, Entity entity, DamageSource source); }
    private final List<Listener> listeners = new ArrayList<>();
    public void addListener(Listener l) { listeners.add(l); }
    /**
     * Calls every listener; Minecraft calls only that player's matching listeners.
     */
    public void m_48104_(ServerPlayer player, Entity entity, DamageSource source) { for (Listener l : listeners) l.killed(player, entity, source); }
}
