/*
 * Shared block class for the NianZhu blocks; each one gets a NianZhuBlockEntity and a ticker. When
 * m_6227_ runs with level.f_46443_ false, it looks up the entity at the position. If the entity's
 * phase is not IDLE, it refuses with a message; otherwise it calls startChallenge and reports the
 * first wave size read back from the entity. The ticker from m_142354_ forwards to
 * NianZhuBlockEntity.tick only for the shared NIAN_ZHU type.
 */
package com.privitro.apocalypse_ends.blocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 四种念烛(神格)方块基类 —— 右键启动连战
 *
 * 连战流程(共 4 轮):
 *   第1轮 3 只, 第2轮 6 只 ... 每轮双倍。
 *   最后一轮打败后掉落对应神格。
 */
public abstract class NianZhuBlockBase extends net.minecraft.world.level.block.Block implements EntityBlock {

    public NianZhuBlockBase() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(2.0f, 600.0f)
                .m_60955_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                      Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The entity is found by position; if it is missing or of another class nothing happens,
        // yet CONSUME is still returned.
        var be = level.m_7702_(pos);
        if (be instanceof NianZhuBlockEntity nianZhu) {
            if (nianZhu.isActive()) {
                player.m_213846_(Component.m_237113_("§c连战进行中！无法再次激活。"));
            } else {
                // On success, startWave has already run, so getTotalThisWave reports the first
                // wave size, 3.
                nianZhu.startChallenge(player);
                player.m_213846_(Component.m_237113_("§6⚔ 连战开始！第 1 轮：召唤 "
                        + nianZhu.getTotalThisWave() + " 只信徒"));
            }
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public net.minecraft.world.level.block.entity.BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every block of this class gets the same entity class; which believers and which reward
        // it uses is decided later from the block state.
        return new NianZhuBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends net.minecraft.world.level.block.entity.BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Any other type gets null and so no ticker; the cast is valid because only the NIAN_ZHU
        // type reaches it.
        return type == ModBlockEntityTypes.NIAN_ZHU.get()
                ? (blockLevel, blockPos, blockState, blockEntity) -> NianZhuBlockEntity.tick(blockLevel, blockPos, blockState, (NianZhuBlockEntity) blockEntity)
                : null;
    }
}
