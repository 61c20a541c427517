/*
 * Boots the mod on a server host with ModHost.server() in each test, then checks the worldgen
 * wiring from outside. The pilgrimage pure land biome must be in the server's biome registry, and
 * the TerraBlender overworld and nether regions must map it and reject a registry without it. Both
 * surface rule categories must hold an apocalypse_ends entry, a repeated login must add no altars,
 * and the cathedral type must decode into a structure reporting that type. The region helper finds
 * a registered region by id, and mapped replays that region's mapping into a list, so tests
 * compare the count and order of the keys.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Pair;
import com.privitro.apocalypse_ends.world.PilgrimAltarGenerator;
import com.privitro.apocalypse_ends.worldgen.ModBiomes;
import com.privitro.apocalypse_ends.worldgen.structure.PilgrimCathedralStructure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

import standin.Host;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.api.SurfaceRuleManager;

/** 世界生成：朝圣净土生物群系进入服务端注册表，TerraBlender 主世界/下界区域映射它，地表规则已登记。 */
class WorldgenTest {
    /**
     * Picks the region named apocalypse_ends:<name> among those TerraBlender holds for the type;
     * orElseThrow fails the test with NoSuchElementException if the mod never registered it.
     */
    private static Region region(RegionType type, String name) {
        ResourceLocation id = new ResourceLocation("apocalypse_ends", name);
        return Regions.get(type).stream().filter(r -> id.equals(r.getName())).findFirst().orElseThrow();
    }

    private static List<ResourceKey<Biome>> mapped(Region region, Registry<Biome> biomes) {
        List<ResourceKey<Biome>> keys = new ArrayList<>();
        // Keeps only the biome key of each (climate point, biome) pair, in emission order, so one
        // biome mapped at three climate points yields three equal keys.
        region.addBiomes(biomes, (Pair<Climate.ParameterPoint, ResourceKey<Biome>> pair) -> keys.add(pair.getSecond()));
        return keys;
    }

    /** 启动后：群系在服务端动态注册表中，主世界区域在 3 个气候点、下界区域在 1 个气候点映射朝圣净土。 */
    @Test
    void pilgrimageBiomeIsRegisteredAndMappedByTheRegions() throws Exception {
        Host host = ModHost.server();
        // Takes the biome registry from the running server, the same registry the regions are then
        // asked to map against.
        Registry<Biome> biomes = host.server.m_206579_().m_175515_(Registries.f_256952_);
        ResourceKey<Biome> key = ModBiomes.PILGRIMAGE_PURE_LAND.getKey();
        assertTrue(biomes.m_203636_(key).isPresent());
        // List equality checks count as well as order, so one climate point too many or too few in
        // the overworld fails here.
        assertEquals(List.of(key, key, key), mapped(region(RegionType.OVERWORLD, "overworld_region"), biomes));
        assertEquals(List.of(key), mapped(region(RegionType.NETHER, "nether_region"), biomes));
        assertTrue(ModHost.log().contains("TerraBlender Overworld registration verified: region=apocalypse_ends:overworld_region"), ModHost.log());
        assertTrue(SurfaceRuleManager.getRules(SurfaceRuleManager.RuleCategory.OVERWORLD).containsKey("apocalypse_ends"));
        assertTrue(SurfaceRuleManager.getRules(SurfaceRuleManager.RuleCategory.NETHER).containsKey("apocalypse_ends"));
    }

    /** 区域守卫：群系注册表里没有朝圣净土时，区域拒绝映射并抛出异常。 */
    @Test
    void regionsRefuseARegistryWithoutTheBiome() throws Exception {
        ModHost.server();
        // A fresh registry under the biome registry key with no entries; each region is expected
        // to throw IllegalStateException rather than map a biome it cannot find.
        Registry<Biome> empty = new MappedRegistry<>(Registries.f_256952_);
        assertThrows(IllegalStateException.class, () -> mapped(region(RegionType.OVERWORLD, "overworld_region"), empty));
        assertThrows(IllegalStateException.class, () -> mapped(region(RegionType.NETHER, "nether_region"), empty));
    }

    /** 祭坛扫描每个世界只做一次：再次登录不会在同一列上叠放祭坛。 */
    @Test
    void altarScanDoesNotStackAltarsOnLaterLogins() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = new ServerLevel(host.server, Level.f_46428_, 12345L); // 独立的主世界，不受别的测试放置的方块影响
        // A one-block template registered on this level under apocalypse_ends:pilgrim_altar gives
        // the generator something to place, so the top block height can change.
        StructureTemplate altar = new StructureTemplate();
        altar.size = new Vec3i(1, 1, 1);
        altar.blocks.add(new StructureTemplate.StructureBlockInfo(BlockPos.f_121853_, Blocks.f_50069_.m_49966_(), null));
        level.m_215082_().register(new ResourceLocation("apocalypse_ends", "pilgrim_altar"), altar);
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Altar"));
        PilgrimAltarGenerator.onWorldLoad(new PlayerEvent.PlayerLoggedInEvent(player));
        // Height of the highest block after the first scan, which must be at least Level.GROUND_Y.
        int top = level.topBlockY();
        assertTrue(top >= Level.GROUND_Y, "first login places altars");
        // Second login with the same player on the same level; a rerun scan would stack another
        // altar on the column and raise topBlockY.
        PilgrimAltarGenerator.onWorldLoad(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(top, level.topBlockY());
    }

    /** 朝圣教堂：结构 JSON 的 type apocalypse_ends:pilgrim_cathedral 在结构类型注册表中，按它读出的教堂报告的也是这个类型（写回时用它自己的编解码器）。 */
    @Test
    void pilgrimCathedralReportsItsOwnStructureType() throws Exception {
        Host host = ModHost.server();
        StructureType<?> type = host.server.m_206579_().m_175515_(Registries.f_256938_).m_7745_(PilgrimCathedralStructure.LOCATION);
        // Decodes a structure from a plain map holding only a biomes list and a generation step.
        Structure cathedral = type.codec().decode(Map.of("biomes", List.of("apocalypse_ends:pilgrimage_pure_land"), "step", "surface_structures"));
        // assertSame requires the very registry instance, so a structure returning an
        // equal-looking but different type object fails.
        assertSame(type, cathedral.m_213658_());
    }
}
