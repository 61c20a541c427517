/*
 * Runs a boss challenge around the "apocalypse_ends:shouying" structure, driven by Forge
 * player-tick, clone, death and hurt events. When a survival or adventure player first comes
 * within 60 blocks of the nearest structure, their inventory and game mode are backed up in memory
 * and in their persistent data. The player is then switched to adventure with a fixed starter kit.
 * Leaving or dying restores the backup and refills the boss, while killing the boss inside the
 * structure restores it and marks the challenge complete. Fire and lava damage inside the
 * structure is replaced by a teleport onto a platform above lava plus a fixed share of health as
 * damage.
 */
package com.privitro.apocalypse_ends.worldgen.structure;

import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * All state lives in static maps keyed by player UUID and shared across levels, so only what is
 * written under BACKUP_TAG survives a restart.
 */
public class ShouyingStructureHandler {
    /**
     * Last known inside/outside flag per player; a missing entry counts as a change in the tick
     * handler only when the player is found inside.
     */
    private static final Map<UUID, Boolean> playerInStructure = new ConcurrentHashMap<>();
    /**
     * Wall-clock milliseconds of each player's last lava teleport; a missing entry reads as 0, so
     * a first teleport is never held back.
     */
    private static final Map<UUID, Long> teleportCooldown = new ConcurrentHashMap<>();
    /**
     * Snapshot taken on entry, whose presence marks a player as mid-challenge; every restoring
     * path checks it, and removing it makes restoration happen once.
     */
    private static final Map<UUID, PlayerInventorySnapshot> playerInventoryBackup = new ConcurrentHashMap<>();
    // 记录玩家进入结构前的游戏模式
    private static final Map<UUID, GameType> playerOriginalGameMode = new ConcurrentHashMap<>();
    // 记录玩家是否已经成功打败兽蝇
    private static final Map<UUID, Boolean> playerCompletedChallenge = new ConcurrentHashMap<>();
    // 物品备份同时写入玩家数据（随玩家存档），服务器重启后不丢失
    private static final String BACKUP_TAG = "apocalypse_shouying_backup";
    
