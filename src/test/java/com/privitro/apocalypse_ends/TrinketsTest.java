/*
 * Tests each trinket on a server from ModHost.server(). wearer builds a fresh player on its own
 * stone pad, can put a trinket in slot 0 of the "end" curios handler, and routes packets sent with
 * sendToServer to that player. Each test then sends a cast packet or advances ticks, and checks
 * health, effects, NBT or attributes. Every wearer call shares the static lane counter, so each
 * new player stands 100 blocks further along x than the one before. said captures standard output
 * around a packet send, so a test can check the text the player was told.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.items.ApocalypseAmulet;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.VoidslayerBandTrinket;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.AmuletActivateImmunityPacket;
import com.privitro.apocalypse_ends.network.packets.GodfallCarapaceCastPacket;
import com.privitro.apocalypse_ends.network.packets.PureBarrierCastPacket;
import com.privitro.apocalypse_ends.network.packets.VoidslayerBandCastPacket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

import standin.Host;

/** 饰品：佩戴在 Curios 栏位中，经按键数据包或每刻处理器生效。 */
class TrinketsTest {
    /**
     * Incremented before use in wearer, so the first player stands at x = 100, the second at x =
     * 200, and so on; nothing resets it between tests.
     */
    private static int lane;

    /** 新玩家站在一块石台上，作为数据包的发送者；trinket 不为空时佩戴在“终焉”栏位。 */
    private static ServerPlayer wearer(Host host, Item trinket) {
        ServerLevel level = host.server.m_129783_();
        int x = 100 * ++lane; // 各车道相距 100 格，别的测试的怪物（原版 AI）够不着
        // The pad covers x-2 to x+2 and z -2 to 14 at y 63. That is long enough for a dash of
        // about 10 blocks along z from z 0.5, and for the zombie placed 3 blocks ahead.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 14; dz++) level.m_7731_(new BlockPos(x + dx, 63, dz), Blocks.f_50069_.m_49966_(), 3);
        }
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "wearer" + lane));
        host.server.m_6846_().placeNewPlayer(player);
        // Standing at x + 0.5 and z 0.5 centres the player on a pad block, at y 64, one above the
        // pad layer.
        player.m_6034_(x + 0.5, 64, 0.5);
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        if (trinket != null) {
            // resolve().get() and the two later get() calls throw if the player has no curios
            // inventory or no "end" handler. Slot 0 is also the slot that
            // wornTrinketsGiveTheirAttributeModifiers clears.
            CuriosApi.getCuriosInventory(player).resolve().get().getStacksHandler("end").get().getStacks().setStackInSlot(0, new ItemStack(trinket));
        }
        // From here on, sendToServer delivers packets as if the newest wearer sent them. That is
        // why each bare player sends its packet before the next wearer call.
        SimpleChannel.localPlayer = () -> player;
        return player;
    }

    /**
     * The zombie spawns 3 blocks along +z from the player at y 64, so it lands on the pad. One of
     * its attributes is set to zero before it joins the level.
     */
    private static Zombie zombieNear(ServerPlayer player) {
        Zombie zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        zombie.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        zombie.m_6034_(player.m_20185_(), 64, player.m_20189_() + 3);
        player.m_9236_().m_7967_(zombie);
        return zombie;
    }

    /** 运行 action，返回其间玩家收到的消息（替身把消息打印到标准输出）。 */
    private static String said(Runnable action) {
        // System.out is restored in finally even if the action throws. The captured text is then
        // echoed to the real output, so messages still show in the test log.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush and UTF-8 match the decode below, so message text such as 已发动 survives the
        // capture intact.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        String text = buf.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text;
    }

    /** 启示护符：按键数据包开启 5 秒免疫，LivingEntity mixin 取消其间的伤害；未佩戴时数据包无效。 */
    @Test
    void amuletImmunityCancelsDamage() throws Exception {
        Host host = ModHost.server();
        ServerPlayer bare = wearer(host, null);
        // This is sent while the bare player is the local player, so no immunity end key may
        // appear in its data.
        PacketHandler.INSTANCE.sendToServer(new AmuletActivateImmunityPacket());
        assertFalse(bare.getPersistentData().m_128441_(ApocalypseAmulet.NBT_IMMUNITY_END));
        ServerPlayer player = wearer(host, ModItems.APOCALYPSE_AMULET.get());
        PacketHandler.INSTANCE.sendToServer(new AmuletActivateImmunityPacket());
        // The stored end is the current game time plus 300 ticks. host.tick(300) below brings the
        // game time up to exactly that value.
        assertEquals((int) player.m_9236_().m_46467_() + 300, player.getPersistentData().m_128451_(ApocalypseAmulet.NBT_IMMUNITY_END));
        // During immunity the call with 5.0F returns false, and health stays at the full 20.
        assertFalse(player.m_6469_(player.m_269291_().m_269264_(), 5.0F));
        assertEquals(20.0F, player.m_21223_());
        // Once 300 ticks have run, the same 5.0F call lowers health: 20 - 5 = 15.
        host.tick(300);
        player.m_6469_(player.m_269291_().m_269264_(), 5.0F);
        assertEquals(15.0F, player.m_21223_());
    }

    /** 弑墟：数据包发动后造成的伤害翻倍、受到的伤害减半；冷却中再按只提示；未佩戴时不发动。 */
    @Test
    void voidslayerBandCastDoublesDealtAndHalvesTakenDamage() throws Exception {
        Host host = ModHost.server();
        ServerPlayer bare = wearer(host, null);
        PacketHandler.INSTANCE.sendToServer(new VoidslayerBandCastPacket());
        assertFalse(VoidslayerBandTrinket.isActive(bare));
        ServerPlayer player = wearer(host, ModItems.VOIDS_SLAYER_BAND_TRINKET.get());
        // The captured output must contain 已发动. A send without the band leaves isActive false, as
        // checked just above.
        assertTrue(said(() -> PacketHandler.INSTANCE.sendToServer(new VoidslayerBandCastPacket())).contains("已发动"));
        assertTrue(VoidslayerBandTrinket.isActive(player));
        assertTrue(player.m_36335_().m_41519_(ModItems.VOIDS_SLAYER_BAND_TRINKET.get()));
        Zombie zombie = zombieNear(player);
        player.m_5706_(zombie);
        // Worn, the band makes the attack value 1.5, as checked in the last test. While the band
        // is active that doubles to 3, so the zombie falls from 20 to 17.
        assertEquals(17.0F, zombie.m_21223_());
        // 4.0F from the zombie is halved to 2, leaving the player at 18 of 20.
        player.m_6469_(player.m_269291_().m_269333_(zombie), 4.0F);
        assertEquals(18.0F, player.m_21223_());
        long until = player.getPersistentData().m_128454_(VoidslayerBandTrinket.NBT_ACTIVE_UNTIL);
        // Only the player's f_19797_ counter moves here; the server does not tick. So the re-cast
        // is still in cooldown and must leave the stored active-until value unchanged.
        player.f_19797_ += 100;
        assertTrue(said(() -> PacketHandler.INSTANCE.sendToServer(new VoidslayerBandCastPacket())).contains("冷却中"));
        assertEquals(until, player.getPersistentData().m_128454_(VoidslayerBandTrinket.NBT_ACTIVE_UNTIL));
    }

    /** 神陨甲壳：数据包发动抗性提升 IV 与抗火；冷却中再按不再给予；冷却按游戏时间计，重新登录（计刻归零）后 60 秒仍照常结束。 */
    @Test
    void godfallCarapaceCastGrantsResistanceOncePerCooldown() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = wearer(host, ModItems.GODFALL_CARAPACE_TRINKET.get());
        player.f_19797_ = 20 * 3600; // 已在线一小时
        PacketHandler.INSTANCE.sendToServer(new GodfallCarapaceCastPacket());
        // The value 3 is level IV from the doc comment, because effect levels count from zero.
        assertEquals(3, player.m_21124_(MobEffects.f_19606_).m_19564_());
        assertTrue(player.m_21023_(MobEffects.f_19607_));
        // The effect is removed first, so the next assert shows that the second cast grants
        // nothing.
        player.m_21195_(MobEffects.f_19606_);
        assertTrue(said(() -> PacketHandler.INSTANCE.sendToServer(new GodfallCarapaceCastPacket())).contains("冷却中"));
        assertFalse(player.m_21023_(MobEffects.f_19606_));
        // Setting f_19797_ back to 0 mimics a re-login. The cast below must still work after 1201
        // ticks, one more than 60 seconds at 20 ticks each, which shows the cooldown follows game
        // time.
        player.f_19797_ = 0;
        host.tick(1201);
        PacketHandler.INSTANCE.sendToServer(new GodfallCarapaceCastPacket());
        assertTrue(player.m_21023_(MobEffects.f_19606_));
    }

    /** 纯净屏障：数据包发动后清除中毒与燃烧，并给予 20 点伤害吸收。 */
    @Test
    void pureBarrierCastCleansesAndShields() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = wearer(host, ModItems.PURE_BARRIER_TRINKET.get());
        // Poison for 200 ticks and 100 fire ticks are applied first, so the cast has something to
        // clear. Afterwards the poison is gone, the fire value reads 0 and m_6103_ reads 20.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 1));
        player.m_7311_(100);
        PacketHandler.INSTANCE.sendToServer(new PureBarrierCastPacket());
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        assertEquals(0, player.m_20094_());
        assertEquals(20.0F, player.m_6103_());
    }

    /** 神陨之光吊坠：佩戴者每秒回复 1 点生命，16 格内的怪物发光。 */
    @Test
    void godfallLightPendantHealsAndRevealsMonsters() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = wearer(host, ModItems.GODFALL_LIGHT_PENDANT.get());
        Zombie zombie = zombieNear(player);
        zombie.m_21557_(true); // 只看发光，不让它攻击佩戴者
        // Health starts at 10, so one second of 20 ticks must bring at least 11.
        player.m_21153_(10.0F);
        host.tick(20);
        assertTrue(player.m_21223_() >= 11.0F, "health " + player.m_21223_());
        assertTrue(zombie.m_21023_(MobEffects.f_19619_));
    }

    /** 熵之封印：佩戴者开始疾跑时沿视线冲刺约 10 格，平视时贴地而行，不被抬到视线高度。 */
    @Test
    void entropySealDashesOnSprintStart() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = wearer(host, ModItems.ENTROPY_SEAL.get());
        // Two ticks run before the start z and y are read, so the dash is measured from where the
        // player stands after them.
        host.tick(2);
        double z = player.m_20189_();
        double y = player.m_20186_();
        player.m_6858_(true);
        // Each of the 12 ticks checks that the height never rises 0.5 or more above the start.
        // After them z must have grown by at least 9 of the roughly 10 blocks.
        for (int i = 0; i < 12; i++) {
            host.tick();
            assertTrue(player.m_20186_() - y < 0.5, "lifted " + (player.m_20186_() - y));
        }
        assertTrue(player.m_20189_() - z >= 9.0, "moved " + (player.m_20189_() - z));
    }

    /** 佩戴虚圣之心：最大生命 (20 + 20) × 1.55 = 62，取下恢复 20；佩戴弑墟之戒：攻击伤害 × 1.5。 */
    @Test
    void wornTrinketsGiveTheirAttributeModifiers() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = wearer(host, ModItems.VOID_SANCTUM_HEART_TRINKET.get());
        // (20 + 20) × 1.55 = 62 is compared within 1e-4, because 1.55 has no exact float value.
        assertEquals(62.0F, player.m_21233_(), 1.0E-4F);
        // Putting the empty stack in slot 0 takes the heart's modifiers away, so max health falls
        // back to 20.
        CuriosApi.getCuriosInventory(player).resolve().get().getStacksHandler("end").get().getStacks().setStackInSlot(0, ItemStack.f_41583_);
        assertEquals(20.0F, player.m_21233_());
        ServerPlayer fighter = wearer(host, ModItems.VOIDS_SLAYER_BAND_TRINKET.get());
        // 1.5 is the base value of 1 times the band's 1.5.
        assertEquals(1.5, fighter.m_21133_(Attributes.f_22281_), 1.0E-9);
    }
}
