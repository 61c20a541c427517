/*
 * Counts the wooden swords embedded in all of the player's rings and sets one attack damage
 * modifier of DAMAGE_PER_SWORD per sword, added on the server side. It refreshes on login, on
 * clone and every 20th player tick. The modifier id is fixed, so each refresh replaces the last
 * value, and a count of zero removes the modifier.
 */
package com.privitro.apocalypse_ends.curios;

import com.privitro.apocalypse_ends.rings.RingHoleData;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * 戒指中嵌入的木剑：每把为佩戴者提供 +1 攻击伤害
 */
public class EmbeddedWoodenSwordAttackApplier {
    public static final double DAMAGE_PER_SWORD = 1.0D;
    /**
     * A fixed id whose kind differs from the ids used for NBT embeds, so the two appliers never
     * overwrite each other.
     */
    private static final UUID MODIFIER_ID = EmbeddedItemNbtAttributeApplier.modifierId("wooden_sword", "attack");

    public static void onPlayerClone(PlayerEvent.Clone event) {
        refresh(event.getEntity());
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        refresh(event.getEntity());
    }

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player.f_19797_ % 20 == 0) refresh(event.player);
    }

    public static void refresh(Player player) {
        if (player == null || player.m_9236_().f_46443_) return;
        int swords = 0;
        // For example, two swords in one ring and one in another give +3.0 attack damage.
        for (ItemStack ring : RingSlotData.getAllRings(player)) swords += RingHoleData.getEmbeddedWoodenSwordCount(ring);
        EmbeddedItemNbtAttributeApplier.setModifier(player, Attributes.f_22281_, MODIFIER_ID, "ring_embedded_wooden_sword",
                swords * DAMAGE_PER_SWORD, AttributeModifier.Operation.ADDITION);
    }
}
