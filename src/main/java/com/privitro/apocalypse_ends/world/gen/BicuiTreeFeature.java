/*
 * Places one custom tree. place first tests the block at groundPos against an allowed set, then
 * checks a 5 by 5 column above pos for room. Only if both pass does it write a straight log trunk
 * followed by layered leaves. Nothing is written on either early false return. Because the trunk
 * is written before placeLeaves runs, and placeLeafLayer re-tests every cell before writing,
 * leaves only go where that test still passes after the logs exist.
 */
package com.privitro.apocalypse_ends.world.gen;

import com.privitro.apocalypse_ends.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class BicuiTreeFeature extends TreeFeature {

    public BicuiTreeFeature() {
        super(TreeConfiguration.f_68184_);
    }

    public boolean place(TreeConfiguration config, LevelAccessor level, RandomSource random, BlockPos pos) {
        // 芭蕉树高度：12-17格
        int height = 12 + random.m_188503_(6);
        // 裸露主干高度：5格
        int baseHeight = 5;

        // 检查地面有效性
        BlockPos groundPos = pos.m_7495_();
        // Ground is tested before space, so a bad surface rejects the tree without running the 5
        // by 5 column scan.
        if (!isValidGround(level, groundPos)) {
            return false;
        }

        // 检查空间有效性
        if (!isSpaceValid(level, pos, height)) {
            // Any blocked cell in the column aborts here, before a single block has been written.
            return false;
        }

        // 生成主干（裸露的树干）
        for (int y = 0; y < height; y++) {
            // Logs fill offsets 0 to height-1, so with height 12 the top log sits at 11 and the
            // leaf layer at offset height sits directly above it.
            BlockPos trunkPos = pos.m_6630_(y);
            level.m_7731_(trunkPos, ModBlocks.BICUI_LOG.get().m_49966_(), 3);
        }

        // 生成树叶（树冠）
        placeLeaves(level, random, pos, height);

        // Success is reported once the trunk and leaves are written, even though individual leaf
        // cells may have been skipped.
        return true;
    }

    /**
     * Accepts exactly six block types, four from Blocks and two from ModBlocks; any other state at
     * pos makes place return false.
     */
    private boolean isValidGround(LevelReader level, BlockPos pos) {
        BlockState groundState = level.m_8055_(pos);
        return groundState.m_60713_(Blocks.f_50440_) ||
               groundState.m_60713_(Blocks.f_50493_) ||
               groundState.m_60713_(Blocks.f_50546_) ||
               groundState.m_60713_(Blocks.f_50599_) ||
               groundState.m_60713_(ModBlocks.PILGRIM_GRASS_BLOCK.get()) ||
               groundState.m_60713_(ModBlocks.PILGRIM_DIRT.get());
    }

    /**
     * Scans offsets -2 to 2 on x and z for every y from 0 to height+2 inclusive. With height 12
     * that is 15 layers of 25, so 375 states, and the first one failing the test returns false.
     */
    private boolean isSpaceValid(LevelReader level, BlockPos pos, int height) {
        for (int y = 0; y <= height + 2; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(checkPos);
                    if (!state.m_247087_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void placeLeaves(LevelAccessor level, RandomSource random, BlockPos pos, int height) {
        // 树冠叶子生成
        
        int topStart = height - 2;
        
        // 上层叶子（树顶）
        for (int y = topStart; y <= height; y++) {
            // Only the topmost layer at offset height shrinks to radius 1.
            int radius = y == height ? 1 : 2;
            placeLeafLayer(level, pos.m_6630_(y), radius, random);
        }
        
        // 中层叶子
        int midStart = height - 5;
        // With height 12, the top loop covers offsets 10 to 12 (radius 2, 2, 1), this loop covers
        // 7 to 9 (radius 3, 3, 2), and the bottom loop covers 5 to 6 (radius 2). Leaves therefore
        // span offsets 5 through 12.
        for (int y = midStart; y < topStart; y++) {
            // Inside this loop only y equal to height-3 passes the test, since the loop stops
            // below height-2; the two layers under it get radius 3.
            int radius = y >= height - 3 ? 2 : 3;
            placeLeafLayer(level, pos.m_6630_(y), radius, random);
        }
        
        // 下层叶子（树干中部开始）
        int bottomStart = height - 7;
        // Bottom layers always use radius 2, giving a narrower band under the radius 3 middle
        // layers.
        for (int y = bottomStart; y < midStart; y++) {
            placeLeafLayer(level, pos.m_6630_(y), 2, random);
        }
    }

    /**
     * Walks a square of side 2*radius+1 around center on a single level. Cells on the outer ring
     * may be dropped by the random test, while inner cells never are.
     */
    private void placeLeafLayer(LevelAccessor level, BlockPos center, int radius, RandomSource random) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // 跳过边界随机方块，形成自然形状
                boolean isEdge = Math.abs(x) == radius || Math.abs(z) == radius;
                // For radius 2 the ring holds 16 of 25 cells, for radius 3 it holds 24 of 49, and
                // for radius 1 it holds every cell but the center; only ring cells make the random
                // draw.
                if (isEdge && random.m_188503_(3) == 0) {
                    continue;
                }

                BlockPos leafPos = center.m_7918_(x, 0, z);
                BlockState existing = level.m_8055_(leafPos);
                // Cells whose current state fails the same test used in isSpaceValid are left as
                // they are.
                if (existing.m_247087_()) {
                    level.m_7731_(leafPos, 
                            ModBlocks.BICUI_LEAVES.get().m_49966_(), 
                            3);
                }
            }
        }
    }
}
