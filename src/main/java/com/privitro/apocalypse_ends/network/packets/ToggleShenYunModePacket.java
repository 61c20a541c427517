/*
 * Asks the server to switch the bow held in a given hand between melee and ranged mode. Only the
 * hand travels, written as an enum; the server reads the stack in that hand, flips the mode stored
 * on it, and shows the new mode in the action bar.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import java.util.function.Supplier;
import net.minecraftforge.network.NetworkEvent;

public record ToggleShenYunModePacket(InteractionHand hand) {

    public static void encode(ToggleShenYunModePacket packet, FriendlyByteBuf buf) {
        // The hand is written as an enum value, and decode must read the same InteractionHand
        // class in the same order.
        buf.m_130068_(packet.hand);
    }

    public static ToggleShenYunModePacket decode(FriendlyByteBuf buf) {
        return new ToggleShenYunModePacket(buf.m_130066_(InteractionHand.class));
    }

    public static void handle(ToggleShenYunModePacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            Player maybePlayer = context.get().getSender();
            if (!(maybePlayer instanceof ServerPlayer player)) return;

            // The stack is read on the server from the sent hand, so the client only picks a hand,
            // never the item.
            ItemStack stack = player.m_21120_(packet.hand);
            // Any other item in that hand ends the request without change.
            if (!(stack.m_41720_() instanceof ShenYunZhiQi_PoJieWanGeBow)) return;

            // The new mode is the inverse of the stored one, so each packet flips it once; two
            // packets return to the starting mode.
            boolean nextMelee = !ShenYunZhiQi_PoJieWanGeBow.isMeleeMode(stack);
            ShenYunZhiQi_PoJieWanGeBow.setMeleeMode(stack, nextMelee);

            player.m_5810_();
            player.m_150109_().m_6596_();

            // Passing true shows the text above the hotbar rather than in chat; the first string
            // names melee mode, the second ranged.
            player.m_5661_(Component.m_237113_(nextMelee ? "破界挽歌：近战模式" : "破界挽歌：远程模式"), true);
        });
    }
}
