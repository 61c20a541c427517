/*
 * Scales damage dealt by a ServerPlayer according to how many embedded entries across all of the
 * player's rings have the InheritPlayerAttributes NBT flag set. Each flagged entry adds 5 %. The
 * bonus is applied once, as a multiplier on the event amount.
 */
package com.privitro.apocalypse_ends.network;

import com.privitro.apocalypse_ends.rings.RingHoleData;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * 动态属性：戒指中每件“继承玩家属性”的嵌入物（非原版物品）使玩家造成的伤害 +5%
 */
public class DynamicAttributeHandler {
    public static final float BONUS_PER_ENTRY = 0.05F;

    public static void onPlayerAttack(LivingHurtEvent event) {
        // Skips damage that a ServerPlayer did not cause, and damage a player deals to itself.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player) || event.getEntity() == player) return;
        int inherit = 0;
        for (ItemStack ring : RingSlotData.getAllRings(player)) {
            for (RingHoleData.HoleEntry e : RingHoleData.getHoleEntries(ring)) {
                // Only occupied holes with a non-null tag are counted, and every flagged entry in
                // every ring adds one.
                if (e.occupied && e.itemTag != null && e.itemTag.m_128471_("InheritPlayerAttributes")) inherit++;
            }
        }
        // The bonus is additive per entry and then multiplies the amount. For example, 3 entries
        // turn 10 damage into 10 × 1.15 = 11.5.
        if (inherit > 0) event.setAmount(event.getAmount() * (1.0F + BONUS_PER_ENTRY * inherit));
    }
}
