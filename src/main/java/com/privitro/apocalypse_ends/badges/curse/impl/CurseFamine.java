/*
 * Implements a curse that, on the server and only for non-creative players it applies to, wipes
 * any stored saturation every tick and adds exhaustion once every 20 ticks, so hunger drains
 * steadily.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.CanshiBadgeItem;

import net.minecraft.world.entity.player.Player;

/**
 * 忆痕·饥荒 - 饥饿加速消耗，饱和度无法积存
 */
public class CurseFamine extends AbstractCurse {
    /**
     * Added once per 20 ticks; with saturation held at zero, this exhaustion can only come out of
     * the food level.
     */
    private static final float EXHAUSTION_PER_SECOND = 1.0F;

    public CurseFamine() {
        super("忆痕·饥荒", 8);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        // Applies only when the player carries the curse badge and the Canshi badge's check does
        // not apply.
        return !CanshiBadgeItem.shouldApply(player);
    }

    @Override
    public void onPlayerTick(Player player) {
        if (player.m_9236_().f_46443_ || player.m_7500_() || !shouldApply(player)) return;
        if (player.m_36324_().m_38722_() > 0.0F) player.m_36324_().m_38717_(0.0F);
        if (player.f_19797_ % 20 == 0) player.m_36324_().m_38703_(EXHAUSTION_PER_SECOND);
    }
}
