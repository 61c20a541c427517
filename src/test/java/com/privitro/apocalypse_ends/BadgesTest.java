/*
 * Tests the origin badge and its curses on a shared test server. join places each new player 200
 * blocks further along Z. Players already carry the badge given at login, and wear moves it into
 * the Curios badge slot 0, where the curses and the sub-badge effects apply. hurt deals one
 * controlled hit and measures the loss. The packet tests set SimpleChannel.localPlayer so that
 * sendToServer is handled as coming from that player, and then read back the server-side inventory
 * and badge data.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.achievements.BadgeAdvancementTrigger;
import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.entities.ApocalypseDiscipleEntity;
import com.privitro.apocalypse_ends.entities.FallenKnightEntity;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.network.packets.BadgeSlotUpdatePacket;
import com.privitro.apocalypse_ends.network.packets.InventorySlotUpdatePacket;
import com.privitro.apocalypse_ends.network.packets.RequestBadgeSyncPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** 起源徽记与十二忆痕之咒：发放与补发、死亡保留、诅咒效果、副徽记嵌入与锁定。 */
class BadgesTest {
    private static ServerPlayer join(Host host, String name) {
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        host.server.m_6846_().placeNewPlayer(player);
        // Example: the first joiner is at z 200.5, the second at 401.0, the third at 601.5.
        player.m_6034_(0.5, 64, 200.5 * ++joined); // 各玩家相距 200 格，别的测试的怪物（原版 AI）够不着
        return player;
    }

    /**
     * This is shared by all tests in the class and never reset, so every join gets a new position.
     */
    private static int joined;

    private static ICurioStacksHandler badgeSlot(ServerPlayer player) {
        // The "badge" id matches the badge row that CuriosRegistration sends. Either orElseThrow
        // fails the test if the Curios inventory or that slot is missing.
        return CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler("badge").orElseThrow();
    }

