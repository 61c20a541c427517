package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ToggleShenYunModePacket(InteractionHand hand) {

    public static void encode(ToggleShenYunModePacket packet, FriendlyByteBuf buf) {
        buf.writeEnum(packet.hand);
    }

    public static ToggleShenYunModePacket decode(FriendlyByteBuf buf) {
        return new ToggleShenYunModePacket(buf.readEnum(InteractionHand.class));
    }

    public static void handle(ToggleShenYunModePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player maybePlayer = context.player();
            if (!(maybePlayer instanceof ServerPlayer player)) return;

            ItemStack stack = player.getItemInHand(packet.hand);
            if (!(stack.getItem() instanceof ShenYunZhiQi_PoJieWanGeBow)) return;

            boolean nextMelee = !ShenYunZhiQi_PoJieWanGeBow.isMeleeMode(stack);
            ShenYunZhiQi_PoJieWanGeBow.setMeleeMode(stack, nextMelee);

            player.stopUsingItem();
            player.getInventory().setChanged();

            player.displayClientMessage(Component.literal(nextMelee ? "破界挽歌：近战模式" : "破界挽歌：远程模式"), true);
        });
    }
}