    /**
     * 获取最近的 shouying 结构位置
     */
    private static BlockPos getNearestShouyingStructure(ServerLevel level, BlockPos pos) {
        // Any failure in the registry lookup or the search yields null, which every caller treats
        // as "no structure nearby".
        try {
            // 获取结构注册表
            Registry<Structure> registry = level.m_9598_()
                .m_175515_(Registries.f_256944_);
            
            // 创建结构 key
            ResourceKey<Structure> structureKey = ResourceKey.m_135785_(
                Registries.f_256944_,
                new ResourceLocation("apocalypse_ends", "shouying")
            );
            
            // 获取 Holder
            Holder<Structure> structureHolder = registry.m_246971_(structureKey);
            
            // The generator's nearest-structure search takes a set, so the single holder is
            // wrapped in a one-element set.
            HolderSet<Structure> holderSet = HolderSet.m_205809_(structureHolder);
            
            // 查找最近的结构实例
            com.mojang.datafixers.util.Pair<BlockPos, Holder<Structure>> result = 
                level.m_7726_().m_8481_().m_223037_(
                    level,
                    holderSet,
                    pos,
                    64, // 搜索半径
                    false
                );
            
            // No instance was found within the search radius passed below.
            if (result == null) {
                return null;
            }
            
            return result.getFirst();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 检查玩家是否在 shouying 结构内
     */
    private static boolean isInShouyingStructure(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos playerPos = player.m_20183_();
        
        // Each call runs a full structure search, and the tick handler calls this every tick for
        // every player. Inside means a squared distance under 3600: a player 50 blocks away gives
        // 2500 and counts, one 61 blocks away gives 3721 and does not.
        BlockPos structurePos = getNearestShouyingStructure(level, playerPos);
        if (structurePos == null) {
            return false;
        }
        
        // 检查玩家是否在结构范围内
        // 使用半径 60 进行检测
        return playerPos.m_123331_(structurePos) < 3600; // 60^2 = 3600
    }
    
    /**
     * 查找距离中心位置最近的岩浆上方平台
     * 返回平台位置，如果找不到则返回 null
     */
    private static BlockPos findNearestLavaPlatform(ServerLevel level, BlockPos centerPos) {
        // 搜索范围：从中心位置向外搜索
        int searchRadius = 30; // 搜索半径
        
        // 从近到远搜索
        for (int radius = 0; radius <= searchRadius; radius++) {
            // 在正方形边界上搜索（每次只检查当前半径的边界）
            for (int dx = -radius; dx <= radius; dx++) {
                // Walks square rings of growing radius around the center, so nearer columns are
                // tried first; radius 0 tests only the center and radius 1 tests its 8 neighbours.
                for (int dz = -radius; dz <= radius; dz++) {
                    // 只检查边界上的点（优化搜索效率）
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        // Interior points were already covered by smaller radii, so only cells on
                        // the ring's edge are tested.
                        continue;
                    }
                    
                    // Every column starts at the center's height; the search never looks above it.
                    BlockPos checkPos = centerPos.m_7918_(dx, 0, dz);
                    
                    // 在当前位置向下查找岩浆
                    for (int dy = 0; dy < 20; dy++) {
                        // Scans 20 blocks down, from the starting height to 19 below it.
                        BlockPos testPos = checkPos.m_6625_(dy);
                        BlockState state = level.m_8055_(testPos);
                        
                        // The first lava block in the column with air directly above it wins, and
                        // that air block is returned. Lava with a solid block on top is passed
                        // over and the scan continues downward.
                        if (state.m_60734_() == Blocks.f_49991_) {
                            // 找到岩浆，检查上方一格
                            BlockPos platformPos = testPos.m_7494_(); // 平台在岩浆上方1格开始
                            
                            // 检查岩浆上方是否为空气
                            if (level.m_8055_(platformPos).m_60795_()) {
                                // 返回平台位置
                                return platformPos;
                            }
                        }
                    }
                }
            }
        }
        
        // No qualifying lava within 30 blocks horizontally and 20 down.
        return null;
    }
    
    /**
     * 重置 shouying 生物的血量并清除其状态效果
     */
    private static void resetShouyingHealth(ServerLevel level, BlockPos structurePos) {
        // Callers may pass the result of a failed structure search.
        if (structurePos == null) return;
        
        // 查找范围内的所有 shouying 生物
        int range = 30;
        // Every living entity in a 61-block cube centered on the structure position is collected,
        // and the loop below filters by entity type.
        java.util.List<net.minecraft.world.entity.LivingEntity> entities = 
            level.m_45976_(
                net.minecraft.world.entity.LivingEntity.class,
                new AABB(
                    structurePos.m_123341_() - range, structurePos.m_123342_() - range, structurePos.m_123343_() - range,
                    structurePos.m_123341_() + range, structurePos.m_123342_() + range, structurePos.m_123343_() + range
                )
            );
        
        for (net.minecraft.world.entity.LivingEntity entity : entities) {
            // 检查是否是 shouying 生物
            ResourceLocation entityId = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            // Matched by registry id string, so every boss in range is refilled, not just one.
            if (entityId != null && entityId.toString().equals("apocalypse_ends:shou_ying")) {
                // 重置血量
                entity.m_21153_(entity.m_21233_());
                // Effects are cleared after health is set, so effects applied during the fight do
                // not carry into the next attempt.
                entity.m_21219_();
                
                com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info(
                    "[Apocalypse Ends] 兽蝇已重置为满状态");
            }
        }
    }
    
    /**
     * 恢复玩家物品
     */
    private static void restorePlayerItems(ServerPlayer player) {
        // Shared by the leave and death paths; it switches the player back to their recorded game
        // mode, defaulting to survival when none was recorded.
        UUID uuid = player.m_20148_();
        // Removing the snapshot makes this one-shot, so a second call finds null and changes
        // nothing.
        PlayerInventorySnapshot snapshot = playerInventoryBackup.remove(uuid);
        
        if (snapshot != null) {
            snapshot.restore(player);
            // The persisted copy is dropped as well, so the tick handler will not rebuild and
            // restore it again after a restart.
            player.getPersistentData().m_128473_(BACKUP_TAG);
            // 标记玩家未完成挑战（因为挑战失败或退出）
            playerCompletedChallenge.put(uuid, false);
            // 标记玩家已离开结构（可以再次进入）
            playerInStructure.put(uuid, false);
            // 恢复为进入前的游戏模式
            player.m_143403_(playerOriginalGameMode.getOrDefault(uuid, GameType.SURVIVAL));
            com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info(
                "[Apocalypse Ends] 玩家 {} 物品已恢复", player.m_7755_().getString());
            player.m_213846_(Component.m_237113_("§c你的物品已归还，但兽蝇已重置为满状态！"));
        }
    }
    
    /**
     * 玩家物品快照（主背包、盔甲、副手）
     */
    private static class PlayerInventorySnapshot {
        /**
         * Main slots are indexed 0–35, armor by its equipment-slot armor index 0–3, and the
         * offhand holds a single entry.
         */
        private final ItemStack[] mainInventory;
        private final ItemStack[] armor;
        private final ItemStack[] offhand;
        
        public PlayerInventorySnapshot(net.minecraft.world.entity.player.Player player) {
            net.minecraft.world.entity.player.Inventory inv = player.m_150109_();
            
            // 保存主背包（36格：0-35）
            this.mainInventory = new ItemStack[36];
            for (int i = 0; i < 36; i++) {
                // Each stack is copied, so later changes to the live inventory, such as the
                // starter kit replacing it, leave the snapshot intact.
                mainInventory[i] = inv.m_8020_(i).m_41777_();
            }
            
            // 保存盔甲（4件）
            this.armor = new ItemStack[4];
            for (int i = 0; i < 4; i++) {
                armor[i] = player.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, i)).m_41777_();
            }
            
            // 保存副手（1件）
            this.offhand = new ItemStack[1];
            offhand[0] = player.m_21206_().m_41777_();
        }
        
