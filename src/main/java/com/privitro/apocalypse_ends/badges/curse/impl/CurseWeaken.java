/*
 * Reduces outgoing damage by 30% for a player who carries the curse badge, unless a
 * FenyongBadgeItem is in their slots. shouldApply tells whether the curse is active for a player.
 * modifyAttackDamage finds the attacking player from a damage source and scales the amount. Both
 * methods use the same two badge checks.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.FenyongBadgeItem;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

public class CurseWeaken extends AbstractCurse {
    /**
     * Fraction taken off the damage, so 0.30 leaves 70% of each hit.
     */
    private static final float DAMAGE_REDUCTION = 0.30f;

    public CurseWeaken() {
        super("忆痕·颓弱", 1);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        if (FenyongBadgeItem.hasFenyongBadgeInSlots(player)) return false;
        return true;
    }

    /**
     * The attacker is the Player returned by source.m_7640_(), or the Player that m_19749_ returns
     * when a Projectile is found there. Any other source, or a player without the badge or with
     * the Fenyong badge, returns amount unchanged.
     */
    public float modifyAttackDamage(LivingEntity target, float amount, DamageSource source) {
        Player attacker = null;
        if (source.m_7640_() instanceof Player) {
            attacker = (Player) source.m_7640_();
        }
        if (source.m_7640_() instanceof Projectile) {
            Projectile projectile = (Projectile) source.m_7640_();
            if (projectile.m_19749_() instanceof Player) {
                attacker = (Player) projectile.m_19749_();
            }
        }
        if (attacker == null) return amount;
        if (!CurseManager.hasCurseBadge(attacker)) return amount;
        if (FenyongBadgeItem.hasFenyongBadgeInSlots(attacker)) return amount;

        // For example, 10 damage becomes 10 * (1 - 0.30) = 7.
        return amount * (1.0f - DAMAGE_REDUCTION);
    }
}
