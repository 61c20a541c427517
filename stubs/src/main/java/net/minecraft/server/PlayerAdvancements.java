// Stand-in for Minecraft 1.20.1 net.minecraft.server.PlayerAdvancements (no registry serves the host).
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    public PlayerAdvancements(ServerPlayer player) { this.player = player; }
    /** Grants one criterion; the grant that completes the advancement posts Forge's AdvancementEarnEvent. */
    public boolean m_135988_(Advancement adv, String criterion) {
        if (adv == null) return false;
        AdvancementProgress p = m_135996_(adv);
        boolean wasDone = p.m_8193_();
        if (!p.m_8196_(criterion)) return false;
        // Completion only posts the event in this stub; Minecraft also grants the advancement's
        // rewards and may announce it in chat.
        if (!wasDone && p.m_8193_()) MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, adv));
        return true;
    }
    public AdvancementProgress m_135996_(Advancement adv) {
        return progress.computeIfAbsent(adv, a -> { AdvancementProgress p = new AdvancementProgress(); p.m_8198_(a); return p; });
    }
}
