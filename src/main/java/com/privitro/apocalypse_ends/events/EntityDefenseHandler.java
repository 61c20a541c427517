/*
 * Handles LivingHurtEvent to cap damage for entities tagged by applyDefense and to reroute player
 * damage against ApostleTerminatorEntity. A tagged entity takes at most 15 per hit. When a player
 * hits the terminator without an equipped amulet, half the damage goes back to the player and the
 * hit is cancelled. With the amulet, the hit is limited to 10% of the terminator's max health,
 * applied through ForceDamageUtil with a player damage source, and the event is cancelled. Hits
 * from sources other than players pass through with only the tag cap applied.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.privitro.apocalypse_ends.items.ApocalypseAmulet;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class EntityDefenseHandler {

    private static final float DAMAGE_CAP = 15.0f;
    private static final float TERMINATOR_MAX_DAMAGE_PCT = 0.1f; // 终结者单次受伤上限（最大生命比例）

    public static void onDamage(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();

        // This reads the boolean value, so an entry stored as false gives no cap, unlike the
        // key-presence check in EntityDamageUtil.
        if (entity.getPersistentData().m_128471_("apocalypse_defense")) {
            float original = event.getAmount();
            event.setAmount(Math.min(original, DAMAGE_CAP));
        }

        // The cap runs first, so a tagged terminator's branches see the amount already capped at
        // 15.
        if (entity instanceof ApostleTerminatorEntity) {
            ApostleTerminatorEntity terminator = (ApostleTerminatorEntity) entity;

            if (source.m_7639_() instanceof Player player) {
                // 未装备启示护符 → 反弹50%本应受到的伤害
                if (!ApocalypseAmulet.hasApocalypseAmuletEquipped(player)) {
                    // For example, a 30 damage hit reflects 15, or 7.5 if the cap already cut it
                    // to 15.
                    float reflect = event.getAmount() * 0.5f;
                    player.m_6469_(terminator.m_269291_().m_269333_(terminator), reflect);
                    event.setCanceled(true);
                    event.setAmount(0);
                    return;
                }

                // 装备了护符 → Boss 只能受到 10% 最大血量上限的伤害
                float actualDamage = event.getAmount();
                // For example, max health 1000 allows 100, so a 250 hit becomes 100 and is passed
                // on as the fraction 0.1.
                float maxAllowed = terminator.m_21233_() * TERMINATOR_MAX_DAMAGE_PCT;
                float cappedDamage = Math.min(actualDamage, maxAllowed);

                DamageSource playerSource = terminator.m_269291_().m_269075_(player);
                ForceDamageUtil.damagePercentMaxHealth(terminator, cappedDamage / terminator.m_21233_(), playerSource);
                event.setAmount(0);
                event.setCanceled(true);

                // 设置受击计时
                terminator.f_20916_ = 10;
                terminator.f_19802_ = 10;
            }
        }
    }

    public static void applyDefense(Entity entity) {
        // Stores the tag read by onDamage and by EntityDamageUtil's owner check.
        entity.getPersistentData().m_128379_("apocalypse_defense", true);
    }
}
