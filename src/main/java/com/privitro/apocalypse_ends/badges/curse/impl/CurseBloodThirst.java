/*
 * A curse that halves the player's incoming heals and returns 10% of the damage the player deals
 * as healing. onLivingHurt sets a persistent-data flag around its own heal call. onLivingHeal
 * leaves any heal made while that flag is set at full size, so lifesteal is not halved.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.ShengmingBadgeItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHealEvent;

/**
 * 忆痕·嗜血 - 一切治疗效果减半，只有饮血（攻击）才能回复：造成伤害时回复伤害的 10%
 */
public class CurseBloodThirst extends AbstractCurse {
    private static final float HEAL_MULTIPLIER = 0.5F;
    private static final float LIFESTEAL = 0.10F;

    public CurseBloodThirst() {
        super("忆痕·嗜血", 3);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        return !ShengmingBadgeItem.hasShengmingBadgeInSlots(player);
    }

    public void onLivingHeal(Player player, float amount, LivingHealEvent event) {
        if (player.getPersistentData().m_128471_("CurseBloodThirst_Feeding")) return;
        // Example: a 4-point heal becomes 2.
        event.setAmount(amount * HEAL_MULTIPLIER);
    }

    @Override
    public void onLivingHurt(LivingEntity target, float amount, LivingEntity directAttacker) {
        // Skips attackers that are not players, self-hits, and zero or negative damage.
        if (!(directAttacker instanceof Player player) || target == player || amount <= 0) return;
        player.getPersistentData().m_128379_("CurseBloodThirst_Feeding", true);
        try {
            // Example: dealing 20 damage heals 2. The finally block clears the flag even if the
            // heal throws, so later heals are not left unhalved.
            player.m_5634_(amount * LIFESTEAL);
        } finally {
            player.getPersistentData().m_128473_("CurseBloodThirst_Feeding");
        }
    }
}
