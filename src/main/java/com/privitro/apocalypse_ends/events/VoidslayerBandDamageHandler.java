/*
 * Scales hurt amounts for players whose band is active: damage they deal, directly or through a
 * projectile they own, is doubled, and damage they take is halved. setActive marks a player's
 * UUID. isActive keeps that mark only while VoidslayerBandTrinket.isActive still returns true, and
 * drops it on the first check that fails.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.items.VoidslayerBandTrinket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * 弑墟·Voidslayer：发动期间造成的伤害翻倍，受到的伤害减半
 */
public class VoidslayerBandDamageHandler {
    /**
     * Only Boolean.TRUE is ever stored, so the presence of a key is the flag itself; the
     * concurrent map tolerates access from more than one thread.
     */
    private static final Map<UUID, Boolean> ACTIVE = new ConcurrentHashMap<>();
    public static final float DAMAGE_MULTIPLIER = 2.0F;
    public static final float DAMAGE_TAKEN_MULTIPLIER = 0.5F;

    public static void setActive(ServerPlayer player) {
        if (player != null) ACTIVE.put(player.m_20148_(), Boolean.TRUE);
    }

    private static boolean isActive(ServerPlayer player) {
        if (!ACTIVE.containsKey(player.m_20148_())) return false;
        if (VoidslayerBandTrinket.isActive(player)) return true;
        ACTIVE.remove(player.m_20148_());
        return false;
    }

    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        ServerPlayer attacker = null;
        // The m_7639_ entity is tried first; the owner of a Projectile from m_7640_ is used only
        // when that is not a ServerPlayer.
        if (event.getSource().m_7639_() instanceof ServerPlayer sp) attacker = sp;
        else if (event.getSource().m_7640_() instanceof Projectile p && p.m_19749_() instanceof ServerPlayer sp) attacker = sp;
        // Self-inflicted damage skips the doubling but can still be halved by the next step.
        if (attacker != null && attacker != event.getEntity() && isActive(attacker)) {
            event.setAmount(event.getAmount() * DAMAGE_MULTIPLIER);
        }
        // When attacker and victim are both active, both steps apply: 10 becomes 20, then 10.
        if (event.getEntity() instanceof ServerPlayer victim && isActive(victim)) {
            event.setAmount(event.getAmount() * DAMAGE_TAKEN_MULTIPLIER);
        }
    }
}
