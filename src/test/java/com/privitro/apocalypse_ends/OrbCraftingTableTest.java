/*
 * Checks that the orb crafting table turns a blank source crystal plus eight other ingredients
 * into a spell orb. The first two tests build the block entity themselves, attach it to the level
 * and call the static tick method a fixed number of times. The third takes the block entity the
 * level created when the block was placed and advances the whole server, so the level must tick
 * the table and data-pack recipes must be loaded. Every test reads the result from index 0 of
 * getItems and, where checked, expects indices 1 to 8 to be empty.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privitro.apocalypse_ends.blocks.OrbCraftingTableBlockEntity;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.spells.OrbData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 晶聚漩涡：空白源晶 + 5 末影珍珠 + 2 末影之眼 + 1 末影眼球，40 tick 后化为换位法晶。 */
class OrbCraftingTableTest {
    @Test
    void orbTableTurnsTheRitualItemsIntoTheOrb() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        BlockPos pos = new BlockPos(0, 80, 0);
        BlockState state = ModBlocks.ORB_CRAFTING_TABLE.get().m_49966_();
        level.m_7731_(pos, state, 3);
        // This is a new block entity, not the one the level may have made for the placed block;
        // m_142339_ is what links it to the level.
        OrbCraftingTableBlockEntity table = new OrbCraftingTableBlockEntity(pos, state);
        table.m_142339_(level);
        // Only the crystal's insert result is asserted; the later inserts are unchecked and rely
        // on there being free slots.
        assertTrue(table.insert(new ItemStack(ModItems.BLANK_SOURCE_CRYSTAL.get())));
        for (int i = 0; i < 5; i++) table.insert(new ItemStack(Items.f_42584_));
        for (int i = 0; i < 2; i++) table.insert(new ItemStack(Items.f_42545_));
        table.insert(new ItemStack(ModItems.ENDER_EYE.get()));
        // 45 manual ticks, a few more than the 40 the doc comment names for the transformation.
        for (int i = 0; i < 45; i++) OrbCraftingTableBlockEntity.tick(level, pos, state, table);
        ItemStack orb = table.getItems().get(0);
        assertEquals("swap", OrbData.getSpellId(orb));
        // Indices 1 to 8 must all be empty, so every ingredient was consumed.
        for (int i = 1; i < 9; i++) assertTrue(table.getItems().get(i).m_41619_());
    }

    /** 翠绿毒晶（4 树叶 + 2 蜘蛛眼 + 2 发酵蜘蛛眼）与时停法晶（2 钟表 + 2 钟 + 2 红石块 + 2 下界之星）：注释所列材料即成。 */
    @Test
    void orbTableAcceptsTheItemsTheRecipesName() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        // Each recipe gets its own position (x 4 and x 8) so the two tables never share a block.
        assertEquals("verdant_poison", craft(level, new BlockPos(4, 80, 0), Items.f_41896_, Items.f_41896_, Items.f_41896_, Items.f_41896_,
                Items.f_42591_, Items.f_42591_, Items.f_42592_, Items.f_42592_));
        assertEquals("time_stop", craft(level, new BlockPos(8, 80, 0), Items.f_42524_, Items.f_42524_, Items.f_42777_, Items.f_42777_,
                Items.f_42153_, Items.f_42153_, Items.f_42686_, Items.f_42686_));
    }

    private static String craft(ServerLevel level, BlockPos pos, Item... outer) {
        // Places the block and attaches a new block entity at pos, inserts the crystal first and
        // then each outer item in the order given, ticks 65 times by hand, and returns the spell
        // id found at index 0.
        BlockState state = ModBlocks.ORB_CRAFTING_TABLE.get().m_49966_();
        level.m_7731_(pos, state, 3);
        OrbCraftingTableBlockEntity table = new OrbCraftingTableBlockEntity(pos, state);
        table.m_142339_(level);
        table.insert(new ItemStack(ModItems.BLANK_SOURCE_CRYSTAL.get()));
        for (Item item : outer) table.insert(new ItemStack(item));
        // 65 ticks, a wider margin over the crafting time than the 45 used in the first test.
        for (int i = 0; i < 65; i++) OrbCraftingTableBlockEntity.tick(level, pos, state, table);
        return OrbData.getSpellId(table.getItems().get(0));
    }

    /** 数据包配方（data/apocalypse_ends/recipes/orb_crafting/flight.json）：空白源晶 + 4 羽毛 + 2 蜘蛛网 + 2 线，放在方块上 40 tick 后化为低阶飞行法晶。 */
    @Test
    void aDataPackRecipeCraftsItsOrbOnThePlacedTable() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        BlockPos pos = new BlockPos(6, 80, 0);
        level.m_7731_(pos, ModBlocks.ORB_CRAFTING_TABLE.get().m_49966_(), 3);
        // The cast works only if placing the block made the level create a block entity of this
        // exact type at pos.
        OrbCraftingTableBlockEntity table = (OrbCraftingTableBlockEntity) level.m_7702_(pos);
        assertTrue(table.insert(new ItemStack(ModItems.BLANK_SOURCE_CRYSTAL.get())));
        for (int i = 0; i < 4; i++) table.insert(new ItemStack(Items.f_42402_));
        for (int i = 0; i < 2; i++) table.insert(new ItemStack(Items.f_41870_));
        for (int i = 0; i < 2; i++) table.insert(new ItemStack(Items.f_42401_));
        // host.tick is used here instead of calling OrbCraftingTableBlockEntity.tick, so the
        // crafting depends on the server ticking the table in place.
        host.tick(45);
        // Both the item type and the stored spell id are checked, so an orb with the wrong item
        // would fail even if its id matched.
        assertEquals(ModItems.FLIGHT_CRYSTAL.get(), table.getItems().get(0).m_41720_());
        assertEquals("flight", OrbData.getSpellId(table.getItems().get(0)));
        for (int i = 1; i < 9; i++) assertTrue(table.getItems().get(i).m_41619_());
    }
}
