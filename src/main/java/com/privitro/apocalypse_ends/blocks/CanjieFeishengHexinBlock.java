/*
 * Turns a right-click with one specific key item into an activated portal. The interaction handler
 * ignores client calls and any other held item. It then runs the frame check along the X axis and,
 * if that fails, along the Z axis. Every frame block is validated before any portal block is
 * placed, so a bad frame leaves the world unchanged. On success one key item is used up outside
 * creative mode. When the core is later replaced by a different block, portal blocks above it are
 * cleared in both orientations, because the chosen axis is not stored anywhere.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 残界飞升核心方块
 * 玩家手持 CANJIE_KEYIN 物品右键点击此方块时，检测上方框架是否完整（沿 X 轴或 Z 轴）。
 * 若通过检测，激活 canjie_portal 传送门（填充核心上方中间 3 列 × 4 行的空间）。
 * 成功后（非创造模式）消耗一个该物品，核心方块不消失。
 */
public class CanjieFeishengHexinBlock extends Block {

    /**
     * Hardness 5 and blast resistance 1200, with drops requiring the correct tool.
     */
    public CanjieFeishengHexinBlock() {
        super(BlockBehaviour.Properties.m_284310_()
            .m_60913_(5.0F, 1200.0F)
            .m_60999_()
            .m_60918_(SoundType.f_56742_));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                      Player player, InteractionHand hand, BlockHitResult hit) {
        // The client returns success without touching the world, so the arm swings while the
        // server does the real work.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

        ItemStack held = player.m_21120_(hand);
        // Any other item returns PASS, so that item keeps its own right-click behaviour.
        if (!held.m_150930_(ModItems.CANJIE_KEYIN.get())) {
            return InteractionResult.PASS;
        }

        // 仅检测完全符合标准的 90° 旋转（沿 X 轴或 Z 轴走向）
        int cx = pos.m_123341_(), cy = pos.m_123342_(), cz = pos.m_123343_();

        // Null means one of the axes succeeded; any non-null value selects the failure messages,
        // so only nullness matters here.
        String failReason = null;
        // 尝试 X 轴走向
        if (!tryActivatePortal(serverLevel, cx, cy, cz, true)) {
            // 尝试 Z 轴走向
            if (!tryActivatePortal(serverLevel, cx, cy, cz, false)) {
                failReason = "";
            }
        }

        if (failReason == null) {
            // The checked ability is the instant-build one, so players who have it keep their key.
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            serverLevel.m_5594_(null, pos, SoundEvents.f_12376_, SoundSource.MASTER, 1.0F, 1.5F);
            player.m_213846_(Component.m_237113_("§6✓ 残界传送门已激活！踏入传送门前往混沌残界"));
        } else {
            player.m_213846_(Component.m_237113_("§c✗ 框架检测失败！核心必须在框架底部中间，框架向上延伸 5 行，5 列宽。"));
            player.m_213846_(Component.m_237113_("§7提示：核心上方应有 4 行侧柱 + 1 行顶横梁 = 总共 6 行。核心上方内部应为空气。"));
        }

        // Both outcomes return SUCCESS, so even a failed check consumes the click.
        return InteractionResult.SUCCESS;
    }

    /**
     * 沿单轴检测并激活传送门。
     * @param xAxis true=X轴走向（宽5列延伸X方向），false=Z轴走向（宽5列延伸Z方向）
     */
    private boolean tryActivatePortal(ServerLevel level, int cx, int cy, int cz, boolean xAxis) {
        Block STONE = ModBlocks.CANJIE_FEISHENG_SHI.get();

        // 检查1: 核心上方5行是否在世界高度内
        if (cy + 5 > level.m_151558_()) return false;

        if (xAxis) {
            return checkAndActivate(level, cx, cy, cz, STONE, true);
        } else {
            return checkAndActivate(level, cx, cy, cz, STONE, false);
        }
    }

