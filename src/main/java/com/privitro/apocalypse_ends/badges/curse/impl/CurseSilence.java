/*
 * Implements a curse acting on block breaks. Ore positions are added to NO_DROP_BLOCKS. Other
 * non-air blocks have a 5% chance to spawn a zombie centered on the block, targeting the player
 * and tagged with the block's registry id and a count of 1, with the position added to
 * ZOMBIE_BLOCKS. Both sets are static and concurrent, and this class only adds to them.
 */
package com.privitro.apocalypse_ends.badges.curse.impl;

import com.privitro.apocalypse_ends.badges.curse.AbstractCurse;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.badge.MingxiangBadgeItem;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

/**
 * 忆痕·缄默 - 矿石不再掉落；挖掘的方块有几率化作方块僵尸（击杀后才能取回方块）；怪物不掉落战利品与经验
 */
public class CurseSilence extends AbstractCurse {
    /** 被拦截掉落的矿石位置 */
    public static final Set<BlockPos> NO_DROP_BLOCKS = ConcurrentHashMap.newKeySet();
    /** 化作方块僵尸的方块位置（其掉落物被拦截） */
    public static final Set<BlockPos> ZOMBIE_BLOCKS = ConcurrentHashMap.newKeySet();
    /**
     * Compared against a uniform float in [0, 1), so a roll below 0.05 turns the block into a
     * zombie.
     */
    private static final float ZOMBIE_CHANCE = 0.05F;

    public CurseSilence() {
        super("忆痕·缄默", 9);
    }

    @Override
    public boolean shouldApply(Player player) {
        if (player == null) return false;
        if (!CurseManager.hasCurseBadge(player)) return false;
        return !MingxiangBadgeItem.shouldApply(player);
    }

    public static boolean isOreBlock(BlockState state) {
        Block block = state.m_60734_();
        // Only the registry path is read, so a block from any namespace whose path ends in _ore
        // counts as an ore.
        String name = BuiltInRegistries.f_256975_.m_7981_(block).m_135815_();
        return name.endsWith("_ore") || name.equals("ancient_debris") || block == Blocks.f_50722_;
    }

    /**
     * Returns true unconditionally; it does not check shouldApply.
     */
    public boolean shouldPreventMobDrop() {
        return true;
    }

    /**
     * 处理方块破坏，返回 false 表示后续诅咒不再处理
     */
    public boolean handleBlockBreak(Player player, BlockState state, BlockEvent.BreakEvent event) {
        // Returning true lets later curses keep handling the break. Only the zombie branch returns
        // false.
        if (!shouldApply(player) || player.m_7500_()) return true;
        // Immutable copy, so the stored set key cannot change afterwards.
        BlockPos pos = event.getPos().m_7949_();
        if (isOreBlock(state)) {
            NO_DROP_BLOCKS.add(pos);
            player.m_5661_(Component.m_237113_("§7[忆痕·缄默] §8矿石的回响消散了..."), true);
            // Ores return before the zombie roll, so an ore never turns into a zombie.
            return true;
        }
        if (state.m_60795_() || !(player.m_9236_() instanceof ServerLevel level)) return true;
        // A roll of 0.03 goes on to spawn; a roll of 0.05 or higher leaves the break alone.
        if (player.m_217043_().m_188501_() >= ZOMBIE_CHANCE) return true;
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        if (zombie == null) return true;
        // Placed at the block's horizontal center and floor height, with a random yaw from 0 to
        // 360.
        zombie.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player.m_217043_().m_188501_() * 360.0F, 0.0F);
        // Stores the full namespaced id string along with a count of 1 for the block the zombie
        // carries.
        zombie.getPersistentData().m_128359_("BlockToDrop", BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString());
        zombie.getPersistentData().m_128405_("BlockCount", 1);
        zombie.m_6710_(player);
        ZOMBIE_BLOCKS.add(pos);
        level.m_7967_(zombie);
        player.m_5661_(Component.m_237113_("§7[忆痕·缄默] §c方块化作了僵尸！"), true);
        return false;
    }
}
