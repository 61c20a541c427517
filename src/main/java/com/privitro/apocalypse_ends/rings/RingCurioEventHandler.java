/*
 * Runs ring-slot bookkeeping on the server when a Curios slot changes and when a player attacks.
 * Taking a ring out of a slot without putting another ring in its place ends servant mode and
 * removes that ring's attribute modifiers, while putting a ring in applies its modifiers; both use
 * the single UUID held in BASE_ID. Each server-side slot change, ring or not, ends with the
 * time-stop expiry check. Attacking a living target hands it to the servant-conversion routine.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.network.packets.OrbCastSpellPacket;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import top.theillusivec4.curios.api.event.CurioChangeEvent;

public class RingCurioEventHandler {

    /**
     * Built from a fixed string, so it is the same on every run and every player, letting the
     * removal path address the modifiers the apply path added.
     */
    private static final UUID BASE_ID = UUID.nameUUIDFromBytes("ring_embedded_item_nbt_attribute_mod".getBytes());

    public static void onCurioChange(CurioChangeEvent event) {
        ItemStack newStack = event.getTo();
        ItemStack oldStack = event.getFrom();
        LivingEntity player = event.getEntity();

        // Server-only logic
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // 戒指被取下且未换上另一枚戒指时，解除仆从模式
        if (oldStack != null && !oldStack.m_41619_() && RingHoleData.isRing(oldStack)) {
             // A ring-to-ring swap counts as still wearing a ring, so servant mode survives it.
             boolean isReplacingWithRing = newStack != null && !newStack.m_41619_() && RingHoleData.isRing(newStack);
             if (!isReplacingWithRing) {
                 OrbCastSpellPacket.cancelServantMode(serverPlayer);
             }
        }

        // 装备戒指：应用属性
        if (newStack != null && !newStack.m_41619_() && RingHoleData.isRing(newStack)) {
            // This runs before the removal check below; on a ring-to-ring swap that removal is
            // skipped, leaving only this apply call to act on BASE_ID.
            RingHoleData.applyAttributesToPlayer(serverPlayer, newStack, BASE_ID);
            serverPlayer.m_6210_();
        }
        if (oldStack != null && !oldStack.m_41619_() && RingHoleData.isRing(oldStack)) {
            // 取下戒指且未换上另一枚戒指：移除属性
            boolean isReplacingWithRing = newStack != null && !newStack.m_41619_() && RingHoleData.isRing(newStack);
            if (!isReplacingWithRing) {
                RingHoleData.removeRingAttributes(serverPlayer, oldStack, BASE_ID);
                serverPlayer.m_6210_();
            }
        }
        // Reached for every server-side slot change, including non-ring items.
        RingSlotData.checkTimeStopExpiry(serverPlayer);
    }

    /**
     * 玩家攻击存活实体时，尝试将目标转换为仆从。
     */
    public static void onPlayerAttack(AttackEntityEvent event) {
        // 仅服务端执行
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // 存活目标实体
        if (event.getTarget() instanceof LivingEntity target) {
            // Any living target is passed on; whether it becomes a servant is decided inside
            // tryConvertServant.
            com.privitro.apocalypse_ends.network.packets.OrbCastSpellPacket.tryConvertServant(player, target);
        }
    }
}
