/*
 * Portal block that moves players between the overworld and the hun_luan_can_jie dimension. On
 * contact, a server-side player outside creative and spectator must hold the curse badge and have
 * all badges equipped; otherwise they are pushed back and take light damage. A per-player
 * game-time cooldown in persistent data stops repeated transfers. Going in, the entry point is
 * saved, and the nearest portal around the same X/Z is reused or a new X-aligned frame is built at
 * a landing spot. Coming back, the saved point is used while its portal still stands, otherwise
 * the world spawn.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CanjiePortalBlock extends Block {

    /**
     * Entering this portal from any level other than this dimension or the overworld does nothing.
     */
    public static final ResourceKey<Level> HUN_LUAN_CAN_JIE =
        ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("apocalypse_ends", "hun_luan_can_jie"));

    /**
     * Persistent-data key holding the game time of the player's last transfer.
     */
    public static final String CANJIE_TELEPORT_COOLDOWN = "canjieTeleportCooldown";

    /**
     * The light function gives 15 for every state.
     */
    public CanjiePortalBlock() {
        super(BlockBehaviour.Properties.m_284310_()
            .m_60910_()
            .m_60955_()
            .m_60966_()
            .m_60953_(state -> 15)
            .m_60918_(SoundType.f_56744_)
            .m_222994_());
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only server-side contact counts, and the next check drops non-player entities.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof ServerPlayer player)) return;

        // =============================================
        // 生存模式门禁：需持有诅咒徽记，且装备全部徽记
        // =============================================
        boolean survivalCheck = !player.m_7500_() && !player.m_5833_();
        // Both badge checks send the same message and bounce the player, so the player cannot tell
        // which requirement failed.
        if (survivalCheck) {
            if (!CurseManager.hasCurseBadge(player)) {
                player.m_213846_(
                    Component.m_237113_("§c汝等渺小的凡躯，怎敢妄图直面上界神力"));
                bouncePlayerBack(player, serverLevel);
                return;
            }
            if (!CurseManager.hasAllBadgesEquipped(player)) {
                player.m_213846_(
                    Component.m_237113_("§c汝等渺小的凡躯，怎敢妄图直面上界神力"));
                bouncePlayerBack(player, serverLevel);
                return;
            }
        }

        // =============================================
        // 传送冷却：防止刚传送后立刻又传走
        // =============================================
        long lastTeleport = player.getPersistentData().m_128454_(CANJIE_TELEPORT_COOLDOWN);
        long now = serverLevel.m_46467_();
        // 60 ticks is three seconds at 20 ticks per second. A missing key reads as 0, so a first
        // visit passes once game time reaches 60.
        if (now - lastTeleport < 60L) return;

        boolean fromOverworld = serverLevel.m_46472_() == Level.f_46428_;
        boolean fromCanjie = serverLevel.m_46472_() == HUN_LUAN_CAN_JIE;

        if (!fromOverworld && !fromCanjie) return;

        ResourceKey<Level> targetDimKey = fromOverworld ? HUN_LUAN_CAN_JIE : Level.f_46428_;
        ServerLevel targetLevel = serverLevel.m_7654_().m_129880_(targetDimKey);
        // If the target dimension is not loaded, the contact is ignored and no cooldown is
        // written.
        if (targetLevel == null) return;

        // Written before teleporting so that landing inside the destination portal does not send
        // the player straight back.
        player.getPersistentData().m_128356_(CANJIE_TELEPORT_COOLDOWN, now);

        Vec3 targetPos;
        if (fromCanjie) {
            // 返回主世界 → 返回原位（已存在则用原位，不存在则出生点）
            targetPos = findOrCreateReturnPortal(player, targetLevel);
            // 脱离残界 → 还原徽记效果
            player.getPersistentData().m_128379_("CanjieBadgeSuppressed", false);
        } else {
            // 前往残界 → 先找残界现有传送门，有则用，无则在安全位置生成
            player.getPersistentData().m_128405_("canjieHomeX", pos.m_123341_());
            // Stored one below the touched portal block; the return path adds that one back to
            // test for the same portal block.
            player.getPersistentData().m_128405_("canjieHomeY", pos.m_123342_() - 1);
            player.getPersistentData().m_128405_("canjieHomeZ", pos.m_123343_());
            // The search is centred on the player's own X/Z, with no scaling between dimensions.
            targetPos = findOrCreateGoPortal(player, targetLevel, pos);
            // 进入残界：标记徽记效果被压制
            player.getPersistentData().m_128379_("CanjieBadgeSuppressed", true);
            // Shown only while the HasShenyinZongzhang flag is unset or false.
            if (!player.getPersistentData().m_128471_("HasShenyinZongzhang")) {
                player.m_213846_(Component.m_237113_("§6徽记替你承受了神力，§c诅咒再临..."));
            }
        }

        // Lands 0.1 above the chosen point and keeps the player's current facing.
        player.m_8999_(targetLevel, targetPos.f_82479_, targetPos.f_82480_ + 0.1, targetPos.f_82481_,
            entity.m_146908_(), entity.m_146909_());

        targetLevel.m_5594_(null, BlockPos.m_274446_(targetPos),
            SoundEvents.f_12287_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /** 让玩家弹回（用于无徽记被阻止时）*/
    private void bouncePlayerBack(ServerPlayer player, ServerLevel level) {
        // Moves the player two blocks above their block position, centred in it, then gives them
        // upward velocity and 1 point of damage.
        BlockPos back = player.m_20183_().m_6630_(2);
        player.m_6021_(back.m_123341_() + 0.5, back.m_123342_(), back.m_123343_() + 0.5);
        player.m_20334_(0.0, 0.5, 0.0);
        player.m_6469_(level.m_269111_().m_269425_(), 1.0F);
    }

    /**
     * 返回主世界：返回原位（玩家数据中记录的坐标）
     *  - 原位传送门仍在 → 直接用
     *  - 否则 → 降级到出生点
     */
    private Vec3 findOrCreateReturnPortal(ServerPlayer player, ServerLevel overworld) {
        // 尝试获取存储的原始坐标
        int homeX = player.getPersistentData().m_128451_("canjieHomeX");
        int homeY = player.getPersistentData().m_128451_("canjieHomeY");
        int homeZ = player.getPersistentData().m_128451_("canjieHomeZ");
        // Absent keys read as zero, so a record whose three coordinates are all zero counts as no
        // saved home and falls through to the spawn.
        boolean hasHome = homeY != 0 || homeX != 0 || homeZ != 0;

        if (hasHome) {
            // 先检查原位传送门是否还在
            int standY = homeY + 1;
            BlockPos check = new BlockPos(homeX, standY, homeZ);
            // Only a portal block at the saved spot counts; a frame without portal blocks also
            // falls back to spawn.
            if (overworld.m_8055_(check).m_60713_(ModBlocks.CANJIE_PORTAL.get())) {
                return new Vec3(homeX + 0.5, homeY + 1.0, homeZ + 0.5);
            }
        }

        // 无原始坐标或原位传送门已不在 → 降级到出生点
        BlockPos spawn = overworld.m_220360_();
        // The fallback lands one block above the overworld spawn position, centred in the block.
        return new Vec3(spawn.m_123341_() + 0.5, spawn.m_123342_() + 1.0,
            spawn.m_123343_() + 0.5);
    }

    /**
     * 进入残界：在半径64格内寻找已有传送门，若无则在安全位置生成框架
     */
    private Vec3 findOrCreateGoPortal(ServerPlayer player, ServerLevel canjieLevel, BlockPos portalPos) {
        double px = player.m_20185_();
        double pz = player.m_20189_();

        // 在残界半径64格内搜索已有传送门
        BlockPos found = findNearestPortalAt(canjieLevel, px, pz, 64);
        // The found block can be any of a portal's blocks; the player arrives at its centre.
        if (found != null) {
            return new Vec3(found.m_123341_() + 0.5, found.m_123342_() + 0.5, found.m_123343_() + 0.5);
        }

        // 没有找到 → 在残界对应 X/Z 坐标的安全位置生成传送门框架
        // 寻找安全落点（从一个较高的 y 开始向下找）
        BlockPos safePos = findSafeLandingPos(canjieLevel, new Vec3(px, canjieLevel.m_5736_(), pz));
        // The landing search does not read the Y passed in and picks its own start height. If no
        // spot is found, the core goes one block below the dimension's spawn.
        if (safePos == null) {
            safePos = canjieLevel.m_220360_().m_7495_();
        }

        // The frame is built with portal blocks already in place, so the returned point, one above
        // the core, is inside a live portal.
        spawnPortalFramework(canjieLevel, safePos);
        return new Vec3(safePos.m_123341_() + 0.5, safePos.m_123342_() + 1.0, safePos.m_123343_() + 0.5);
    }

    /**
     * 在目标维度寻找传送门落点
     * 有则返回传送门方块中心；无则在安全位置生成传送门框架
     */
    private Vec3 findOrCreateTeleportTarget(ServerLevel targetLevel, Vec3 sourcePos, ResourceKey<Level> targetDimKey) {
        // 搜索对方维度 XZ 区域内的任何传送门方块（最近 64 格）
        BlockPos nearestPortal = findNearestPortalAt(targetLevel, sourcePos.f_82479_, sourcePos.f_82481_, 64);
        if (nearestPortal != null) {
            return new Vec3(nearestPortal.m_123341_() + 0.5, nearestPortal.m_123342_() + 0.5,
                nearestPortal.m_123343_() + 0.5);
        }
        // 未找到 → 在目标维度生成新传送门框架
        // 找到一个安全的着陆位置（从较高处开始向下找）
        BlockPos safePos = findSafeLandingPos(targetLevel, sourcePos);
        if (safePos == null) {
            safePos = BlockPos.m_274446_(sourcePos).m_7495_(); // 直接放在源坐标下方
        }
        spawnPortalFramework(targetLevel, safePos);
        // 中心上方输送
        return new Vec3(safePos.m_123341_() + 0.5, safePos.m_123342_() + 2, safePos.m_123343_() + 0.5);
    }

    /**
     * 在指定世界位置生成一个完整的残界飞升石传送门框架（5 列宽、6 行高，沿 X 轴）
     */
    private void spawnPortalFramework(ServerLevel targetLevel, BlockPos landingPos) {
        // Builds along the X axis the shape the core's check accepts, plus stone beside the core
        // on the bottom row. It writes portal blocks directly instead of waiting for activation,
        // and each placement overwrites whatever was there.
        int cx = landingPos.m_123341_();
        int cy = landingPos.m_123342_();
        int cz = landingPos.m_123343_();
        BlockState stone = ModBlocks.CANJIE_FEISHENG_SHI.get().m_49966_();
        BlockState core = ModBlocks.CANJIE_FEISHENG_HEXIN.get().m_49966_();
        BlockState portal = ModBlocks.CANJIE_PORTAL.get().m_49966_();
        // 底行：5 格（中间为核心）
        targetLevel.m_7731_(new BlockPos(cx - 2, cy, cz), stone, 3);
        targetLevel.m_7731_(new BlockPos(cx - 1, cy, cz), stone, 3);
        targetLevel.m_7731_(new BlockPos(cx, cy, cz), core, 3);
        targetLevel.m_7731_(new BlockPos(cx + 1, cy, cz), stone, 3);
        targetLevel.m_7731_(new BlockPos(cx + 2, cy, cz), stone, 3);
        // 两侧 + 传送门
        for (int dy = 1; dy <= 4; dy++) {
            int y = cy + dy;
            targetLevel.m_7731_(new BlockPos(cx - 2, y, cz), stone, 3);
            targetLevel.m_7731_(new BlockPos(cx + 2, y, cz), stone, 3);
            for (int dx = -1; dx <= 1; dx++)
                targetLevel.m_7731_(new BlockPos(cx + dx, y, cz), portal, 3);
        }
        // 顶梁：5 格（含角）
        for (int dx = -2; dx <= 2; dx++)
            targetLevel.m_7731_(new BlockPos(cx + dx, cy + 5, cz), stone, 3);
    }
    /** 在指定半径内搜索最近的传送门方块，返回其绝对坐标 */
    private BlockPos findNearestPortalAt(ServerLevel level, double centerX, double centerZ, int radius) {
        // The cast truncates toward zero, so an X of -3.7 becomes -3, not -4.
        int cx = (int) centerX, cz = (int) centerZ;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // 优先搜索近距离
        for (int r = 0; r <= radius; r++) {
            // Y is sampled every fourth block from the minimum build height. A portal column is
            // four blocks tall, and any four consecutive heights contain exactly one sampled
            // height, so each such column is hit once.
            for (int dy = level.m_141937_(); dy < level.m_151558_(); dy += 4) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if (Math.abs(dx) != r && Math.abs(dz) != r) continue;
                        cursor.m_122178_(cx + dx, dy, cz + dz);
                        if (level.m_8055_(cursor).m_60713_(ModBlocks.CANJIE_PORTAL.get())) {
                            // The cursor is mutable and reused, so an immutable copy is returned.
                            return cursor.m_7949_();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从目标 XZ 向下寻找安全降落位置：
     * —— 找非空气地面之上的空气位，自动清除周围方块避免窒息
     */
    private BlockPos findSafeLandingPos(ServerLevel targetLevel, Vec3 sourcePos) {
        int x = (int) sourcePos.f_82479_;
        int z = (int) sourcePos.f_82481_;
        // Scans downward from the higher of sea level and 64, stopping five above the minimum
        // build height.
        int startY = Math.max(targetLevel.m_5736_(), 64);
        for (int y = startY; y >= targetLevel.m_141937_() + 5; y--) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState below = targetLevel.m_8055_(p.m_7495_());
            BlockState here  = targetLevel.m_8055_(p);
            // The combined test below passes only when the block below is not air and both this
            // block and the one above are air. The first match is therefore the highest air gap
            // over ground in the column.
            BlockState above = targetLevel.m_8055_(p.m_7494_());
            // 下方非空气，自身+上方都是空气
            if ((below.m_60795_() || here.m_60795_() || here.m_247087_())
                && !below.m_60795_() && here.m_60795_() && above.m_60795_()) {
                // 清除半径2范围内所有非空气且不可替换的方块，防止窒息
                BlockPos center = new BlockPos(x, y + 1, z);
                // Clears a 5×5×5 cube centred one block up, destroying with drops anything neither
                // air nor replaceable; landing at y=70 clears y=69..73.
                for (int dx = -2; dx <= 2; dx++)
                    for (int dy = -2; dy <= 2; dy++)
                        for (int dz = -2; dz <= 2; dz++) {
                            BlockPos clear = center.m_7918_(dx, dy, dz);
                            BlockState s = targetLevel.m_8055_(clear);
                            if (!s.m_60795_() && !s.m_247087_())
                                targetLevel.m_46961_(clear, true);
                        }
                // The air block resting on the ground, where the frame core is placed.
                return center.m_7495_(); // 框架核心所在位置
            }
        }
        return null;
    }
}
