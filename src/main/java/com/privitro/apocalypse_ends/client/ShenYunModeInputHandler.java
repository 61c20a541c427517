/*
 * Handles the use-item input while the Screen.m_96637_ check holds. When the stack in the
 * triggering hand is a ShenYunZhiQi_PoJieWanGeBow, it flips the bow's melee mode locally and tells
 * the server with a toggle packet. It then cancels the input so the normal use and hand swing do
 * not happen.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.ToggleShenYunModePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ShenYunModeInputHandler {
    private ShenYunModeInputHandler() {
    }

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        // Returns before any other work unless this is a use-item input and the Screen check
        // passes, so ordinary right-clicks fall through untouched.
        if (!event.isUseItem() || !Screen.m_96637_()) return;

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        InteractionHand hand = event.getHand();
        if (hand == null) return;

        ItemStack stack = minecraft.f_91074_.m_21120_(hand);
        if (!(stack.m_41720_() instanceof ShenYunZhiQi_PoJieWanGeBow)) return;

        // The packet carries only the hand, not the new mode value, while the client state is
        // flipped here immediately.
        ShenYunZhiQi_PoJieWanGeBow.setMeleeMode(stack, !ShenYunZhiQi_PoJieWanGeBow.isMeleeMode(stack));
        PacketHandler.sendToServer(new ToggleShenYunModePacket(hand));
        event.setSwingHand(false);
        // Cancelling stops the vanilla use handling, so the bow is not drawn on the same click
        // that switches modes.
        event.setCanceled(true);
    }
}
