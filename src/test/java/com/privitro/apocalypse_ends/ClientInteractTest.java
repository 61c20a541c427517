/*
 * Drives player actions from the client side, either through Client's input helpers or console
 * lines starting with @, and checks their effects on the server. The place helper moves Dev, sets
 * the main hand and badge slot, and ticks so the client sees the same setup. Each test uses its
 * own distant coordinates so blocks and mobs from other tests do not interfere. Block targets sit
 * two blocks in front of Dev, where the crosshair falls.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privitro.apocalypse_ends.entities.ApocalypseDiscipleEntity;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.network.packets.OrbCastSpellPacket;
import com.privitro.apocalypse_ends.rings.RingHoleData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Client;
import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

/** 客户端的玩家动作：右键方块、右键实体、攻击、挖掘，经 Client 的输入（或控制台 @ 行）走游戏自身的路径到模组的监听器。 */
class ClientInteractTest {
    /** 服务端的 Dev 站到 (x, 64, z)、朝 +z 看，主手持 main，徽记栏戴 badge，下一刻同步到客户端。 */
    private static ServerPlayer place(Host host, int x, int z, ItemStack main, ItemStack badge) {
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        // Block centre at y 64 with yaw 0, which faces +z, so a block at z + 2 is straight ahead.
        dev.m_7678_(x + 0.5, 64, z + 0.5, 0.0F, 0.0F);
        // Selecting hotbar index 8 makes the stack put into slot 8 the main hand.
        dev.m_150109_().f_35977_ = 8;
        dev.m_150109_().m_6836_(8, main);
        // Writes into the first badge slot; orElseThrow fails the setup if Dev has no Curios
        // inventory or no badge slot type.
        CuriosApi.getCuriosInventory(dev).resolve().orElseThrow().getStacksHandler("badge").orElseThrow().getStacks().setStackInSlot(0, badge);
        host.tick();
        return dev;
    }

    private static ItemStack curseBadge() {
        return new ItemStack(ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get());
    }

    /** 控制台 @useon：主手圣凿、副手铁戒右键钻孔机，戒指打出一个孔、凿损耗 1；再打一孔时已嵌入的物品留在原孔。 */
    @Test
    void useOnThePunchMachinePiercesTheRing() throws Exception {
        Host host = ModHost.client();
        ItemStack zao = new ItemStack(ModItems.HOLY_ZAO.get());
        // Each test uses coordinates far from the others so that state from one test does not
        // reach the next.
        ServerPlayer dev = place(host, 6000, 6000, zao, ItemStack.f_41583_);
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        dev.m_21008_(InteractionHand.OFF_HAND, ring);
        // The punch machine is placed two blocks ahead of Dev, on the line Dev faces.
        dev.m_9236_().m_7731_(new BlockPos(6000, 64, 6002), ModBlocks.ZUANKONGJ.get().m_49966_(), 3);
        // @useon aims a right-click at the block's north face, the side toward Dev.
        host.command("@useon 6000 64 6002 north");
        host.tick();
        assertEquals(1, RingHoleData.getHoleCount(ring));
        // The chisel's damage value went from 0 to 1.
        assertEquals(1, zao.m_41773_());
        // Fills the only hole so the second punch can show that an occupied hole keeps its item.
        assertTrue(RingHoleData.embedItem(ring, new ItemStack(net.minecraft.world.item.Items.f_42420_)));
        host.command("@useon 6000 64 6002 north");
        host.tick();
        assertEquals(2, RingHoleData.getHoleCount(ring));
        // Two holes with one occupied: the new hole is empty and the embedded item stayed where it
        // was.
        assertEquals(1, RingHoleData.getOccupiedCount(ring));
    }

