/*
 * Drives the badge screen on a client host whose integrated server holds the player Dev, and
 * checks that edits reach the server inventory and come back to the client. Tests put items into
 * fixed inventory slots (20, 30, 31) and tick the host so the client sees them. originBadge finds
 * the origin sigil in either the server or the client inventory, so the two copies can be
 * compared.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.client.gui.BadgeScreen;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.network.packets.BadgeSlotUpdatePacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import standin.Client;
import standin.Host;

/** 徽记界面与服务端的往返：RequestBadgeSyncPacket / BadgeSlotUpdatePacket 到服务端，SyncBadgeFullPacket 回到客户端（客户端宿主，本地玩家 Dev）。 */
class ClientBadgesTest {
    /**
     * Returns the first origin sigil in slot order, or the empty stack if there is none; the tests
     * assume Dev already carries one.
     */
    private static ItemStack originBadge(Inventory inventory) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) return inventory.m_8020_(i);
        }
        return ItemStack.f_41583_;
    }

    /** 打开界面取回服务端徽记数据；界面放入副徽记后服务端锁定并扣除背包中的一枚，客户端的徽记随回包更新。 */
    @Test
    void badgeScreenEditsReachTheServerAndComeBack() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        dev.m_150109_().m_6836_(20, new ItemStack(ModItems.FENYONG_BADGE.get()));
        // One tick lets the new slot-20 badge and the sigil reach the client inventory before the
        // client copies are read.
        host.tick();
        Minecraft mc = Minecraft.m_91087_();
        ItemStack serverBadge = originBadge(dev.m_150109_());
        ItemStack clientBadge = originBadge(mc.f_91074_.m_150109_());
        // Only the server copy gets slot 5, so finding it on the client after the screen opens
        // proves the screen fetched the server data.
        BadgeData.setSlot(serverBadge, 5, new ItemStack(ModItems.MINGXIANG_BADGE.get()));
        BadgeScreen screen = new BadgeScreen(clientBadge);
        mc.m_91152_(screen);
        assertEquals(ModItems.MINGXIANG_BADGE.get(), BadgeData.getSlots(clientBadge).get(5).m_41720_());
        SSNetworks.PACKET_HANDLER.send(PacketDistributor.SERVER.noArg(),
                new BadgeSlotUpdatePacket(clientBadge, 0, mc.f_91074_.m_150109_().m_8020_(20).m_41777_()));
        assertTrue(BadgeData.getSlots(serverBadge).get(0).m_41783_().m_128471_("BadgeLocked"));
        // The server took the badge out of slot 20 as well as locking it into slot 0, so the badge
        // is not duplicated.
        assertTrue(dev.m_150109_().m_8020_(20).m_41619_());
        assertEquals(ModItems.FENYONG_BADGE.get(), BadgeData.getSlots(clientBadge).get(0).m_41720_());
        screen.m_7379_();
        host.tick();
        // The sigil is looked up again after closing and ticking, since the resync can replace the
        // stack object the screen held.
        assertEquals(ModItems.FENYONG_BADGE.get(), BadgeData.getSlots(originBadge(mc.f_91074_.m_150109_())).get(0).m_41720_());
    }

    /** 界面里从物品栏拿起一叠箭再放回原格：服务端的那一格也放回，箭不会丢。 */
    @Test
    void stackPickedUpInTheBadgeScreenAndPutBackStays() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        dev.m_150109_().m_6836_(30, new ItemStack(net.minecraft.world.item.Items.f_42412_, 5));
        host.tick();
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new BadgeScreen(originBadge(mc.f_91074_.m_150109_())));
        // The first click picks the arrows up, and the server slot empties at once; the second
        // click at the same point puts them back.
        Client.click(143, 222, 0);
        assertTrue(dev.m_150109_().m_8020_(30).m_41619_());
        Client.click(143, 222, 0);
        mc.m_91152_(null);
        host.tick();
        assertEquals(5, dev.m_150109_().m_8020_(30).m_41613_());
    }

    /** 界面里从物品栏拿起一叠箭按 Q：服务端把这叠箭丢在 Dev 脚下，不留在服务端代管处。 */
    @Test
    void stackHeldInTheBadgeScreenIsDroppedByQ() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        dev.m_150109_().m_6836_(31, new ItemStack(net.minecraft.world.item.Items.f_42412_, 5));
        host.tick();
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new BadgeScreen(originBadge(mc.f_91074_.m_150109_())));
        Client.click(161, 222, 0);
        // Pressing and releasing Q while the stack is still held is what triggers the server-side
        // drop.
        Client.pressKey(81);
        Client.releaseKey(81);
        mc.m_91152_(null);
        // Searches within 4 blocks of Dev for item entities holding arrows.
        List<ItemEntity> drops = dev.m_9236_().m_6443_(ItemEntity.class, dev.m_20191_().m_82400_(4), e -> e.m_32055_().m_41720_() == net.minecraft.world.item.Items.f_42412_);
        drops.forEach(ItemEntity::m_146870_);
        // Exactly one entity holding all 5 arrows: the whole stack was dropped once, neither split
        // nor duplicated.
        assertEquals(List.of(5), drops.stream().map(e -> e.m_32055_().m_41613_()).toList());
        assertTrue(dev.m_150109_().m_8020_(31).m_41619_());
    }
}
