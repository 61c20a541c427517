/*
 * Counts worn wood rings and sets one luck modifier of LUCK_PER_RING per ring, added on the server
 * side. It refreshes on login, on clone and every 20th player tick. The modifier id is fixed, so
 * each refresh replaces the previous value, and zero rings remove the modifier.
 */
package com.privitro.apocalypse_ends.curios;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * 木戒：每枚佩戴的木戒提供 +1 幸运
 */
public class WoodRingLuckApplier {
    public static final double LUCK_PER_RING = 1.0D;
    private static final UUID MODIFIER_ID = EmbeddedItemNbtAttributeApplier.modifierId("wood_ring", "luck");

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
        int rings = 0;
        // Counts one per matching stack, whatever the stack's size.
        for (ItemStack ring : RingSlotData.getAllRings(player)) if (ring.m_41720_() == ModItems.WOOD_RING.get()) rings++;
        // For example, two wood rings give +2.0 luck and none removes the modifier.
        EmbeddedItemNbtAttributeApplier.setModifier(player, Attributes.f_22286_, MODIFIER_ID, "wood_ring_luck",
                rings * LUCK_PER_RING, AttributeModifier.Operation.ADDITION);
    }
}
