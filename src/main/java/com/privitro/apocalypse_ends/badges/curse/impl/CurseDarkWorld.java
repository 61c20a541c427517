/*
 * A curse that applies hidden darkness while the player is in the dark time window or below Y 0;
 * when YanyangBadgeItem applies, the effect is removed instead.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.YanyangBadgeItem;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

/**
 * 忆痕·暗世 - 夜晚与地下时黑暗侵蚀视野
 */
public class CurseDarkWorld extends AbstractCurse {

    public CurseDarkWorld() {
        super("忆痕·暗世", 7);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        return !YanyangBadgeItem.shouldApply(player);
    }

    public static boolean isDark(Player player) {
        // Example: an m_46468_ value of 37000 gives 13000, which is inside the dark window [13000,
        // 23000). A value of exactly 23000 is not dark.
        long time = player.m_9236_().m_46468_() % 24000L;
        return (time >= 13000L && time < 23000L) || player.m_20186_() < 0.0;
    }

    @Override
    public void onPlayerTick(Player player) {
        // Runs on the server only, once every 20 ticks of the player's f_19797_ count.
        if (player.m_9236_().f_46443_ || player.f_19797_ % 20 != 0) return;
        if (!CurseManager.hasCurseBadge(player)) return;
        if (YanyangBadgeItem.shouldApply(player)) {
            if (player.m_21023_(MobEffects.f_216964_)) player.m_21195_(MobEffects.f_216964_);
            return;
        }
        // The 60-tick effect outlasts the 20-tick check interval, so it is refreshed before it
        // expires and ends within 60 ticks once the condition stops. The two false flags make it
        // non-ambient and hide its particles.
        if (isDark(player)) player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
    }
}