    private static int originBadgesIn(ServerPlayer player) {
        int n = 0;
        // Counts every inventory slot, not only the first match, so a duplicate badge would show
        // up as 2.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) n++;
        }
        return n;
    }

    /**
     * Returns the first matching index, or -1 when there is none. The callers rely on the login
     * badge being present.
     */
    private static int slotOfOriginBadge(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) return i;
        }
        return -1;
    }

    /** 登录送的起源徽记由玩家戴上徽记栏位。 */
    private static ItemStack wear(ServerPlayer player) {
        int i = slotOfOriginBadge(player);
        ItemStack badge = player.m_150109_().m_8020_(i);
        // The inventory slot is cleared before the badge goes into the curio slot, so only one
        // copy exists and originBadgesIn reads 0.
        player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        badgeSlot(player).getStacks().setStackInSlot(0, badge);
        // Returns the very stack placed in the curio slot, so BadgeData.setSlot calls on it change
        // the worn badge.
        return badge;
    }

    /** 戴上起源徽记：徽记进度触发器在 10 tick 内授予“起源徽记”进度（数据包 advancements/sigil_origin.json）；未嵌副徽记不得十二徽记进度。 */
    @Test
    void wearingTheOriginBadgeEarnsTheSigilOriginAdvancement() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "sigil_bearer");
        Advancement sigil = host.server.m_129889_().m_136041_(BadgeAdvancementTrigger.SIGIL_ORIGIN);
        assertFalse(player.m_8960_().m_135996_(sigil).m_8193_());
        wear(player);
        host.tick(10);
        // After 10 ticks of wearing, the sigil advancement must be done.
        assertTrue(player.m_8960_().m_135996_(sigil).m_8193_());
        // With no sub-badge set, the all-badges advancement must still be undone.
        assertFalse(player.m_8960_().m_135996_(host.server.m_129889_().m_136041_(BadgeAdvancementTrigger.ALL_BADGES)).m_8193_());
    }

    /** 首次登录发放一枚起源徽记（诅咒未激活，12 个环形槽位），再次登录不重复发放。 */
    @Test
    void firstLoginGivesOneOriginBadge() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "pilgrim");
        assertEquals(1, originBadgesIn(player));
        ItemStack badge = player.m_150109_().m_8020_(slotOfOriginBadge(player));
        // The login badge starts with its curse flag off and with the full MAX_SLOTS list of
        // slots.
        assertFalse(badge.m_41783_().m_128471_(CurseManager.CURSE_ACTIVE_TAG));
        assertEquals(BadgeData.MAX_SLOTS, BadgeData.getSlots(badge).size());
        host.server.m_6846_().m_11286_(player);
        // The same player is removed and then placed again to act as a second login; the count
        // must stay at 1.
        host.server.m_6846_().placeNewPlayer(player);
        assertEquals(1, originBadgesIn(player));
    }

    /** 佩戴起源徽记：受怪物伤害 ×1.4（中伤）、造成伤害 ×0.7（颓弱）；嵌入刚毅、焚涌后解除（焚涌另有 25% 几率焚焰 ×1.5），刚毅把单次伤害限制在 25% 生命上限；只放在背包中不受诅咒。 */
    @Test
    void woundAndWeakenCurseTheWearerUntilTheirSubBadgesAreSlotted() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "cursed");
        ServerPlayer carrier = join(host, "carrier");
        ItemStack badge = wear(player);
        Zombie zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        zombie.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(zombie);
        // Wound: a 10-point hit from the zombie costs the wearer 14, which is 10 × 1.4.
        assertEquals(14.0F, hurt(host, player, player.m_269291_().m_269333_(zombie), 10.0F), 1e-4);
        // Weaken: the wearer's 10-point hit on the zombie costs it only 7, which is 10 × 0.7.
        assertEquals(7.0F, hurt(host, zombie, player.m_269291_().m_269075_(player), 10.0F), 1e-4);
        // The carrier has the badge only in the inventory, so both of its hits stay at 10.
        assertEquals(10.0F, hurt(host, carrier, carrier.m_269291_().m_269333_(zombie), 10.0F), 1e-4);
        assertEquals(10.0F, hurt(host, zombie, carrier.m_269291_().m_269075_(carrier), 10.0F), 1e-4);
        BadgeData.setSlot(badge, 0, new ItemStack(ModItems.GANGYI_BADGE.get()));
        BadgeData.setSlot(badge, 1, new ItemStack(ModItems.FENYONG_BADGE.get()));
        // With the two sub-badges set, wound is gone and the 10-point hit is capped at a quarter
        // of max health: with max health 20, that is 5.
        assertEquals(5.0F, hurt(host, player, player.m_269291_().m_269333_(zombie), 10.0F), 1e-4);
        float dealt = hurt(host, zombie, player.m_269291_().m_269075_(player), 10.0F);
        // Weaken is gone, so the hit lands as 10, or as 15 when the 25% chance of ×1.5 fires. The
        // assertion accepts either.
        assertTrue(dealt == 10.0F || dealt == 15.0F, "dealt " + dealt + " (焚焰 25% ×1.5)");
    }

    /** target（回满血、无护甲、无无敌帧）真实受到一次伤害，返回掉的血。 */
    private static float hurt(Host host, LivingEntity target, DamageSource source, float amount) {
        target.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        target.m_21153_(target.m_21233_());
        // Clearing the cooldown field, the same one that ForceDamageUtil.resetInvulnerability
        // zeroes, lets back-to-back calls each land in full.
        target.f_19802_ = 0;
        target.m_6469_(source, amount);
        // The loss is measured against max health after a full heal, so a hit bigger than the
        // health left reads as the whole health.
        return target.m_21233_() - target.m_21223_();
    }

    /** 击杀者拾取死者的经验球：堕落骑士奖励 80 点；佩戴起源徽记者受缄默之咒，击杀不掉经验。 */
    @Test
    void killsDropExperienceExceptUnderTheSilenceCurse() throws Exception {
        Host host = ModHost.server();
        ServerPlayer carrier = join(host, "hunter");
        ServerPlayer wearer = join(host, "silent");
        wear(wearer);
        // The two killers are moved to x 800 and x 840 at z 0.5, so each kill's orbs fall 40
        // blocks apart and cannot be picked up by the wrong player.
        int x = 800;
        for (ServerPlayer killer : List.of(carrier, wearer)) {
            killer.m_6034_(x + 0.5, 64, 0.5);
            FallenKnightEntity knight = ModEntities.FALLEN_KNIGHT.get().m_20615_(killer.m_9236_());
            knight.m_6034_(x + 1.0, 64, 0.5);
            killer.m_9236_().m_7967_(knight);
            // A 100000-point hit from the killer is enough to kill the knight outright.
            knight.m_6469_(killer.m_269291_().m_269075_(killer), 100000.0F);
            assertTrue(knight.m_21224_());
            x += 40;
        }
        // Two ticks give the orbs time to spawn and be picked up.
        host.tick(2);
        assertEquals(80, carrier.f_36079_);
        // The wearer gets no experience, and there is no orb left lying nearby for it to pick up
        // later.
        assertEquals(0, wearer.f_36079_);
        assertTrue(wearer.m_9236_().m_45976_(ExperienceOrb.class, wearer.m_20191_().m_82400_(8)).isEmpty());
    }

    /** 嵌入智戈徽记者与启示信徒交易：打开交易界面后所有交易的价格降为 3 折（向上取整）；关闭后再次打开不再重复打折。 */
    @Test
    void zhigeBadgeDiscountsTheMerchantOnOpeningTrade() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "bargainer");
        BadgeData.setSlot(wear(player), 0, new ItemStack(ModItems.ZHIGE_BADGE.get()));
        ApocalypseDiscipleEntity disciple = ModEntities.APOCALYPSE_DISCIPLE.get().m_20615_(player.m_9236_());
        disciple.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(disciple);
        disciple.updateTrades();
        // This price is read before trading opens, so it is the undiscounted cost.
        int price = disciple.m_6616_().get(0).m_45352_().m_41613_();
        disciple.m_6071_(player, InteractionHand.MAIN_HAND);
        assertTrue(player.f_36096_ instanceof MerchantMenu);
        host.tick();
        // Example: price 10 becomes ceil(3.0) = 3, and price 2 becomes ceil(0.6) = 1. The max
        // keeps it at 1 or more.
        assertEquals(Math.max(1, (int) Math.ceil(price * 0.3)), disciple.m_6616_().get(0).m_45352_().m_41613_());
        player.m_6915_();
        disciple.m_6071_(player, InteractionHand.MAIN_HAND);
        host.tick();
        // If the discount were applied again on reopening, 3 would drop to ceil(0.9) = 1. An equal
        // price shows it was applied only once.
        assertEquals(Math.max(1, (int) Math.ceil(price * 0.3)), disciple.m_6616_().get(0).m_45352_().m_41613_());
    }

    /** 缄默之咒：佩戴者徒手挖掉矿石（无掉落）后，之后落在该处的无关物品不被拦截，仍是原样的一组。 */
    @Test
    void aSilencedOreBreakWithoutDropsLeavesLaterItemsThereAlone() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "miner");
        wear(player);
        ServerLevel level = host.server.m_129783_();
        BlockPos pos = player.m_20183_().m_7918_(2, 0, 0);
        level.m_7731_(pos, Blocks.f_49996_.m_49966_(), 3);
        // The wearer breaks the ore 2 blocks east of itself, and the spot must then be air.
        player.f_8941_.m_9280_(pos);
        assertTrue(level.m_8055_(pos).m_60795_());
        // One tick passes between the break and the new drop, so the item below is a later,
        // unrelated one.
        host.tick();
        ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(Items.f_42415_));
        assertTrue(level.m_7967_(item));
        assertFalse(item.m_213877_());
        // The item must spawn, stay present, and be the only item entity near it, not merged or
        // removed.
        assertEquals(1, level.m_45976_(ItemEntity.class, item.m_20191_().m_82400_(2)).size());
    }

    /** 佩戴者每刻承受的诅咒：暗世（夜里黑暗）、饥荒（饱和度清零）、锈蚀（装备每 10 秒掉耐久）、嗜血（治疗减半）、终焉（黑夜延长 20%）。 */
    @Test
    void theWearerCarriesTheTickingCurses() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = join(host, "bearer");
        wear(player);
        ItemStack chest = new ItemStack(Items.f_42473_);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        player.m_36324_().m_38717_(5.0F);
        // The time is set to 14000 so that the test runs in the night.
        level.m_8615_(14000L);
        host.tick(60);
        // Sixty ticks move the clock only 50, that is 60 / 1.2, which is the 20% longer night.
        assertEquals(14050L, level.m_46468_());
        assertNotNull(player.m_21124_(MobEffects.f_216964_));
        // Saturation that was set to 5 reads 0 after 60 ticks.
        assertEquals(0.0F, player.m_36324_().m_38722_());
        // The further 150 ticks bring the total to 210, which is past the 200 ticks (10 s) of one
        // rust step.
        host.tick(150);
        assertTrue(chest.m_41773_() >= 1, "rusted");
        player.m_21153_(10.0F);
        player.m_5634_(4.0F);
        // Healing 4 from 10 gives 12, so only 2 of the 4 arrive.
        assertEquals(12.0F, player.m_21223_(), 1e-4);
    }

    /** 佩戴者死亡：起源徽记不掉落，连同嵌入的副徽记回到重生后的徽记栏位，不再补发；残留之咒使生命上限 -2。 */
    @Test
    void deathKeepsTheWornOriginBadgeAndRemnantCutsMaxHealth() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "martyr");
        ItemStack badge = wear(player);
        BadgeData.setSlot(badge, 0, new ItemStack(ModItems.MINGXIANG_BADGE.get()));
        String uuid = BadgeData.getBadgeUUID(badge);
        player.m_6074_();
        assertTrue(player.m_21224_());
        // No item entity holding the origin badge may lie within 8 blocks of the body.
        assertTrue(player.m_9236_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(8),
                e -> e.m_32055_().m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin).isEmpty());
        ServerPlayer reborn = host.server.m_6846_().m_11236_(player, false);
        ItemStack restored = badgeSlot(reborn).getStacks().getStackInSlot(0);
        // The same UUID and the same slot-0 sub-badge show that this is the worn badge itself,
        // returned, and not a new one.
        assertEquals(uuid, BadgeData.getBadgeUUID(restored));
        assertEquals(ModItems.MINGXIANG_BADGE.get(), BadgeData.getSlots(restored).get(0).m_41720_());
        // Nothing was added to the inventory, so the badge was not reissued alongside the returned
        // one.
        assertEquals(0, originBadgesIn(reborn));
        host.tick(20);
        // After 20 ticks, max health is 18, which is the base 20 minus 2 from remnant.
        assertEquals(18.0F, reborn.m_21233_(), 1e-4);
    }

    /** 丢失起源徽记后死亡：未开启保留物品时重生补发一枚；开启保留物品时不标记、不补发。 */
    @Test
    void aLostOriginBadgeIsReissuedOnRespawnUnlessInventoryIsKept() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "careless");
        // The login badge is deleted outright before death, so there is none to drop or keep.
        player.m_150109_().m_6836_(slotOfOriginBadge(player), ItemStack.f_41583_);
        player.m_6074_();
        ServerPlayer reborn = host.server.m_6846_().m_11236_(player, false);
        assertEquals(1, originBadgesIn(reborn));
        GameRules.BooleanValue keepInventory = host.server.m_129783_().m_46469_().m_46170_(GameRules.f_46133_);
        // The rule is turned on only for the second death and turned off again in finally, so that
        // later tests sharing the server are not affected.
        keepInventory.m_46246_(true, host.server);
        try {
            reborn.m_150109_().m_6836_(slotOfOriginBadge(reborn), ItemStack.f_41583_);
            reborn.m_6074_();
            // With the rule on, the respawned player gets no new badge.
            assertEquals(0, originBadgesIn(host.server.m_6846_().m_11236_(reborn, false)));
        } finally {
            keepInventory.m_46246_(false, host.server);
        }
    }

    /** 徽记界面把副徽记放入佩戴中的徽记的槽位：服务端从背包扣除一枚、写入槽位并锁定；找不到对应徽记时不动背包。 */
    @Test
    void aSubBadgeSentFromTheBadgeScreenIsLockedIntoTheBadge() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "artisan");
        SimpleChannel.localPlayer = () -> player;
        ItemStack badge = wear(player);
        player.m_150109_().m_6836_(20, new ItemStack(ModItems.FENYONG_BADGE.get(), 2));
        player.m_150109_().m_6836_(21, new ItemStack(ModItems.GANGYI_BADGE.get()));
        // A copy of the worn badge is sent, as a client would send it. The server has to find the
        // worn stack from it and change that.
        SSNetworks.PACKET_HANDLER.sendToServer(new BadgeSlotUpdatePacket(badge.m_41777_(), 2, new ItemStack(ModItems.FENYONG_BADGE.get())));
        ItemStack slotted = BadgeData.getSlots(badge).get(2);
        assertEquals(ModItems.FENYONG_BADGE.get(), slotted.m_41720_());
        // Only one of the two held badges is set into the slot, and it is marked locked.
        assertEquals(1, slotted.m_41613_());
        assertTrue(slotted.m_41783_().m_128471_("BadgeLocked"));
        // Inventory slot 20 goes from 2 to 1, which pays for the badge that was set.
        assertEquals(1, player.m_150109_().m_8020_(20).m_41613_());
        ItemStack stranger = new ItemStack(ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get());
        // A freshly set-up badge that is not worn. A request naming it must change nothing.
        BadgeData.initBadge(stranger);
        SSNetworks.PACKET_HANDLER.sendToServer(new BadgeSlotUpdatePacket(stranger, 3, new ItemStack(ModItems.GANGYI_BADGE.get())));
        assertTrue(BadgeData.getSlots(badge).get(3).m_41619_());
        // Slot 3 stays empty and the gangyi badge in slot 21 is not used.
        assertEquals(1, player.m_150109_().m_8020_(21).m_41613_());
    }
    /** 界面打开时的同步请求：服务端找不到该 UUID 的徽记时，把该 UUID 赋给背包中第一枚尚无 UUID 的同类徽记（之后两端以它相认，已有 UUID 的徽记不被改写）。 */
    @Test
    void aSyncRequestWithAnUnknownUuidAdoptsTheFirstBadgeOfThatKindWithoutOne() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "newcomer");
        SimpleChannel.localPlayer = () -> player;
        ItemStack badge = player.m_150109_().m_8020_(slotOfOriginBadge(player));
        String loginUuid = BadgeData.getBadgeUUID(badge);
        // A second badge of the same kind is placed with no set-up, so it differs from the login
        // badge.
        player.m_150109_().m_6836_(35, new ItemStack(ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()));
        ItemStack clientCopy = player.m_150109_().m_8020_(35).m_41777_();
        String clientUuid = BadgeData.getBadgeUUID(clientCopy);
        SSNetworks.PACKET_HANDLER.sendToServer(new RequestBadgeSyncPacket(clientCopy));
        // The login badge already had a UUID, and that UUID must not be overwritten.
        assertEquals(loginUuid, BadgeData.getBadgeUUID(badge));
        ItemStack second = player.m_150109_().m_8020_(35);
        assertEquals(clientUuid, BadgeData.getBadgeUUID(second));
        // The adopted badge also gets the full MAX_SLOTS slot list.
        assertEquals(BadgeData.MAX_SLOTS, BadgeData.getSlots(second).size());
    }

    /** 徽记界面写背包槽位：拿起再放下照常移动物品；再写一份同样的物品、放入未持有的副徽记，都被服务端拒绝（客户端不能造物）。 */
    @Test
    void theBadgeScreenCannotCreateItemsOnTheServer() throws Exception {
        Host host = ModHost.server();
        ServerPlayer player = join(host, "forger");
        SimpleChannel.localPlayer = () -> player;
        ItemStack badge = wear(player);
        player.m_150109_().m_6836_(20, new ItemStack(Items.f_42415_, 10));
        // Clearing slot 20 is the pick-up; writing the same 10 items to slot 21 is the put-down,
        // and it is accepted.
        SSNetworks.PACKET_HANDLER.sendToServer(new InventorySlotUpdatePacket(20, ItemStack.f_41583_));
        SSNetworks.PACKET_HANDLER.sendToServer(new InventorySlotUpdatePacket(21, new ItemStack(Items.f_42415_, 10)));
        // A second 10 into slot 22 would turn the 10 real items into 20, so the server refuses it
        // and the slot stays empty.
        SSNetworks.PACKET_HANDLER.sendToServer(new InventorySlotUpdatePacket(22, new ItemStack(Items.f_42415_, 10)));
        assertTrue(player.m_150109_().m_8020_(20).m_41619_());
        assertEquals(10, player.m_150109_().m_8020_(21).m_41613_());
        assertTrue(player.m_150109_().m_8020_(22).m_41619_());
        // The player holds no gangyi badge, so the request is rejected and badge slot 4 stays
        // empty.
        SSNetworks.PACKET_HANDLER.sendToServer(new BadgeSlotUpdatePacket(badge.m_41777_(), 4, new ItemStack(ModItems.GANGYI_BADGE.get())));
        assertTrue(BadgeData.getSlots(badge).get(4).m_41619_());
    }
}
