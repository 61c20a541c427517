/*
 * Exercises each mod bow and the crossbow end to end on a server host. range() builds a fresh lane
 * with an armed archer facing a high-health piglin, and shoot() drives draw, release and arrow
 * flight through host ticks. Each test then checks the target's health loss, its status effects or
 * the crossbow's cooldown. Health checks use upper bounds like "at most 500 minus N", so any
 * vanilla arrow damage on top of a bow's bonus still passes.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.entities.SoulReaperArrow;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.ToggleShenYunModePacket;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 弓与弩：玩家拉弓放箭，箭命中后由各弓的命中处理器施加特效。 */
class BowsTest {
    /**
     * Shared by every range() call and only ever incremented, so each range built in the same
     * world gets its own lane.
     */
    private static int lane;

    /**
     * Pairs the shooter with the target it should hit, so a test that builds several ranges keeps
     * them apart.
     */
    private record Range(ServerPlayer archer, Piglin target) {
    }

    /** 在一条新跑道上放一名手持该弓、背包有箭的射手，正前方 4 格放一个 500 血、无护甲的猪灵（非亡灵，可中毒）。 */
    private static Range range(Host host, Item bow) {
        ServerLevel level = host.server.m_129783_();
        // Pre-increment makes the lanes sit at x = 20, 40, 60…; 20 apart is wider than the 5-block
        // floor, so neighbouring floors and targets never overlap.
        int x = 20 * ++lane;
        for (int dx = -2; dx <= 2; dx++) {
            // The floor at y 63 spans z -2 to 8, so both the archer at z 0.5 and the target at z
            // 4.5 stand on it at y 64.
            for (int dz = -2; dz <= 8; dz++) level.m_7731_(new BlockPos(x + dx, 63, dz), Blocks.f_50069_.m_49966_(), 3);
        }
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "archer" + lane));
        host.server.m_6846_().placeNewPlayer(player);
        player.m_6034_(x + 0.5, 64, 0.5);
        // Zero rotation on both axes aims the shot level, straight along the lane at the target 4
        // blocks ahead.
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(bow));
        player.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 16));
        Piglin target = EntityType.f_20511_.m_20615_(level);
        // Max health is raised before health is set, because health is capped at the maximum;
        // reversing the order would leave the piglin at its default health. Zero armour keeps
        // damage unreduced, so thresholds match the bows' raw numbers.
        target.m_21051_(Attributes.f_22276_).m_22100_(500.0);
        target.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        target.m_21153_(500.0F);
        target.m_6034_(x + 0.5, 64, 4.5);
        level.m_7967_(target);
        return new Range(player, target);
    }

    /** 右键拉弓 drawTicks 刻后松开，再让箭飞行命中。 */
    private static void shoot(Host host, ServerPlayer player, int drawTicks) {
        // Starts drawing, holds for drawTicks, releases, then gives the arrow 10 ticks to cover
        // the 4 blocks to the target.
        player.m_21205_().m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        host.tick(drawTicks);
        player.m_21253_();
        host.tick(10);
    }

    private static void assertEffect(Piglin target, MobEffect effect, int amplifier) {
        assertTrue(target.m_21023_(effect), effect.toString());
        // Amplifier is zero-based: 0 is level I, 1 is level II.
        assertEquals(amplifier, target.m_21124_(effect).m_19564_());
    }

    /** 日弓：命中 30+2% 最大生命的伤害，并让目标持续燃烧。 */
    @Test
    void sunBowArrowScorchesAndIgnitesTheTarget() throws Exception {
        Host host = ModHost.server();
        Range r = range(host, ModItems.SUN_BOW.get());
        Piglin target = r.target();
        shoot(host, r.archer(), 20);
        // 40 is 30 flat plus 2% of the 500 max health (10).
        assertTrue(target.m_21223_() <= 500.0F - 40.0F, "health " + target.m_21223_());
        // A fire timer above a million ticks is what marks the burning as lasting.
        assertTrue(target.m_20094_() > 1_000_000, "fire ticks " + target.m_20094_());
    }

    /** 血弓：目标获得凋零 II，射手吸取 25% 伤害为生命。 */
    @Test
    void bloodBowWithersTheTargetAndHealsTheShooter() throws Exception {
        Host host = ModHost.server();
        Range r = range(host, ModItems.BLOOD_BOW.get());
        ServerPlayer player = r.archer();
        // Starting the shooter at 4 health leaves room below max for the heal to show: 25% of at
        // least 20 damage is 5, so health must reach at least 9, less 0.01 for float rounding.
        player.m_21153_(4.0F);
        shoot(host, player, 20);
        assertEffect(r.target(), MobEffects.f_19615_, 1);
        assertTrue(player.m_21223_() >= 4.0F + 20.0F * 0.25F - 0.01F, "shooter health " + player.m_21223_());
    }

    /** 翠弓施加中毒 II 与缓慢；骨蚀弓施加虚弱 II 与凋零 II；本魔长弓致盲并施加缓慢 II。 */
    @Test
    void potionBowsMarkTheirTargets() throws Exception {
        Host host = ModHost.server();
        Range green = range(host, ModItems.GREEN_BOW.get());
        shoot(host, green.archer(), 20);
        assertEffect(green.target(), MobEffects.f_19614_, 1);
        assertEffect(green.target(), MobEffects.f_19597_, 0);
        Range bone = range(host, ModItems.BONE_ERODE_BOW.get());
        shoot(host, bone.archer(), 20);
        assertEffect(bone.target(), MobEffects.f_19613_, 1);
        assertEffect(bone.target(), MobEffects.f_19615_, 1);
        Range benMo = range(host, ModItems.BEN_MO_CHANG_GONG.get());
        shoot(host, benMo.archer(), 20);
        assertEffect(benMo.target(), MobEffects.f_19610_, 0);
        assertEffect(benMo.target(), MobEffects.f_19597_, 1);
        assertTrue(benMo.target().m_21223_() <= 500.0F - 30.0F, "ben mo health " + benMo.target().m_21223_());
    }

    /** 雷弓：轻拉的一箭本只伤 1 点，命中处理器另加 6 点。 */
    @Test
    void lightningBowAddsBonusDamageToAWeakShot() throws Exception {
        Host host = ModHost.server();
        Range r = range(host, ModItems.LIGHTNING_BOW.get());
        Piglin target = r.target();
        // Moving the target to z 2.0 puts it within reach of the 4-tick weak draw. That shot alone
        // deals about 1 damage, so losing at least 6 can only come from the bonus.
        target.m_6034_(target.m_20185_(), 64, 2.0);
        shoot(host, r.archer(), 4);
        assertTrue(target.m_21223_() <= 500.0F - 6.0F, "health " + target.m_21223_());
    }

    /** 破界挽歌：经按键数据包切到近战后不能拉弓、近战追加伤害；切回远程后箭无视无敌帧造成 50+5% 伤害。 */
    @Test
    void shenYunBowTogglesBetweenMeleeAndRanged() throws Exception {
        Host host = ModHost.server();
        Range r = range(host, ModItems.SHEN_YUN_ZHI_QI_PO_JIE_WAN_GE.get());
        ServerPlayer player = r.archer();
        Piglin target = r.target();
        ItemStack bow = player.m_21205_();
        // Makes the channel treat this player as the packet sender, so sendToServer toggles this
        // player's held bow. The assertion right after relies on the toggle already having taken
        // effect.
        SimpleChannel.localPlayer = () -> player;
        PacketHandler.INSTANCE.sendToServer(new ToggleShenYunModePacket(InteractionHand.MAIN_HAND));
        assertTrue(ShenYunZhiQi_PoJieWanGeBow.isMeleeMode(bow));
        bow.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // In melee mode, using the bow must not start a draw.
        assertFalse(player.m_6117_());
        player.m_5706_(target);
        assertTrue(target.m_21223_() <= 500.0F - 45.0F, "melee health " + target.m_21223_());
        PacketHandler.INSTANCE.sendToServer(new ToggleShenYunModePacket(InteractionHand.MAIN_HAND));
        assertFalse(ShenYunZhiQi_PoJieWanGeBow.isMeleeMode(bow));
        // Health is read after the melee hit, so the 75 checked below counts only the arrow: 50
        // flat plus 5% of 500 (25).
        float before = target.m_21223_();
        shoot(host, player, 20);
        assertTrue(target.m_21223_() <= before - 75.0F, "ranged health " + target.m_21223_());
    }

    /** 噬魂弩：右键直接射出噬魂之箭（消耗一支、进入冷却、命中 20 伤害）；没有箭时射不出。 */
    @Test
    void soulReaperCrossbowFiresWithoutLoadingAndNeedsAmmo() throws Exception {
        Host host = ModHost.server();
        Range r = range(host, ModItems.SOUL_REAPER_CROSSBOW.get());
        ServerPlayer player = r.archer();
        Piglin target = r.target();
        ServerLevel level = player.m_284548_();
        Item crossbow = player.m_21205_().m_41720_();
        // Two soul reaper arrows replace the ordinary arrows in slot 1, so a single shot should
        // leave exactly 1.
        player.m_150109_().m_6836_(1, new ItemStack(ModItems.SOUL_REAPER_ARROW.get(), 2));
        crossbow.m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_150109_().m_8020_(1).m_41613_());
        assertTrue(player.m_36335_().m_41519_(crossbow));
        host.tick(10);
        // 480 is 500 minus the 20 damage a hit deals.
        assertTrue(target.m_21223_() <= 480.0F, "health " + target.m_21223_());
        // Slot 1 is emptied and the cooldown cleared, so the next use can only fail for lack of
        // ammo.
        player.m_150109_().m_6836_(1, ItemStack.f_41583_);
        player.m_36335_().m_41527_(crossbow);
        // Counts soul reaper arrows within 50 blocks before the failed use, so any arrow it
        // spawned would change the count below.
        int arrows = level.m_45976_(SoulReaperArrow.class, player.m_20191_().m_82400_(50)).size();
        assertFalse(crossbow.m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertEquals(arrows, level.m_45976_(SoulReaperArrow.class, player.m_20191_().m_82400_(50)).size());
    }
}
