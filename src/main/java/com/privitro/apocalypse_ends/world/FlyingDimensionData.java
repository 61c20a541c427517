/*
 * Persists, per server level, which players have triggered the boss spawn, plus a world-wide flag.
 * get loads or creates the instance stored under DATA_NAME, and load reads back the tag that
 * m_7176_ writes. markPlayerSpawnedBoss records a player, sets the global flag and flags the data
 * for saving.
 */
package com.privitro.apocalypse_ends.world;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 飞升幻界数据持久化
 * 记录哪些玩家已经生成过Boss
 */
public class FlyingDimensionData extends SavedData {

    private static final String DATA_NAME = "fei_sheng_huan_jie_data";

    // 已生成Boss的玩家UUID集合
    private final Set<UUID> bossSpawnedPlayers = new HashSet<>();
    
    // 是否全局已生成Boss
    private boolean bossGlobalSpawned = false;

    public FlyingDimensionData() {
        super();
    }

    public FlyingDimensionData(CompoundTag tag) {
        this();
        load(tag);
    }

    public static FlyingDimensionData get(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(FlyingDimensionData::new, FlyingDimensionData::new, DATA_NAME);
    }

    private void load(CompoundTag tag) {
        bossSpawnedPlayers.clear();
        // Type 8 selects string entries; entries of any other type are not read as players.
        ListTag playerList = tag.m_128437_("BossSpawnedPlayers", 8); // 8 = String type
        for (int i = 0; i < playerList.size(); i++) {
            try {
                // A malformed string is skipped so that one bad entry does not discard the rest.
                UUID uuid = UUID.fromString(playerList.m_128778_(i));
                bossSpawnedPlayers.add(uuid);
            } catch (IllegalArgumentException e) {
                // 忽略无效的UUID
            }
        }
        // A missing key reads as false.
        bossGlobalSpawned = tag.m_128471_("BossGlobalSpawned");
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag playerList = new ListTag();
        for (UUID uuid : bossSpawnedPlayers) {
            playerList.add(StringTag.m_129297_(uuid.toString()));
        }
        tag.m_128365_("BossSpawnedPlayers", playerList);
        tag.m_128379_("BossGlobalSpawned", bossGlobalSpawned);
        return tag;
    }

    /**
     * 检查玩家是否已生成过Boss
     */
    public boolean hasPlayerSpawnedBoss(UUID playerId) {
        // Once any player is marked, the global flag makes this true for every player.
        return bossSpawnedPlayers.contains(playerId) || bossGlobalSpawned;
    }

    /**
     * 标记玩家已生成Boss
     */
    public void markPlayerSpawnedBoss(UUID playerId) {
        bossSpawnedPlayers.add(playerId);
        bossGlobalSpawned = true;
        // Called after both changes so they are saved together.
        m_77762_();
    }

    /**
     * 检查是否全局已生成Boss
     */
    public boolean isBossGlobalSpawned() {
        return bossGlobalSpawned;
    }
}
