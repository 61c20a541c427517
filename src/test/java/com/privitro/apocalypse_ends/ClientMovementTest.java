/*
 * Covers movement and equipping through client input. Held keys are sent with Client.pressKey, and
 * the host ticks so the local player's movement reaches the server player. Portal contact is
 * checked by which level the server player ends up in. The second case uses a chestplate from the
 * main hand and compares the armour value before and after.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privitro.apocalypse_ends.blocks.CanjiePortalBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import standin.Client;
import standin.Host;

/** 客户端移动：本地玩家 Dev 以 W 前进，移动经服务端玩家到达方块（走进残界传送门即被传送）。 */
class ClientMovementTest {
    /**
     * GLFW key code for W.
     */
    private static final int KEY_W = 87;

    /** 按住 W：Dev 朝所面方向（南，+Z）走，在客户端与服务端都前进并站在地面上；走进前方的残界传送门后（创造模式免徽记门禁）被传送到混乱残界。 */
    @Test
    void devWalksWithWIntoACanjiePortal() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        ServerLevel overworld = host.server.m_129783_();
        dev.m_143403_(GameType.CREATIVE);
        dev.m_7678_(500.5, 64, 0.5, 0.0F, 0.0F);
        // A portal two blocks high, four blocks ahead along +z.
        overworld.m_7731_(new BlockPos(500, 64, 4), ModBlocks.CANJIE_PORTAL.get().m_49966_(), 3);
        overworld.m_7731_(new BlockPos(500, 65, 4), ModBlocks.CANJIE_PORTAL.get().m_49966_(), 3);
        // At game time 10 this ticks 51 times, reaching 61; once the time is 59 or more it still
        // ticks at least 2.
        host.tick(Math.max(2, 61 - (int) overworld.m_46467_())); // 传送门的 60 刻冷却从游戏时间 0 算起
        Client.pressKey(KEY_W);
        host.tick(6);
        // After 6 ticks of walking, both copies must be past z 1.2, which is 0.7 beyond the start
        // at 0.5.
        assertTrue(dev.m_20189_() > 1.2, "server player walked: " + dev);
        assertTrue(Minecraft.m_91087_().f_91074_.m_20189_() > 1.2, "local player walked");
        assertEquals(64.0, dev.m_20186_(), 1e-6);
        assertTrue(dev.m_20096_());
        ServerLevel canjie = host.server.m_129880_(CanjiePortalBlock.HUN_LUAN_CAN_JIE);
        // Up to 40 more ticks for the walk into the portal and the transfer.
        for (int i = 0; i < 40 && dev.m_9236_() != canjie; i++) host.tick();
        // The key is released before the assertion so a failure leaves no key held for later
        // tests.
        Client.releaseKey(KEY_W);
        assertSame(canjie, dev.m_9236_(), dev.toString());
    }

    /** 手持碧翠胸甲按右键：胸甲穿上，护甲值随之上升，手里换成原先穿着的（空）。 */
    @Test
    void rightClickWearsAChestplate() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        // The chest slot is emptied first so the armour baseline excludes any earlier chestplate.
        dev.m_8061_(net.minecraft.world.entity.EquipmentSlot.CHEST, net.minecraft.world.item.ItemStack.f_41583_);
        int armor = dev.m_21230_();
        dev.m_150109_().f_35977_ = 8;
        dev.m_150109_().m_6836_(8, new net.minecraft.world.item.ItemStack(com.privitro.apocalypse_ends.items.ModItems.BICUI_CHESTPLATE.get()));
        host.tick();
        Client.useItem(net.minecraft.world.InteractionHand.MAIN_HAND);
        host.tick();
        assertSame(com.privitro.apocalypse_ends.items.ModItems.BICUI_CHESTPLATE.get(), dev.m_6844_(net.minecraft.world.entity.EquipmentSlot.CHEST).m_41720_());
        // The main hand is empty because the item swapped out of the chest slot was empty.
        assertTrue(dev.m_21205_().m_41619_());
        assertTrue(dev.m_21230_() > armor, "armor " + dev.m_21230_());
    }
}
