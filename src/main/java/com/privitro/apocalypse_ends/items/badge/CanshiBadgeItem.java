/*
 * Sub-badge with two static hooks for outside event code. lockHunger pins both food values at 20.
 * onProjectileImpact gives a 30% chance to remove a projectile that hit a player whose origin
 * badge holds this sub-badge. Neither hook changes the event; callers act on the returned boolean.
 */
package com.privitro.apocalypse_ends.items.badge;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 残逝徽记 - 逆反饥荒之咒的附属徽记
 */
public class CanshiBadgeItem extends Item implements SubBadgeItem {

    /**
     * Zero-based; the tooltip shows level 8.
     */
    public static final int CURSE_INDEX = 7;
    public static final float INTERCEPT_CHANCE = 0.3F;

    public CanshiBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "残逝徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以残逝逆反饥荒之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 8 重 · 忆痕·饥荒", "光之誓言",
                "饥饿值与饱和度§a锁定为满",
                "飞来的投掷物有§a30%§7概率被拦截");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean shouldApply(Player player) {
        return SubBadgeItem.isSlotted(player, CanshiBadgeItem.class);
    }

    /**
     * 锁定饥饿：饥饿值与饱和度保持为满
     */
    public static void lockHunger(Player player) {
        // Sets both values without checking the badge, so callers must test shouldApply first.
        // Example: any hunger state becomes 20 and 20.0F.
        if (player == null) return;
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(20.0F);
    }

    /**
     * 拦截投掷物：命中装有残逝徽记的玩家时按概率销毁投掷物，返回true表示已拦截
     */
    public static boolean onProjectileImpact(ProjectileImpactEvent event) {
        // Only entity hits count; any other hit result returns false.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return false;
        if (!(hit.m_82443_() instanceof Player player) || !shouldApply(player)) return false;
        Projectile projectile = event.getProjectile();
        Entity owner = projectile.m_19749_();
        // A player's own projectiles are never intercepted.
        if (owner == player) return false;
        // The roll must be under INTERCEPT_CHANCE: 0.25 removes the projectile, while 0.3 or more
        // lets it through.
        if (player.m_217043_().m_188501_() >= INTERCEPT_CHANCE) return false;
        projectile.m_146870_();
        return true;
    }
}
