/*
 * Client setup hooks: an item property that exposes the source bottle's fill fraction to its
 * model, and a HUD overlay for ring slots.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.client.gui.RingSlotOverlay;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.SourceBottleItem;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class ClientModEvents {

    public static void onClientSetup(FMLClientSetupEvent event) {
        // Runs through enqueueWork, so the property is registered on the main thread instead of
        // during parallel setup.
        event.enqueueWork(() -> {
            ItemProperties.register(
                ModItems.SOURCE_BOTTLE.get(),
                new ResourceLocation("apocalypse_ends", "fill_level"),
                (stack, level, entity, seed) -> {
                    // Returns the fill fraction, so a bottle filled to half of MAX_FILL reports
                    // 0.5 to the model's fill_level overrides.
                    return SourceBottleItem.getFillAmount(stack) / (float) SourceBottleItem.MAX_FILL;
                }
            );
            System.out.println("[源力瓶] fill_level 已注册");
        });
    }

    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        // registerAboveAll places ring_slots on top of all other registered HUD overlays.
        event.registerAboveAll("ring_slots", RingSlotOverlay.HUD_RING_SLOTS);
    }
}
