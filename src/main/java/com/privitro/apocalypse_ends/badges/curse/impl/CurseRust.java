/*
 * Implements a curse that wears down gear. Every 200 ticks on the server, for non-creative players
 * it applies to, each damageable item in every equipment slot takes 1 durability damage. Each
 * attack also costs the main-hand item 1 extra durability.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.CuilianBadgeItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 忆痕·锈蚀 - 身上的装备每 10 秒锈蚀 1 点耐久，攻击时武器额外损耗 1 点耐久
 */
public class CurseRust extends AbstractCurse {
    /**
     * 200 ticks is 10 seconds at 20 ticks per second.
     */
    private static final int RUST_INTERVAL = 200;

    public CurseRust() {
        super("忆痕·锈蚀", 5);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        return !CuilianBadgeItem.shouldApply(player);
    }

    @Override
    public void onPlayerTick(Player player) {
        if (player.m_9236_().f_46443_ || player.m_7500_() || player.f_19797_ % RUST_INTERVAL != 0) return;
        if (!shouldApply(player)) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.m_6844_(slot);
            // The callback runs if the item breaks and broadcasts the break for that slot.
            if (!stack.m_41619_() && stack.m_41763_()) stack.m_41622_(1, player, p -> p.m_21166_(slot));
        }
    }

    @Override
    public void onPlayerAttack(Player player, LivingEntity target) {
        // This path checks only creative mode; it does not call shouldApply or check the side.
        if (player.m_7500_()) return;
        ItemStack weapon = player.m_21205_();
        if (!weapon.m_41619_() && weapon.m_41763_()) weapon.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
    }
}
