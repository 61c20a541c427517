/*
 * Places the pilgrim_altar structure template on the overworld surface. On a player's login,
 * onWorldLoad runs a one-time, world-seeded scan of chunks within 20 of the origin and records it
 * in ApocalypseWorldData so it does not repeat. generateInNewChunk makes the same 1 in 20 decision
 * for a single chunk, using a seed derived from that chunk's coordinates. Both paths pick a random
 * spot in the chunk, check the vertical column there with isSpaceAvailable, and copy the
 * template's blocks in with placeStructure, which writes only into empty positions.
 */
package com.privitro.apocalypse_ends.world;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 朝圣祭坛生成器
 * 使用1/20的概率在区块中生成
 */
public class PilgrimAltarGenerator {

    private static final String STRUCTURE_NAME = "pilgrim_altar";
    private static final float SPAWN_RATE = 1F / 20F; // 1/20的概率

    /**
     * 在世界加载时尝试生成结构
     */
    public static void onWorldLoad(PlayerEvent.PlayerLoggedInEvent event) {
        // 只在主世界生成
        if (event.getEntity().m_9236_() instanceof ServerLevel serverLevel) {
            // A login in another dimension returns without setting the scanned flag, so the scan
            // waits for an overworld login.
            if (serverLevel.m_46472_() == Level.f_46428_) {
                // 每个世界只扫描一次：扫描是按种子确定的，重复登录会在同一列上叠放祭坛
                ApocalypseWorldData data = ApocalypseWorldData.get(serverLevel);
                if (data.isAltarsScanned()) return;
                // 在已加载的区块中尝试生成结构
                generateStructuresInExistingChunks(serverLevel);
                // Set after the scan returns; a missing template ends the scan early but still
                // marks the world as scanned.
                data.setAltarsScanned(true);
            }
        }
    }

    /**
     * 在已加载的区块中尝试生成结构
     */
    private static void generateStructuresInExistingChunks(ServerLevel level) {
        level.m_7726_().m_8481_();

        // 获取结构模板
        StructureTemplateManager templateManager = level.m_215082_();
        StructureTemplate template = templateManager.m_230407_(
                new ResourceLocation("apocalypse_ends", STRUCTURE_NAME)
        ).orElse(null);

        // A missing template logs a warning and ends the scan with nothing placed.
        if (template == null) {
            CalleRixMod.LOGGER.warn("无法找到结构模板: " + STRUCTURE_NAME);
            return;
        }

        // 以世界种子初始化随机数，在以原点为中心的20区块范围内尝试生成
        Random random = new Random(level.m_7328_());
        int chunkRadius = 20;

        // 41 by 41 chunks gives 1681 rolls, of which about 84 pass the 1 in 20 check on average.
        for (int cx = -chunkRadius; cx <= chunkRadius; cx++) {
            for (int cz = -chunkRadius; cz <= chunkRadius; cz++) {
                // 使用1/20的概率
                if (random.nextFloat() > SPAWN_RATE) continue;

                // 检查区块是否已加载
                if (!level.m_7726_().m_5563_(cx, cz)) continue;

                // 计算区块内的随机坐标
                int x = cx * 16 + random.nextInt(16);
                // Offsets are drawn only for chunks that pass both checks, so which chunks are
                // loaded shifts the random sequence for every chunk after them.
                int z = cz * 16 + random.nextInt(16);
                // The surface height from the world-surface heightmap becomes the structure's base
                // y.
                int y = level.m_5452_(Heightmap.Types.WORLD_SURFACE, new BlockPos(x, 0, z)).m_123342_();

                BlockPos pos = new BlockPos(x, y, z);

                // 检查空间是否足够
                if (isSpaceAvailable(level, pos, template.m_163801_())) {
                    placeStructure(level, template, pos);
                    CalleRixMod.LOGGER.info("在 " + pos + " 生成了朝圣祭坛结构");
                }
            }
        }
    }

    /**
     * 检查空间是否可用
     */
    private static boolean isSpaceAvailable(Level level, BlockPos pos, Vec3i size) {
        // Checks only the single column at pos, from the surface up to the template height plus
        // five; the footprint around it is not inspected. Example: a template 7 tall checks 12
        // blocks.
        for (int dy = 0; dy < size.m_123342_() + 5; dy++) {
            BlockPos checkPos = pos.m_6630_(dy);
            BlockState state = level.m_8055_(checkPos);
            if (!state.m_60795_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 放置结构
     */
    private static void placeStructure(ServerLevel level, StructureTemplate template, BlockPos pos) {
        // No options are changed, so the template is placed with the default settings.
        StructurePlaceSettings placeSettings = new StructurePlaceSettings();
        // 使用模板默认设置

        Block filterBlock = Blocks.f_50016_;

        // 获取结构方块信息并放置（跳过模板中的空气方块）
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            // The template is queried once per registered block type except filterBlock, so cost
            // grows with the size of the block registry.
            if (block == filterBlock) continue;
            for (StructureTemplate.StructureBlockInfo blockInfo : template.m_74603_(
                    pos, placeSettings, block)) {
                BlockPos targetPos = blockInfo.f_74675_();

                // 只在空位置放置（不覆盖已有方块）
                if (level.m_46859_(targetPos)) {
                    // 使用标志2，不触发相邻方块更新
                    level.m_7731_(targetPos, blockInfo.f_74676_(), 2);
                }
            }
        }
    }

    /**
     * 在新区块加载时尝试生成结构
     */
    public static void generateInNewChunk(ServerLevel level, int chunkX, int chunkZ) {
        // 使用1/20的概率
        Random random = new Random();
        // The seed depends only on chunk coordinates, not the world seed, so a given chunk makes
        // the same choice in every world; chunk 0,0 always gets seed 0.
        random.setSeed(chunkX * 341873128712L + chunkZ * 132897987541L);

        // The same 1 in 20 test as the scan, but drawn from this chunk's own generator.
        if (random.nextFloat() > SPAWN_RATE) return;

        // 获取结构模板
        StructureTemplateManager templateManager = level.m_215082_();
        StructureTemplate template = templateManager.m_230407_(
                new ResourceLocation("apocalypse_ends", STRUCTURE_NAME)
        ).orElse(null);

        // Unlike the scan, a missing template is silent here.
        if (template == null) return;

        // 计算位置
        int x = chunkX * 16 + random.nextInt(16);
        int z = chunkZ * 16 + random.nextInt(16);
        int y = level.m_5452_(Heightmap.Types.WORLD_SURFACE, new BlockPos(x, 0, z)).m_123342_();

        BlockPos pos = new BlockPos(x, y, z);

        // 检查空间
        if (isSpaceAvailable(level, pos, template.m_163801_())) {
            // Nothing records that this chunk was handled, so repeated calls for one chunk repeat
            // the same attempt; only isSpaceAvailable and placeStructure's empty-only writes limit
            // the result.
            placeStructure(level, template, pos);
            CalleRixMod.LOGGER.info("在新区块 " + chunkX + "," + chunkZ + " 生成了朝圣祭坛结构");
        }
    }
}
