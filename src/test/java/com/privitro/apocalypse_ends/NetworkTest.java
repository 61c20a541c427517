package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.network.packets.SkillAllocatePacket;
import com.privitro.apocalypse_ends.skillbook.SkillAttribute;
import com.privitro.apocalypse_ends.skillbook.SkillBookData;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 技能之书界面请求经 SSNetworks 到达服务端：兑换 1 点（扣 30 级）后加 1 点攻击。 */
class NetworkTest {
    @Test
    void skillBookRequestsReachTheServerAndSpendTheBook() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), "tester"));
        host.server.m_6846_().placeNewPlayer(player);
        SimpleChannel.localPlayer = () -> player;
        ItemStack book = new ItemStack(ModItems.SKILL_BOOK.get());
        player.m_150109_().m_6836_(8, book);
        String uuid = SkillBookData.getBookUUID(book);
        player.f_36078_ = 30;
        SSNetworks.PACKET_HANDLER.sendToServer(new SkillAllocatePacket(SkillAttribute.ATTACK, SkillAllocatePacket.EXCHANGE, uuid));
        SSNetworks.PACKET_HANDLER.sendToServer(new SkillAllocatePacket(SkillAttribute.ATTACK, 1, uuid));
        SSNetworks.PACKET_HANDLER.sendToServer(new SkillAllocatePacket(SkillAttribute.DEFENSE, 1, uuid));
        assertEquals(0, player.f_36078_);
        assertEquals(1, SkillBookData.getTotalPoints(book));
        assertEquals(1, SkillBookData.getAttackPoints(book));
        assertEquals(0, SkillBookData.getDefensePoints(book));
        SSNetworks.PACKET_HANDLER.sendToServer(new SkillAllocatePacket(SkillAttribute.ATTACK, SkillAllocatePacket.RESET, uuid));
        assertEquals(0, SkillBookData.getAttackPoints(book));
    }
}
