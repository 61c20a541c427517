/*
 * Toggles a per-player servant mode, stored as a flag under TAG_SERVANT_MODE in the player's
 * persistent data. The empty client request reaches handle, which checks the first ring and its
 * selected orb and turns the mode off if it is already on. Otherwise it charges the orb's mana
 * cost from the ring and sets the flag. tryConvertServant, called with an attack target, spends
 * the flag by writing the player's UUID onto a Mob; cancelServantMode clears it without converting
 * anything.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingSlotData;
import com.privitro.apocalypse_ends.spells.OrbData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: 施放戒环选中的仆从法晶，开启仆从模式；仆从模式下攻击生物将其转化为仆从
 */
public class OrbCastSpellPacket {

    /**
     * Key in the player's persistent data; while it is set to true, the player is in servant mode.
     */
    public static final String TAG_SERVANT_MODE = "apocalypse_ends_servant_mode";
    /**
     * Key written on a converted mob, holding the owner's UUID in its toString form.
     */
    public static final String TAG_SERVANT_OWNER = "apocalypse_ends_servant_owner";
    /** 可转化目标的最大生命上限（Boss 不可转化） */
    private static final float MAX_CONVERT_HEALTH = 200.0F;

    /**
     * The request has no payload: encode writes nothing and decode builds a fresh instance.
     */
    public static void encode(OrbCastSpellPacket msg, FriendlyByteBuf buf) {
    }

    public static OrbCastSpellPacket decode(FriendlyByteBuf buf) {
        return new OrbCastSpellPacket();
    }

    public static void handle(OrbCastSpellPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // Checks run in this order: ring present, selected orb has spell id "servant", then
            // the toggle, then mana. Casting while the mode is already on therefore cancels it and
            // costs nothing.
            ItemStack ring = RingSlotData.getFirstRing(player);
            if (ring.m_41619_()) {
                player.m_5661_(Component.m_237113_("§c请佩戴戒环！"), true);
                return;
            }
            ItemStack orb = RingSlotData.getSelectedOrb(ring);
            // The literal is compared against the spell id, so a null spell id fails the check
            // rather than throwing.
            if (orb.m_41619_() || !"servant".equals(OrbData.getSpellId(orb))) {
                player.m_5661_(Component.m_237113_("§c选中的法球不是仆从法晶！"), true);
                return;
            }
            if (isServantMode(player)) {
                cancelServantMode(player);
                return;
            }
            int manaCost = OrbData.getManaCost(orb);
            if (!MagicSourceData.hasEnoughMagic(ring, manaCost)) {
                player.m_5661_(Component.m_237113_("§c魔法值不足！需要 " + manaCost + " 点"), true);
                return;
            }
            // Reached only after hasEnoughMagic passed, and mana is taken before the flag is set.
            MagicSourceData.consumeMagic(ring, manaCost);
            player.getPersistentData().m_128379_(TAG_SERVANT_MODE, true);
            player.m_5661_(Component.m_237113_("§a✦ 仆从模式已开启：攻击生物将其转化为仆从"), true);
        });
        context.setPacketHandled(true);
    }

    public static boolean isServantMode(Player player) {
        // A null player counts as not being in servant mode.
        return player != null && player.getPersistentData().m_128471_(TAG_SERVANT_MODE);
    }

    /** 解除仆从模式（切换槽位、取下戒环时） */
    public static void cancelServantMode(Player player) {
        // Returns early when the mode is already off, so no "cancelled" message is shown twice.
        if (!isServantMode(player)) return;
        player.getPersistentData().m_128473_(TAG_SERVANT_MODE);
        player.m_5661_(Component.m_237113_("§7仆从模式已解除"), true);
    }

    /** 仆从模式下攻击生物：转化为该玩家的仆从，消耗本次仆从模式 */
    public static boolean tryConvertServant(ServerPlayer player, LivingEntity target) {
        // Returns false without a message when the mode is off, the target is not a Mob, or
        // m_6084_ is false; only the health cap below tells the player why.
        if (!isServantMode(player) || !(target instanceof Mob mob) || !mob.m_6084_()) return false;
        if (mob.m_21233_() > MAX_CONVERT_HEALTH) {
            player.m_5661_(Component.m_237113_("§c目标过于强大，无法转化！"), true);
            return false;
        }
        mob.getPersistentData().m_128359_(TAG_SERVANT_OWNER, player.m_20148_().toString());
        mob.m_6710_(null);
        mob.m_21530_();
        // The flag is removed after a conversion, so one cast converts at most one mob.
        player.getPersistentData().m_128473_(TAG_SERVANT_MODE);
        player.m_5661_(Component.m_237113_("§a✦ 已将 " + mob.m_7755_().getString() + " 转化为仆从"), true);
        return true;
    }
}
