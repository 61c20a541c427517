/*
 * Defines a curse on badge-carrying players that is lifted whenever GangyiBadgeItem.shouldApply is
 * true for them. It exposes a fixed damage multiplier, and its hurt hook runs the same guards as
 * shouldApply.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.GangyiBadgeItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class CurseWound extends AbstractCurse {
    private static final float DAMAGE_INCREASE = 0.40f;

    public CurseWound() {
        super("忆痕·中伤", 2);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        if (GangyiBadgeItem.shouldApply(player)) return false;
        return true;
    }

    @Override
    public void onPlayerHurt(Player victim, float amount, LivingEntity attacker) {
        if (victim == null) return;
        if (!CurseManager.hasCurseBadge(victim)) return;
        if (GangyiBadgeItem.shouldApply(victim)) return;

    }

    /**
     * Returns 1 + 0.40 = 1.4, so 10 damage scales to 14. The method checks no player itself, so
     * whether it applies rests on shouldApply.
     */
    public float getDamageMultiplier() {
        return 1.0f + DAMAGE_INCREASE;
    }
}
