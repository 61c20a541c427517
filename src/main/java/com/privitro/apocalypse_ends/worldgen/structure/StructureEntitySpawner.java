/*
 * Spawns mod mobs at three named mod structures when a server-side player comes near one. Player
 * ticks enter onPlayerTick, which rechecks only after the player has moved more than ten blocks
 * since the last check. checkAndSpawn then finds the nearest instance of each structure and, when
 * the player is within ten blocks of it, either spawns the shouying mob once per structure
 * position or tops up the ass_room and pilgrim_garden mobs on a cooldown. All state lives in
 * static concurrent maps shared by every player and level, and resetSpawnedStructures clears only
 * part of it.
 */
package com.privitro.apocalypse_ends.worldgen.structure;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;

/**
 * 结构实体生成器
 * 
 * 在玩家移动到结构附近时生成特定实体
 * 
 * shouying 结构：只生成一次兽蝇
 * ass_room 结构：始终保持两只灾难药水巫王
 * pilgrim_garden 结构：始终保持朝圣死灵法师
 */
public class StructureEntitySpawner {

    /**
     * Keys of shouying structures already handled, shaped dimension:name:packed position; entries
     * stay until resetSpawnedStructures clears them.
     */
    private static final Set<String> spawnedStructures = ConcurrentHashMap.newKeySet();
    /**
     * Checked in this order on every check; each name is looked up as apocalypse_ends:<name> in
     * the structure registry.
     */
    private static final List<String> STRUCTURE_NAMES = Arrays.asList("ass_room", "pilgrim_garden", "shouying");
    /**
     * Block position at each player's last check, keyed by UUID; entries are only removed by
     * resetSpawnedStructures.
     */
    private static final Map<UUID, BlockPos> lastPlayerPos = new ConcurrentHashMap<>();
    /**
     * Horizontal half-width of the box used to count existing mobs; the vertical half-height is a
     * fixed 8 blocks.
     */
    private static final int REFRESH_RADIUS_BLOCKS = 10;
    /**
     * Minimum game ticks between two spawns at one structure; 300 ticks is 15 seconds at 20 ticks
     * per second.
     */
    private static final long ASS_ROOM_SPAWN_COOLDOWN_TICKS = 300;
    private static final long PILGRIM_GARDEN_SPAWN_COOLDOWN_TICKS = 300;

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player tick is processed once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        
        if (event.player.m_9236_() instanceof ServerLevel level) {
            net.minecraft.world.entity.player.Player player = event.player;
            UUID uuid = player.m_20148_();
            BlockPos currentPos = player.m_20183_();
            
            BlockPos lastPos = lastPlayerPos.get(uuid);
            // Squared distance above 100 means more than 10 blocks moved; the stored point only
            // updates here, so a player standing still near a structure never triggers another
            // refresh.
            if (lastPos == null || currentPos.m_123331_(lastPos) > 100) {
                lastPlayerPos.put(uuid, currentPos);
                checkAndSpawn(level, player, currentPos);
            }
        }
    }

    private static void checkAndSpawn(ServerLevel level, net.minecraft.world.entity.player.Player player, BlockPos pos) {
        // The dimension id keeps keys for the same position in different dimensions apart.
        String dimKey = level.m_46472_().m_135782_().toString();
        
        for (String structureName : STRUCTURE_NAMES) {
            BlockPos structurePos = findNearestStructure(level, pos, structureName);
            if (structurePos == null) continue;
            
            // Same squared-distance test: the structure position must be within 10 blocks of the
            // player.
            if (pos.m_123331_(structurePos) <= 100) {
                String key = dimKey + ":" + structureName + ":" + structurePos.m_123344_();
                
                if ("shouying".equals(structureName)) {
                    // The key is added even if spawnEntity fails inside, so a shouying structure
                    // is attempted only once per key.
                    if (spawnedStructures.contains(key)) continue;
                    spawnStructureEntities(level, structurePos, structureName);
                    spawnedStructures.add(key);
                    CalleRixMod.LOGGER.info("[Apocalypse Ends] Spawned entities for {} at {} (single spawn)", structureName, structurePos);
                } else {
                    spawnOrRefreshStructureEntities(level, structurePos, structureName, key);
                }
            }
        }
    }
    
    /**
     * Game time of the last spawn per structure key plus mob suffix; a missing entry defaults to
     * 0, so the first spawn passes once game time reaches the cooldown.
     */
    private static final Map<String, Long> lastSpawnAttemptTicks = new ConcurrentHashMap<>();

    private static void spawnOrRefreshStructureEntities(ServerLevel level, BlockPos structurePos, String structureName, String baseKey) {
        long now = level.m_46467_();
        double r = REFRESH_RADIUS_BLOCKS;
        // Structure at (100, 64, 200) gives a box from (90, 56, 190) to (110, 72, 210).
        AABB box = new AABB(structurePos.m_123341_() - r, structurePos.m_123342_() - 8, structurePos.m_123343_() - r,
                structurePos.m_123341_() + r, structurePos.m_123342_() + 8, structurePos.m_123343_() + r);

        switch (structureName) {
            case "ass_room": {
                long last = lastSpawnAttemptTicks.getOrDefault(baseKey + ":disaster_potion_witch_king", 0L);
                if (now - last < ASS_ROOM_SPAWN_COOLDOWN_TICKS) return;
                
                long count = level.m_6443_(com.privitro.apocalypse_ends.entities.DisasterPotionWitchKingEntity.class, box, e -> e.m_6084_()).size();
                // At most one witch king spawns per call, so reaching two takes two calls at least
                // 300 ticks apart, each needing a fresh movement trigger.
                if (count >= 2) return;
                
                lastSpawnAttemptTicks.put(baseKey + ":disaster_potion_witch_king", now);
                // Spawned one block above the structure position; the mob count is taken before
                // this spawn, hence count + 1 in the log.
                spawnEntity(level, structurePos.m_7918_(0, 1, 0), "apocalypse_ends:disaster_potion_witch_king");
                CalleRixMod.LOGGER.info("[Apocalypse Ends] Refreshed {} at {} (count: {}/{})", structureName, structurePos, count + 1, 2);
                break;
            }
            case "pilgrim_garden": {
                long last = lastSpawnAttemptTicks.getOrDefault(baseKey + ":pilgrim_necromancer", 0L);
                if (now - last < PILGRIM_GARDEN_SPAWN_COOLDOWN_TICKS) return;
                
                long count = level.m_6443_(com.privitro.apocalypse_ends.entities.PilgrimNecromancerEntity.class, box, e -> e.m_6084_()).size();
                // Only one necromancer is kept, so any living one in the box stops the spawn
                // without updating the cooldown.
                if (count >= 1) return;
                
                lastSpawnAttemptTicks.put(baseKey + ":pilgrim_necromancer", now);
                spawnEntity(level, structurePos.m_7918_(0, 1, 0), "apocalypse_ends:pilgrim_necromancer");
                CalleRixMod.LOGGER.info("[Apocalypse Ends] Refreshed {} at {} (count: {}/{})", structureName, structurePos, count + 1, 1);
                break;
            }
        }
    }

    private static BlockPos findNearestStructure(ServerLevel level, BlockPos pos, String structureName) {
        try {
            var registry = level.m_9598_().m_175515_(Registries.f_256944_);
            var structureKey = ResourceKey.m_135785_(Registries.f_256944_, 
                    new net.minecraft.resources.ResourceLocation("apocalypse_ends", structureName));
            Holder<Structure> structureHolder = registry.m_246971_(structureKey);
            
            var generator = level.m_7726_().m_8481_();
            // Searches up to 50 out from the player's position and returns a pair whose first
            // element is the structure position.
            var result = generator.m_223037_(level, 
                HolderSet.m_205809_(structureHolder), pos, 50, false);
            
            if (result == null) return null;
            return result.getFirst();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Dispatches by structure name; a name outside the three cases does nothing.
     */
    private static void spawnStructureEntities(ServerLevel level, BlockPos pos, String structureName) {
        switch (structureName) {
            case "shouying":
                spawnShouyingEntities(level, pos);
                break;
            case "ass_room":
                spawnAssRoomEntities(level, pos);
                break;
            case "pilgrim_garden":
                spawnGardenEntities(level, pos);
                break;
        }
    }

    private static void spawnShouyingEntities(ServerLevel level, BlockPos pos) {
        BlockPos center = pos.m_7918_(0, 1, 0);
        spawnEntity(level, center, "apocalypse_ends:shou_ying");
        CalleRixMod.LOGGER.info("[Apocalypse Ends] 兽蝇已生成于 shouying 结构中心");
    }

    private static void spawnAssRoomEntities(ServerLevel level, BlockPos pos) {
        BlockPos center = pos.m_7918_(0, 1, 0);
        spawnEntity(level, center, "apocalypse_ends:disaster_potion_witch_king");
        CalleRixMod.LOGGER.info("[Apocalypse Ends] 灾难药水巫王已生成于 ass_room 结构中心");
    }

    private static void spawnGardenEntities(ServerLevel level, BlockPos pos) {
        BlockPos center = pos.m_7918_(0, 1, 0);
        spawnEntity(level, center, "apocalypse_ends:pilgrim_necromancer");
        CalleRixMod.LOGGER.info("[Apocalypse Ends] 朝圣死灵法师已生成于 pilgrim_garden 结构中心");
    }

    /**
     * Resolves the id through the Forge entity registry, centres the entity on the block by adding
     * 0.5 to x and z, and adds it to the level; a missing type or any exception only logs a
     * warning.
     */
    private static void spawnEntity(net.minecraft.world.level.Level level, BlockPos pos, String entityId) {
        try {
            net.minecraft.world.entity.EntityType<?> entityType = 
                net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(
                    new net.minecraft.resources.ResourceLocation(entityId));
            if (entityType == null) {
                CalleRixMod.LOGGER.warn("[Apocalypse Ends] 实体类型未找到: {}", entityId);
                return;
            }
            
            net.minecraft.world.entity.Entity entity = entityType.m_20615_(level);
            if (entity == null) return;
            
            entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            
            if (entity instanceof net.minecraft.world.entity.Mob mob) {
                // Marks the mob persistent so it is not removed by natural despawning.
                mob.m_21530_();
            }
            
            level.m_7967_(entity);
        } catch (Exception e) {
            CalleRixMod.LOGGER.warn("[Apocalypse Ends] 生成实体失败: {}", entityId);
        }
    }

    /**
     * Clears the shouying records and the last player positions, but not the refresh cooldown
     * timestamps.
     */
    public static void resetSpawnedStructures() {
        spawnedStructures.clear();
        lastPlayerPos.clear();
        CalleRixMod.LOGGER.info("[Apocalypse Ends] 已重置结构生成记录");
    }
}
