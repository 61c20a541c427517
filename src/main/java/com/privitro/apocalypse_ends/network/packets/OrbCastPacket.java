/*
 * Casts the spell of the orb selected in the player's first worn ring; the message carries no
 * data. handle runs a fixed chain of checks (ring present, orb selected, item really an orb,
 * enough magic in the ring, orb not on cooldown), and each failure ends with a red action-bar
 * message. It then calls SpellEffectHandler.castSpell. Magic is spent and the cooldown started
 * only when the cast reports success, so a failed cast costs nothing.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.items.spellitem.SpellEffectHandler;
import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingSlotData;
import com.privitro.apocalypse_ends.spells.OrbData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: 施放戒环中选中的法球
 */
public class OrbCastPacket {

    public static void encode(OrbCastPacket msg, FriendlyByteBuf buf) {
    }

    public static OrbCastPacket decode(FriendlyByteBuf buf) {
        return new OrbCastPacket();
    }

    public static void handle(OrbCastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // 1. 检查戒环
            ItemStack ring = RingSlotData.getFirstRing(player);
            if (ring.m_41619_()) {
                player.m_5661_(Component.m_237113_("§c请佩戴戒环！"), true);
                return;
            }

            // 2. 获取选中的法球
            ItemStack orb = RingSlotData.getSelectedOrb(ring);
            if (orb.m_41619_()) {
                player.m_5661_(Component.m_237113_("§c没有选中的法球！"), true);
                return;
            }

            // 3. 验证是法球
            if (!OrbData.isOrb(orb)) {
                player.m_5661_(Component.m_237113_("§c选中的物品不是法球！"), true);
                return;
            }

            // Spell ID and cost are read only after the orb check, since both come from the orb's
            // data.
            String spellId = OrbData.getSpellId(orb);
            int manaCost = OrbData.getManaCost(orb);

            // 4. 检查魔法值
            if (!MagicSourceData.hasEnoughMagic(ring, manaCost)) {
                player.m_5661_(Component.m_237113_("§c魔法值不足！需要 " + manaCost + " 点"), true);
                return;
            }

            // 5. 检查冷却
            if (player.m_36335_().m_41519_(orb.m_41720_())) {
                player.m_5661_(Component.m_237113_("§c法术冷却中！"), true);
                return;
            }

            // 6. 施放法术
            boolean success = SpellEffectHandler
                    .castSpell(player.m_9236_(), player, spellId);

            // 7. 成功则消耗魔法值并进入冷却
            if (success) {
                MagicSourceData.consumeMagic(ring, manaCost);

                // 20 ticks, one second at the game's standard rate of 20 ticks per second.
                int cooldown = 20; // 20 tick
                player.m_36335_().m_41524_(orb.m_41720_(), cooldown);
            } else {
                player.m_5661_(Component.m_237113_("§c法术施放失败！"), true);
            }
        });
        // Marked handled at once; the checks and the cast run in the queued work.
        context.setPacketHandled(true);
    }
}
