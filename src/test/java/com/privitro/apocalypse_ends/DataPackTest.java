/*
 * Checks that data-driven content works on a live server: the Cang Bai furnace smelts with vanilla
 * recipes and fuel, both when filled directly and through its menu, and a Bicui sapling grows into
 * its tree under bone meal. Each test starts its own server through ModHost and uses its own
 * coordinates, and item looks items up by id in the Forge registry.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.blocks.CangBaiFurnaceBlock;
import com.privitro.apocalypse_ends.blocks.entity.CangBaiFurnaceBlockEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 数据包：苍白熔炉按原版熔炼配方与燃料烧炼；树苗按模组的 configured feature 长成树。 */
class DataPackTest {
    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /** 苍白熔炉：铁矿石 + 煤炭，点燃后 200 tick 炼出铁锭，煤炭用去一块。 */
    @Test
    void cangBaiFurnaceSmeltsAnOreWithCoal() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        BlockPos pos = new BlockPos(20, 64, 20);
        level.m_7731_(pos, ModBlocks.CANG_BAI_FURNACE.get().m_49966_(), 3);
        CangBaiFurnaceBlockEntity furnace = (CangBaiFurnaceBlockEntity) level.m_7702_(pos);
        // Two ores and three coal, so the results after the first item are still visible.
        furnace.m_6836_(CangBaiFurnaceBlockEntity.SLOT_INPUT, new ItemStack(item("minecraft:iron_ore"), 2));
        furnace.m_6836_(CangBaiFurnaceBlockEntity.SLOT_FUEL, new ItemStack(item("minecraft:coal"), 3));
        // After 5 ticks the furnace must be lit and must have burnt one coal, leaving 3 minus 1 =
        // 2.
        host.tick(5);
        assertTrue(level.m_8055_(pos).m_61143_(CangBaiFurnaceBlock.LIT));
        assertEquals(2, furnace.m_8020_(CangBaiFurnaceBlockEntity.SLOT_FUEL).m_41613_());
        // After 200 more ticks exactly one ingot is done and one ore is left, so the second ore is
        // still cooking.
        host.tick(200);
        ItemStack result = furnace.m_8020_(CangBaiFurnaceBlockEntity.SLOT_RESULT);
        assertEquals(item("minecraft:iron_ingot"), result.m_41720_());
        assertEquals(1, result.m_41613_());
        assertEquals(1, furnace.m_8020_(CangBaiFurnaceBlockEntity.SLOT_INPUT).m_41613_());
    }

    /** 玩家右键苍白熔炉打开其界面，Shift 点击把背包里的粗铁与煤炭分别送进原料与燃料格，炼成后 Shift 点击取回铁锭。 */
    @Test
    void aPlayerSmeltsThroughTheFurnacesMenu() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "smelter"));
        host.server.m_6846_().placeNewPlayer(player);
        BlockPos pos = new BlockPos(-20, 64, 20);
        level.m_7731_(pos, ModBlocks.CANG_BAI_FURNACE.get().m_49966_(), 3);
        // The raw iron goes into inventory slot 1 and the coal into slot 2.
        player.m_150109_().m_6836_(1, new ItemStack(item("minecraft:raw_iron")));
        player.m_150109_().m_6836_(2, new ItemStack(item("minecraft:coal")));
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        // The offset of 3 assumes three furnace slots come before the player's inventory in the
        // menu, so inventory slots 1 and 2 are menu slots 4 and 5.
        player.f_36096_.m_7648_(player, 3 + 1);
        player.f_36096_.m_7648_(player, 3 + 2);
        // 205 ticks covers the 200-tick smelt with room to spare.
        host.tick(205);
        // Menu slot 2 is the result slot; the ingot it sends back must end up in the inventory.
        player.f_36096_.m_7648_(player, 2);
        assertTrue(player.m_150109_().m_36063_(new ItemStack(item("minecraft:iron_ingot"))));
    }

    /** 碧翠树苗：玩家对它用骨粉，两段生长后长成碧翠原木树干、顶上一团碧翠树叶。 */
    @Test
    void boneMealGrowsABicuiSaplingIntoItsTree() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "gardener"));
        host.server.m_6846_().placeNewPlayer(player);
        BlockPos pos = new BlockPos(-30, 64, 30);
        level.m_7731_(pos, ModBlocks.BICUI_SAPLING.get().m_49966_(), 3);
        ItemStack boneMeal = new ItemStack(Items.f_42499_, 64);
        player.m_21008_(InteractionHand.MAIN_HAND, boneMeal);
        // Bone meal is used up to 40 times, stopping once the block at pos is no longer a sapling.
        for (int i = 0; i < 40 && level.m_8055_(pos).m_60713_(ModBlocks.BICUI_SAPLING.get()); i++) {
            boneMeal.m_41661_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, boneMeal, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        }
        // Fewer than 63 left means at least two uses, one for each growth stage.
        assertTrue(boneMeal.m_41613_() < 63);
        int height = 0;
        while (level.m_8055_(pos.m_6630_(height)).m_60713_(ModBlocks.BICUI_LOG.get())) height++;
        assertTrue(height >= 5 && height <= 7, "trunk " + height);
        // The block just above the trunk must be leaves, and so must the block two east of the
        // trunk and two below its top.
        assertTrue(level.m_8055_(pos.m_6630_(height)).m_60713_(ModBlocks.BICUI_LEAVES.get()));
        assertTrue(level.m_8055_(pos.m_7918_(2, height - 2, 0)).m_60713_(ModBlocks.BICUI_LEAVES.get()));
    }
}
