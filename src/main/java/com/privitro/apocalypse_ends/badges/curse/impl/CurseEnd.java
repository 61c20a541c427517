/*
 * A curse that speeds up or slows down the level clock depending on day or night, and grants timed
 * invincibility after hits through QiyuanBadgeItem. onPlayerHurt records a per-player expiry tick,
 * isInvincible compares it with the current m_46467_ value, and onPlayerLoggedOut drops it.
 * onPlayerTick is called per player, but lastShift lets it adjust each dimension's clock at most
 * once per tick.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.QiyuanBadgeItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 忆痕·终焉 - 白昼缩短、黑夜延长（各 20%）；
 * 起元徽记逆反：白昼延长、黑夜缩短，受击后获得无敌帧（白天 3 秒 / 夜晚 1 秒）
 */
public class CurseEnd extends AbstractCurse {
    /**
     * Maps each player UUID to the m_46467_ value at which invincibility ends.
     */
    private final Map<UUID, Long> invincibleUntil = new ConcurrentHashMap<>();
    /**
     * Maps each dimension to the last tick in which its clock was adjusted.
     */
    private final Map<ResourceKey<Level>, Long> lastShift = new ConcurrentHashMap<>();

    public CurseEnd() {
        super("忆痕·终焉", 12);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        return !QiyuanBadgeItem.shouldApply(player);
    }

    public boolean isInvincible(Player player) {
        Long until = invincibleUntil.get(player.m_20148_());
        // The comparison is strict. Example: a hit at 1000 with 60 ticks stores 1060, so the
        // player is invincible at 1059 and not at 1060.
        return until != null && player.m_9236_().m_46467_() < until;
    }

    /**
     * 起元徽记：受击时若不在无敌中，开启一段无敌帧
     */
    public void onPlayerHurt(Player player, DamageSource source, float amount) {
        // A hit during an active window does not extend that window.
        if (isInvincible(player)) return;
        // Zero or negative ticks open no window.
        int ticks = QiyuanBadgeItem.getInvincibleTicks(player);
        if (ticks > 0) invincibleUntil.put(player.m_20148_(), player.m_9236_().m_46467_() + ticks);
    }

    @Override
    public void onPlayerTick(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        if (!CurseManager.hasCurseBadge(player)) return;
        long gameTime = level.m_46467_();
        Long last = lastShift.get(level.m_46472_());
        // Another player in the same dimension has already shifted the clock this tick.
        if (last != null && last == gameTime) return;
        lastShift.put(level.m_46472_(), gameTime);
        boolean day = QiyuanBadgeItem.isDayTime(level.m_46468_());
        boolean reversed = QiyuanBadgeItem.shouldApply(player);
        // 每 6 tick 回拨 1 tick 使当前时段延长 20%，每 4 tick 多走 1 tick 使当前时段缩短 20%
        boolean lengthen = reversed == day;
        if (lengthen && gameTime % 6 == 0) level.m_8615_(level.m_46468_() - 1);
        else if (!lengthen && gameTime % 4 == 0) level.m_8615_(level.m_46468_() + 1);
    }

    @Override
    public void onPlayerLoggedOut(Player player) {
        // Only the invincibility entry is cleared; the next hit after rejoining can open a new
        // window.
        invincibleUntil.remove(player.m_20148_());
    }
}
