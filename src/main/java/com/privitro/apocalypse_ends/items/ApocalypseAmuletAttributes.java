/*
 * Per-call view over one player's persistent NBT that reads and writes the origin source power
 * counter and tests it against the 15,000 unlock threshold.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.entity.player.Player;

/**
 * 启示护符的玩家属性：起源源石能量保存在玩家持久NBT中
 */
public class ApocalypseAmuletAttributes {

    public static final String ORIGIN_SOURCE_POWER_TAG = "apocalypse_ends_origin_source_power";
    public static final int MODE_UNLOCK_POWER = 15000;

    private final Player player;

    public ApocalypseAmuletAttributes(Player player) {
        this.player = player;
    }

    public long getOriginSourcePower() {
        return player.getPersistentData().m_128451_(ORIGIN_SOURCE_POWER_TAG);
    }

    public void setOriginSourcePower(int power) {
        // Negative input is clamped to 0, so this setter never stores a value below 0.
        player.getPersistentData().m_128405_(ORIGIN_SOURCE_POWER_TAG, Math.max(0, power));
    }

    public boolean isModeUnlocked() {
        // Inclusive: 15,000 unlocks the mode, 14,999 does not.
        return getOriginSourcePower() >= MODE_UNLOCK_POWER;
    }
}