        // 从玩家数据中保存的背包（Inventory 存档格式）重建快照
        public PlayerInventorySnapshot(net.minecraft.world.entity.player.Player player, ListTag saved) {
            // A throwaway Inventory parses the saved list in its own save format, and the arrays
            // take whatever sizes its lists have.
            net.minecraft.world.entity.player.Inventory inv = new net.minecraft.world.entity.player.Inventory(player);
            inv.m_36035_(saved);
            this.mainInventory = inv.f_35974_.toArray(new ItemStack[0]);
            this.armor = inv.f_35975_.toArray(new ItemStack[0]);
            this.offhand = inv.f_35976_.toArray(new ItemStack[0]);
        }
        
        /**
         * Clears everything first so that slots which were empty in the snapshot end up empty,
         * rather than keeping challenge items.
         */
        public void restore(net.minecraft.world.entity.player.Player player) {
            net.minecraft.world.entity.player.Inventory inv = player.m_150109_();
            
            // 清空当前背包
            player.m_150109_().m_6211_();
            // 清空盔甲和副手
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                // Only armor and offhand are cleared here, because main-hand contents live in the
                // main inventory cleared just above.
                if (slot.m_20743_() == EquipmentSlot.Type.ARMOR || slot == EquipmentSlot.OFFHAND) {
                    player.m_8061_(slot, ItemStack.f_41583_);
                }
            }
            
            // 恢复主背包
            for (int i = 0; i < 36 && i < mainInventory.length; i++) {
                // Null and empty entries are skipped, since the slot was already emptied.
                if (mainInventory[i] != null && !mainInventory[i].m_41619_()) {
                    // Copies again, so the snapshot's own stacks are never handed to the player.
                    inv.m_6836_(i, mainInventory[i].m_41777_());
                }
            }
            
