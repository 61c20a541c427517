/*
 * Wraps ServerBossEvent so that the bar's id is a UUID supplied by the caller. It adds helpers to
 * add, remove and hide viewers, and it clamps progress before passing it to the parent.
 */
package com.privitro.apocalypse_ends.level;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

/**
 * 本末起源血条：以实体 UUID 作为血条 UUID（客户端据此找到对应实体），如 ServerBossEvent 一样显示给观看玩家
 */
public class BMBossEvent extends ServerBossEvent {
    private final UUID id;

    public BMBossEvent(UUID id, Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        super(name, color, overlay);
        this.id = id;
    }

    @Override
    public UUID m_18860_() {
        // Returns the UUID captured in the constructor in place of the parent's own value.
        return id;
    }

    public void addPlayer(ServerPlayer player) {
        if (player != null) this.m_6543_(player);
    }

    public void removeAllPlayers() {
        // Iterates over a snapshot copy, so that m_6539_ can change the underlying viewer
        // collection without breaking the loop.
        for (ServerPlayer player : new ArrayList<>(this.m_8324_())) this.m_6539_(player);
    }

    public void setVisible(boolean visible) {
        this.m_8321_(visible);
    }

    @Override
    public void m_142711_(float progress) {
        // NaN becomes 0, and other values are clamped into [0, 1]. For example, 1.3 becomes 1.0
        // and -0.2 becomes 0.0.
        super.m_142711_(Float.isNaN(progress) ? 0.0F : Math.max(0.0F, Math.min(1.0F, progress)));
    }
}
