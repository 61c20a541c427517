package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.ToggleShenYunModePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.InputEvent;

public final class ShenYunModeInputHandler {
    private ShenYunModeInputHandler() {
    }

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem() || !Screen.hasControlDown()) return;

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        InteractionHand hand = event.getHand();
        if (hand == null) return;

        ItemStack stack = minecraft.player.getItemInHand(hand);
        if (!(stack.getItem() instanceof ShenYunZhiQi_PoJieWanGeBow)) return;

        ShenYunZhiQi_PoJieWanGeBow.setMeleeMode(stack, !ShenYunZhiQi_PoJieWanGeBow.isMeleeMode(stack));
        PacketHandler.sendToServer(new ToggleShenYunModePacket(hand));
        event.setSwingHand(false);
        event.setCanceled(true);
    }
}