    /** 右键灾厄信徒：戴怨咒徽记时孤行怨咒取消 EntityInteract，不交易；取下后经 mobInteract 打开商人界面，交易对象为 Dev。 */
    @Test
    void interactingWithADiscipleOpensItsTrades() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = place(host, 6100, 6000, ItemStack.f_41583_, curseBadge());
        ServerLevel level = (ServerLevel) dev.m_9236_();
        ApocalypseDiscipleEntity disciple = ModEntities.APOCALYPSE_DISCIPLE.get().m_20615_(level);
        disciple.m_6034_(6100.5, 64, 6002.5);
        level.m_7967_(disciple);
        host.tick();
        // Interaction goes through the client input path, addressed by the disciple's network id.
        Client.interact(disciple.m_19879_(), InteractionHand.MAIN_HAND);
        // While the curse is worn, the open menu is still the player's own menu, so no trade
        // opened.
        assertSame(dev.f_36095_, dev.f_36096_, "the Lonely curse refuses");
        // Re-placing with an empty badge slot removes the curse and syncs it before the second
        // interaction.
        place(host, 6100, 6000, ItemStack.f_41583_, ItemStack.f_41583_);
        Client.interact(disciple.m_19879_(), InteractionHand.MAIN_HAND);
        assertInstanceOf(MerchantMenu.class, dev.f_36096_);
        assertSame(dev, disciple.m_7962_());
        // Closes the merchant menu so it does not carry into later tests.
        dev.m_6915_();
    }

    /** 控制台 @attack 攻击准星下的僵尸：仆从模式下 AttackEntityEvent 将其转化为 Dev 的仆从，攻击伤害照常结算。 */
    @Test
    void attackingInServantModeConvertsTheMob() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = place(host, 6200, 6000, ItemStack.f_41583_, ItemStack.f_41583_);
        ServerLevel level = (ServerLevel) dev.m_9236_();
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(6200.5, 64, 6002.5);
        level.m_7967_(zombie);
        // Servant mode is a persistent data flag on Dev, set directly here.
        dev.getPersistentData().m_128379_(OrbCastSpellPacket.TAG_SERVANT_MODE, true);
        host.tick();
        // @attack hits the entity under the crosshair, which is the zombie two blocks ahead.
        host.command("@attack");
        host.tick();
        // The owner tag holds Dev's UUID in string form.
        assertEquals(dev.m_20148_().toString(), zombie.getPersistentData().m_128461_(OrbCastSpellPacket.TAG_SERVANT_OWNER));
        // Health below the maximum shows that the damage was still applied alongside the
        // conversion.
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }

    /** 佩戴怨咒徽记用碧翠镐挖铁矿石（沉重怨咒经 BreakSpeed 减速）：BreakEvent 触发缄默怨咒，矿石消失且掉落被拦截。 */
    @Test
    void breakingAnOreUnderTheSilenceCurseDropsNothing() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = place(host, 6300, 6000, new ItemStack(ModItems.BICUI_PICKAXE.get()), curseBadge());
        BlockPos ore = new BlockPos(6300, 64, 6002);
        dev.m_9236_().m_7731_(ore, net.minecraft.world.level.block.Blocks.f_49996_.m_49966_(), 3);
        // System.out is swapped for a UTF-8 buffer to capture the action-bar lines the host
        // prints, and it is restored in finally even if mining throws.
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(said, true, StandardCharsets.UTF_8));
        try {
            Client.breakBlock(ore, Direction.NORTH);
            // Ticks until the ore is air, up to 400 ticks, because the heavy curse slows breaking.
            for (int t = 0; t < 400 && !dev.m_9236_().m_8055_(ore).m_60795_(); t++) host.tick();
        } finally {
            System.setOut(out);
        }
        assertTrue(dev.m_9236_().m_8055_(ore).m_60795_(), "mined");
        assertTrue(said.toString(StandardCharsets.UTF_8).contains("[Dev actionbar] §7[忆痕·缄默] §8矿石的回响消散了"));
        // No item entities within 2 blocks of the ore means the drop was intercepted.
        assertEquals(0, dev.m_9236_().m_6443_(ItemEntity.class, new AABB(ore).m_82400_(2), e -> true).size());
    }

    /** 石凿挖石头：以凿的速度挖下、石头掉落、凿损耗 1；徒手挖石头（非正确工具）什么也不掉。 */
    @Test
    void aChiselMinesStoneThatDropsAndWearsAHandGetsNothing() throws Exception {
        Host host = ModHost.client();
        ItemStack zao = new ItemStack(ModItems.STONE_ZAO.get());
        // The same mining runs twice on the same spot, first with the chisel and then with an
        // empty hand.
        for (ItemStack tool : new ItemStack[]{zao, ItemStack.f_41583_}) {
            ServerPlayer dev = place(host, 6500, 6000, tool, ItemStack.f_41583_);
            BlockPos stone = new BlockPos(6500, 64, 6002);
            dev.m_9236_().m_7731_(stone, net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
            Client.breakBlock(stone, Direction.NORTH);
            int t = 0;
            // t is kept outside the loop so the tick count can appear in the failure message.
            for (; t < 200 && !dev.m_9236_().m_8055_(stone).m_60795_(); t++) host.tick();
            assertTrue(dev.m_9236_().m_8055_(stone).m_60795_(), "mined");
            // One more tick passes before the drops are counted.
            host.tick();
            // Stone lying near the block and stone already in Dev's main inventory both count, and
            // each is cleared so the second run starts from zero.
            java.util.List<ItemEntity> drops = dev.m_9236_().m_6443_(ItemEntity.class, new AABB(stone).m_82400_(2), e -> true);
            drops.forEach(ItemEntity::m_146870_);
            int got = drops.size();
            for (ItemStack s : dev.m_150109_().f_35974_) if (s.m_41720_() == net.minecraft.world.level.block.Blocks.f_50069_.m_5456_()) { got += s.m_41613_(); s.m_41764_(0); }
            // The chisel must yield exactly one stone and the bare hand none.
            assertEquals(tool == zao ? 1 : 0, got, "ticks " + t);
        }
        // A damage value of 1 after both runs means only the chisel run wore it down.
        assertTrue(zao.m_41773_() == 1, "wear " + zao.m_41773_());
    }

    /** 控制台：放下铁砧、右键打开，按住 Shift 点快捷栏把木戒与木剑移入，再点结果格：AnvilUpdateEvent 的嵌入结果进入背包，花费 5 级。 */
    @Test
    void anvilEmbedsAnItemInTheWoodRing() throws Exception {
        Host host = ModHost.client();
        // Dev holds an anvil block item so the first @useon places it.
        ServerPlayer dev = place(host, 6400, 6000, new ItemStack(net.minecraft.world.level.block.Blocks.f_50322_.m_5456_()), ItemStack.f_41583_);
        dev.m_150109_().m_6836_(0, new ItemStack(ModItems.WOOD_RING.get()));
        dev.m_150109_().m_6836_(1, new ItemStack(net.minecraft.world.item.Items.f_42420_));
        // Exactly 5 levels, so a successful take of the result leaves 0.
        dev.f_36078_ = 5;
        // The script places the anvil on the block at y 63, opens it, waits one tick, shift-clicks
        // two hotbar slots into it, clicks the result and closes; the click coordinates depend on
        // the anvil screen's layout at the host's screen size.
        for (String line : new String[]{"@useon 6400 63 6002", "@useon 6400 64 6002", "@wait 1", "@press LSHIFT", "@click 141 187", "@click 159 187", "@click 267 92", "@release LSHIFT", "@press ESCAPE"}) host.command(line);
        // Four ticks give the queued lines, including the one-tick wait, time to run.
        host.tick(4);
        // Reads slot 0 unless it is empty, in which case the result is read from slot 1.
        ItemStack ring = dev.m_150109_().m_8020_(0).m_41619_() ? dev.m_150109_().m_8020_(1) : dev.m_150109_().m_8020_(0);
        // No free hole remains and all 5 levels were spent.
        assertEquals(0, RingHoleData.getFreeHoleCount(ring), "ring " + ring.m_41783_());
        assertEquals(0, dev.f_36078_);
    }
}
