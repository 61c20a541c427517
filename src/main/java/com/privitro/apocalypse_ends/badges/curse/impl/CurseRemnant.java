/*
 * Implements a curse that lowers max health by 2 per death, capped at 10, keeping the running
 * total as a float in the player's persistent data. Death raises the total and sends a chat
 * message. On the server every 20 ticks, the player tick sets one fixed-UUID additive modifier on
 * max health to minus that total, or removes it when the curse doesn't apply, and then clamps
 * current health to the new maximum.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.BumieBadgeItem;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 忆痕·残留 - 每次死亡永久失去 2 点生命上限（最多 10 点），跨重生保留
 */
public class CurseRemnant extends AbstractCurse {
    public static final String TOTAL_TAG = "CurseRemnant_TotalReduction";
    private static final UUID MODIFIER_UUID = UUID.fromString("e1d2c3b4-a5f6-4e7d-8c9b-0a1b2c3d4e5f");
    private static final float LOSS_PER_DEATH = 2.0F;
    private static final float MAX_LOSS = 10.0F;

    public CurseRemnant() {
        super("忆痕·残留", 11);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        return !(player instanceof ServerPlayer sp && BumieBadgeItem.shouldApply(sp));
    }

    @Override
    public void onPlayerDeath(ServerPlayer player, ItemStack badge) {
        // A missing tag reads as 0, so the first death stores 2. From the fifth death on, the
        // total stays at 10: 8+2=10, then min(10, 12)=10.
        float total = Math.min(MAX_LOSS, player.getPersistentData().m_128457_(TOTAL_TAG) + LOSS_PER_DEATH);
        player.getPersistentData().m_128350_(TOTAL_TAG, total);
        // Shows the total loss rather than the per-death amount, e.g. -6 after the third death.
        player.m_213846_(Component.m_237113_("§7[忆痕·残留] §c你的灵魂残缺了，生命上限 -" + (int) total));
    }

    @Override
    public void onPlayerTick(Player player) {
        if (player.m_9236_().f_46443_ || player.f_19797_ % 20 != 0) return;
        AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
        if (attr == null) return;
        // When the curse doesn't apply, the target is 0, which removes the modifier below while
        // leaving the stored total untouched.
        float total = shouldApply(player) ? player.getPersistentData().m_128457_(TOTAL_TAG) : 0.0F;
        AttributeModifier old = attr.m_22111_(MODIFIER_UUID);
        // Nothing to do when the existing modifier already equals the negated stored total. This
        // also covers the case where there is no modifier and the total is 0.
        if (old != null && old.m_22218_() == -total) return;
        // A modifier with this UUID has to be removed before a new one with the same UUID can be
        // added.
        if (old != null) attr.m_22120_(MODIFIER_UUID);
        if (total > 0) attr.m_22118_(new AttributeModifier(MODIFIER_UUID, "curse_remnant", -total, AttributeModifier.Operation.ADDITION));
        // After the maximum drops, current health can be above it until clamped here.
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }
}
