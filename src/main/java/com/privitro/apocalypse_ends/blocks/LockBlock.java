/*
 * Trades a held stack of one item for a single other item, then removes itself. When m_6227_ runs
 * with level.f_46443_ false, it checks that the hand holds the lock item with at least lockCount
 * units. It takes those units unless a player ability flag is set, grants one seal, and puts the
 * default state of Blocks.f_50016_ at the block's position.
 */
package com.privitro.apocalypse_ends.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 封印之锁
 * 手持足够数量的对应锁物品右键可换取神印, 方块随即消失
 * 不可破坏（硬度极高）
 */
public class LockBlock extends net.minecraft.world.level.block.Block {

    /**
     * Both items are suppliers and are resolved only inside m_6227_, so each item needs to exist
     * only by the time the block is used.
     */
    private final Supplier<Item> lockItem;
    private final Supplier<Item> divineSealItem;
    private final int lockCount;

    public LockBlock(Supplier<Item> lockItem, Supplier<Item> divineSealItem) {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(-1.0f, 3600000.0f) // 不可破坏
                .m_222994_()
                .m_60918_(SoundType.f_56742_));
        this.lockItem = lockItem;
        this.divineSealItem = divineSealItem;
        // This is fixed at 3 for every instance, because the constructor takes no count argument.
        this.lockCount = 3; // 每次激活消耗的锁数量
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                      Player player, InteractionHand hand, BlockHitResult hit) {
        // Returning SUCCESS here means the item checks, the removal, the seal grant and the block
        // replacement below run only when f_46443_ is false.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        ItemStack held = player.m_21120_(hand);

        // 必须手持本锁物品
        if (held.m_41720_() != lockItem.get()) return InteractionResult.PASS;
        // 数量不足
        if (held.m_41613_() < lockCount) {
            player.m_213846_(Component.m_237113_("§c需要" + lockCount + "个锁才能激活"));
            // For example, a held stack of 2 gets only this message and PASS: nothing is taken and
            // the block stays.
            return InteractionResult.PASS;
        }

        // 消耗锁
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(lockCount);
        }

        // 给予神印
        ItemStack sealStack = new ItemStack(divineSealItem.get(), 1);
        // If m_36054_ reports false, the same stack goes to m_36176_ instead.
        if (!player.m_150109_().m_36054_(sealStack)) {
            player.m_36176_(sealStack, false);
        }

        // 移除锁方块
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

        player.m_213846_(Component.m_237113_("§6✦ 获得神印 ✦ "));
        return InteractionResult.SUCCESS;
    }
}