            // 恢复盔甲
            for (int i = 0; i < 4 && i < armor.length; i++) {
                if (armor[i] != null && !armor[i].m_41619_()) {
                    player.m_8061_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, i), armor[i].m_41777_());
                }
            }
            
            // 恢复副手
            if (offhand.length > 0 && offhand[0] != null && !offhand[0].m_41619_()) {
                player.m_8061_(EquipmentSlot.OFFHAND, offhand[0].m_41777_());
            }
        }
    }
    
    /**
     * 给予初始物品（16个面包 + 锋利5的剑）
     */
    private static void giveStarterItems(net.minecraft.world.entity.player.Player player) {
        // 清空背包和所有装备栏
        player.m_150109_().m_6211_();
        // Every equipment slot is emptied, armor and offhand included, so the player enters with
        // nothing but the kit.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            player.m_8061_(slot, ItemStack.f_41583_);
        }
        
        // 给予16个面包
        ItemStack bread = new ItemStack(net.minecraft.world.item.Items.f_42406_, 16);
        // Bread and sword are added through the normal add path, which puts them in the first free
        // slots of the now-empty inventory.
        player.m_150109_().m_36054_(bread);
        
        // 给予锋利5的剑
        ItemStack sword = new ItemStack(net.minecraft.world.item.Items.f_42393_);
        // Sharpness at level 5 is applied directly to the stack.
        sword.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44977_, 5);
        player.m_150109_().m_36054_(sword);
    }
    
    /**
     * Detects entry and exit by comparing the current structure check with the stored flag, and
     * acts only on a change.
     */
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles each tick once, at its end.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        // Only server-side players carry the challenge state.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        
        UUID uuid = player.m_20148_();
        
        // 服务器重启后从玩家数据取回物品备份，之后照常在离开结构、死亡或击败兽蝇时归还
        if (!playerInventoryBackup.containsKey(uuid) && player.getPersistentData().m_128441_(BACKUP_TAG)) {
            // When memory has no backup but the player data does, as after a restart, the snapshot
            // and game mode are rebuilt from the saved tag.
            CompoundTag saved = player.getPersistentData().m_128469_(BACKUP_TAG);
            playerInventoryBackup.put(uuid, new PlayerInventorySnapshot(player, saved.m_128437_("Inventory", 10)));
            playerOriginalGameMode.put(uuid, GameType.valueOf(saved.m_128461_("GameMode")));
            // Marks the player as inside, so the next tick that finds them outside takes the leave
            // path and restores items.
            playerInStructure.put(uuid, true);
        }
        
        // 如果玩家已完成挑战，不再处理
        if (playerCompletedChallenge.getOrDefault(uuid, false)) {
            // Once a player has beaten the boss, the flag stays true in memory and this player's
            // structure entry and exit are no longer tracked.
            return;
        }
        
        // A structure search runs every tick for every player who has not completed the challenge.
        boolean inStructure = isInShouyingStructure(player);
        Boolean wasInStructure = playerInStructure.get(uuid);
        
        // A null previous state with the player outside falls through both branches and records
        // nothing.
        if (wasInStructure == null || wasInStructure != inStructure) {
            if (inStructure) {
                // 玩家刚进入结构
                playerInStructure.put(uuid, true);
                
                // 检查游戏模式（只在生存模式和冒险模式下保存物品）
                GameType gameMode = player.f_8941_.m_9290_();
                // Creative or spectator players are flagged as inside but get no backup, so
                // leaving later does nothing for them.
                if (gameMode == GameType.SURVIVAL || gameMode == GameType.ADVENTURE) {
                    // 保存物品（如果还没保存的话）
                    if (!playerInventoryBackup.containsKey(uuid)) {
                        // The snapshot is taken before the starter kit replaces the inventory.
                        PlayerInventorySnapshot snapshot = new PlayerInventorySnapshot(player);
                        playerInventoryBackup.put(uuid, snapshot);
                        playerOriginalGameMode.put(uuid, gameMode);
                        CompoundTag saved = new CompoundTag();
                        // The persisted copy is the same pre-entry inventory in Inventory's save
                        // format, which the second snapshot constructor reads back.
                        saved.m_128365_("Inventory", player.m_150109_().m_36026_(new ListTag()));
                        saved.m_128359_("GameMode", gameMode.name());
                        // Written into the player's persistent data, so it is saved with the
                        // player.
                        player.getPersistentData().m_128365_(BACKUP_TAG, saved);
                        
                        // 切换为冒险模式
                        player.m_143403_(GameType.ADVENTURE);
                        
                        // 给予初始物品
                        giveStarterItems(player);
                        
                        com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info(
                            "[Apocalypse Ends] 玩家 {} 进入 shouying 结构", player.m_7755_().getString());
                        
                        player.m_213846_(Component.m_237113_("§c你进入了试炼之地！击败兽蝇取回你的物品！"));
                    }
                }
            } else if (wasInStructure != null && wasInStructure) {
                // 玩家离开结构
                playerInStructure.put(uuid, false);
                
                // 如果未完成挑战，恢复物品并重置兽蝇
                if (!playerCompletedChallenge.getOrDefault(uuid, false) && playerInventoryBackup.containsKey(uuid)) {
                    // The boss search starts from the player's current position outside the
                    // structure; if it finds nothing, items are still restored.
                    ServerLevel level = player.m_284548_();
                    BlockPos structurePos = getNearestShouyingStructure(level, player.m_20183_());
                    if (structurePos != null) {
                        // 重置兽蝇
                        resetShouyingHealth(level, structurePos);
                    }

                    // 恢复物品
                    restorePlayerItems(player);

                    com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info(
                        "[Apocalypse Ends] 玩家 {} 离开结构，物品已恢复，兽蝇已重置", player.m_7755_().getString());
                }
            }
        }
    }
    
    /**
     * 玩家死亡后克隆时，处理挑战失败逻辑
     */
    public static void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        // The handler needs the server thread and server level, so only server players are
        // handled.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Non-death clones are ignored.
        if (!event.isWasDeath()) {
            return;
        }

        UUID uuid = player.m_20148_();

        // Only players mid-challenge are handled.
        if (!playerInventoryBackup.containsKey(uuid)) {
            return;
        }

        // A player who already won keeps whatever they hold.
        if (playerCompletedChallenge.getOrDefault(uuid, false)) {
            return;
        }

        // Queued on the server thread rather than run inside the clone event, so the restore acts
        // on the new player entity after the event returns.
        player.m_20194_().execute(() -> {
            ServerLevel level = player.m_284548_();
            // The boss search starts from wherever the new entity stands when the task runs.
            BlockPos structurePos = getNearestShouyingStructure(level, player.m_20183_());
            if (structurePos != null) {
                resetShouyingHealth(level, structurePos);
            }
            restorePlayerItems(player);
            com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info(
                "[Apocalypse Ends] 玩家 {} 死亡，物品已恢复，兽蝇已重置", player.m_7755_().getString());
        });
    }
    
    /**
     * 监听实体死亡事件，检测兽蝇死亡（成功挑战）
     */
    public static void onEntityDeath(LivingDeathEvent event) {
        // Client-side deaths are ignored.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        // Needs a ServerLevel to reach the player list.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // 检查是否是兽蝇
        ResourceLocation entityId = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        // Any other entity type ends here.
        if (entityId == null || !entityId.toString().equals("apocalypse_ends:shou_ying")) {
            return;
        }

        // 获取击杀者
        ServerPlayer player = null;
        // The source's causing entity is credited when it is a server player.
        if (event.getSource().m_7639_() instanceof ServerPlayer) {
            player = (ServerPlayer) event.getSource().m_7639_();
        } else {
            // 如果不是玩家击杀，取 50 格内找到的第一个玩家
            BlockPos pos = event.getEntity().m_20183_();
            // Otherwise the first player in server list order with a squared distance under 2500
            // (50 blocks) is credited, which is not necessarily the nearest; one 40 blocks away
            // gives 1600 and qualifies.
            player = level.m_7654_().m_6846_().m_11314_().stream()
                .filter(p -> p.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < 2500)
                .findFirst()
                .orElse(null);
        }

        // No credited player means no reward.
        if (player == null) {
            return;
        }

        // The credited player must hold a backup, so the kill only counts for someone
        // mid-challenge.
        UUID uuid = player.m_20148_();

        // 检查玩家是否已进入挑战（只有已保存物品的玩家才能取回物品）
        if (!playerInventoryBackup.containsKey(uuid)) {
            // 玩家不在挑战中，不执行任何操作
            return;
        }

        // A kill made from outside keeps the backup, so the leave or death paths can still return
        // the items.
        if (!isInShouyingStructure(player)) {
            // 不在结构内，提示玩家
            player.m_213846_(Component.m_237113_("§c请进入结构内领取你的物品！"));
            return;
        }

        // 玩家挑战成功，取回物品
        PlayerInventorySnapshot snapshot = playerInventoryBackup.remove(uuid);
        // Removal makes this one-shot, as with restorePlayerItems.
        if (snapshot != null) {
            snapshot.restore(player);
            // Clears the persisted backup as well; the completed flag set next then stops tick
            // handling for this player.
            player.getPersistentData().m_128473_(BACKUP_TAG);
            // 标记玩家已完成挑战（成功击败兽蝇，物品已取回）
            playerCompletedChallenge.put(uuid, true);
            // 标记玩家已离开结构
            playerInStructure.put(uuid, false);
            // 恢复为进入前的游戏模式
            player.m_143403_(playerOriginalGameMode.getOrDefault(uuid, GameType.SURVIVAL));

            com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info(
                "[Apocalypse Ends] 玩家 {} 击败兽蝇，物品已归还", player.m_7755_().getString());
            player.m_213846_(Component.m_237113_("§a§l你击败了兽蝇！所有物品已归还！"));
        }
    }

    /**
     * 监听玩家受伤事件，检测岩浆和火焰伤害
     */
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Only server-side players are handled.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Guards against client-side damage events.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        // The level is used later for the structure and platform searches.
        ServerLevel level = player.m_284548_();

        // 检查伤害来源是否是岩浆或火焰
        boolean isLavaDamage = event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268546_) ||
                               event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268434_) ||
                               event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268631_) ||
                               event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268468_);

        // Other damage is left untouched.
        if (!isLavaDamage) {
            return;
        }
        
        // 检查玩家是否在 shouying 结构内
        if (!isInShouyingStructure(player)) {
            // Outside the structure, fire and lava damage apply normally.
            return;
        }

        // The cooldown below is tracked per player UUID.
        UUID uuid = player.m_20148_();
        
        // 检查冷却时间（避免频繁传送）
        long cooldown = teleportCooldown.getOrDefault(uuid, 0L);
        // Within 2000 ms of the last teleport the normal damage applies: a hit 1500 ms later
        // passes through, while one 2500 ms later is handled here.
        if (System.currentTimeMillis() - cooldown < 2000) {
            return;
        }

        // A second search is needed because the platform search starts from the structure
        // position, not from the player.
        BlockPos structurePos = getNearestShouyingStructure(level, player.m_20183_());
        if (structurePos == null) {
            return;
        }

        // 查找最近的岩浆池平台
        BlockPos platformPos = findNearestLavaPlatform(level, structurePos);
        // Without a platform the event is not cancelled, so the original damage stands.
        if (platformPos == null) {
            // 找不到平台，不传送
            return;
        }

        // 取消原始伤害，改为传送
        event.setCanceled(true);

        // 造成最大生命值 20% 的伤害
        float maxHealth = player.m_21233_();
        float damage = maxHealth * 0.2f;
        // The replacement damage is 20% of maximum health, so a player with 20 max health takes 4,
        // passed through ForceDamageUtil with its flag set to true.
        ForceDamageUtil.forceHurt(
            player,
            player.m_269291_().m_269233_(),
            damage,
            true
        );

        // 传送到平台上方
        player.m_6021_(platformPos.m_123341_() + 0.5, platformPos.m_123342_() + 1, platformPos.m_123343_() + 0.5);
        
        // 更新冷却时间
        teleportCooldown.put(uuid, System.currentTimeMillis());

        // Logged after the teleport and the cooldown update, so it follows only a completed
        // teleport.
        com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info(
            "[Apocalypse Ends] 玩家 {} 在 shouying 结构中掉入熔岩，已传送至平台",
            player.m_7755_().getString());
        
        // The message shows the same fixed 20% share that was applied above.
        player.m_213846_(Component.m_237113_("§c你掉入了熔岩！受到 20% 最大生命值伤害！"));
    }
}