    /**
     * Accepts a 5-wide, 6-tall frame centred on the core. Both end blocks (offset ±2) must be
     * stone on the core row and on each of the four rows above. The three inner blocks of those
     * four rows must be air or replaceable, and the whole five-block top row must be stone. The
     * two blocks beside the core are not examined. Example on the X axis with the core at
     * (10,64,20): stone at x=8 and x=12 for y=64..68 and at x=8..12 for y=69, then portal fills
     * x=9..11, y=65..68.
     */
    private boolean checkAndActivate(ServerLevel level, int cx, int cy, int cz, Block stone, boolean xAxis) {
        // 检查2: 核心同层两侧（±2）
        if (!checkRowSideStone(level, cx, cy, cz, stone, xAxis)) return false;

        // 检查3-4: 4行侧柱 + 内部空气
        for (int dy = 1; dy <= 4; dy++) {
            int y = cy + dy;
            // 两侧石
            if (!checkRowSideStone(level, cx, y, cz, stone, xAxis)) return false;
            // 中间3格空气
            if (!checkInnerIsAir(level, cx, y, cz, xAxis)) return false;
        }

        // 检查5: 顶横梁（cy+5，5格全石）
        if (!checkRowAllStone(level, cx, cy + 5, cz, stone, xAxis)) return false;

        // 全部通过 → 激活：仅填充核心上方左中右三排×4行 = 12格
        for (int dy = 1; dy <= 4; dy++) {
            int y = cy + dy;
            for (int wi = -1; wi <= 1; wi++) {
                BlockPos innerPos = xAxis
                    ? new BlockPos(cx + wi, y, cz)
                    : new BlockPos(cx, y, cz + wi);
                // Flag 3 updates neighbours and sends the change to clients; this loop only runs
                // once every check above has passed.
                level.m_7731_(innerPos, ModBlocks.CANJIE_PORTAL.get().m_49966_(), 3);
            }
        }

        return true;
    }

    /** 检查同层5格是否全为残界飞升石 */
    private boolean checkRowAllStone(ServerLevel level, int cx, int y, int cz, Block stone, boolean xAxis) {
        for (int i = -2; i <= 2; i++) {
            BlockPos p = xAxis ? new BlockPos(cx + i, y, cz) : new BlockPos(cx, y, cz + i);
            // The match is by block type only, so the stone's changing FRAME state never affects
            // the check.
            if (!level.m_8055_(p).m_60713_(stone)) return false;
        }
        return true;
    }

    /** 检查同层两端（±2）是否都是残界飞升石 */
    private boolean checkRowSideStone(ServerLevel level, int cx, int y, int cz, Block stone, boolean xAxis) {
        BlockPos left  = xAxis ? new BlockPos(cx - 2, y, cz) : new BlockPos(cx, y, cz - 2);
        BlockPos right = xAxis ? new BlockPos(cx + 2, y, cz) : new BlockPos(cx, y, cz + 2);
        return level.m_8055_(left).m_60713_(stone) && level.m_8055_(right).m_60713_(stone);
    }

    /** 检查中间3格是否为空气或可替换方块 */
    private boolean checkInnerIsAir(ServerLevel level, int cx, int y, int cz, boolean xAxis) {
        for (int wi = -1; wi <= 1; wi++) {
            BlockPos p = xAxis ? new BlockPos(cx + wi, y, cz) : new BlockPos(cx, y, cz + wi);
            BlockState s = level.m_8055_(p);
            // Replaceable blocks pass here and are then overwritten by the portal fill.
            if (!s.m_60795_() && !s.m_247087_()) return false;
        }
        return true;
    }

    /**
     * Acts only on the server and only when the block becomes a different block, so state-only
     * changes to the core never clear the portal.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // 破坏核心方块时，清除上方相邻的传送门方块
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_) {
            removeAdjacentPortals(level, pos);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Clears portal blocks in a cross above the core: the three columns along X and the three
     * along Z, rows 1 to 4, because either orientation may have been activated. The centre column
     * is in both sets, so its second check finds it already removed. Only portal blocks are
     * removed; frame stones and other blocks stay.
     */
    private void removeAdjacentPortals(Level level, BlockPos corePos) {
        int cx = corePos.m_123341_();
        int cy = corePos.m_123342_();
        int cz = corePos.m_123343_();

        for (int dy = 1; dy <= 4; dy++) {
            int y = cy + dy;
            for (int wi = -1; wi <= 1; wi++) {
                BlockPos px = new BlockPos(cx + wi, y, cz);
                if (level.m_8055_(px).m_60713_(ModBlocks.CANJIE_PORTAL.get())) {
                    level.m_7471_(px, false);
                }
                BlockPos pz = new BlockPos(cx, y, cz + wi);
                if (level.m_8055_(pz).m_60713_(ModBlocks.CANJIE_PORTAL.get())) {
                    level.m_7471_(pz, false);
                }
            }
        }
    }
}
