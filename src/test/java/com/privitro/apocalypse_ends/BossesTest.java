/*
 * Checks boss behaviour by spawning each boss into the overworld of a ModHost server, dealing
 * damage through the level's damage sources or player attacks, ticking the server and reading
 * health, phase flags, boss bars and saved tags. Fixed numbers in the assertions follow from each
 * boss's health, damage caps and halving rules, so a change in those values breaks the matching
 * test. Every boss is placed far from the others along x, so area searches and boss bars belong to
 * a single test. Ticks are run between hits where a boss opens a short invulnerability window
 * after being hurt.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.entities.AltarSummonRitualEntity;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ApostleShadeEntity;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.BloodApostleEntity;
import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;
import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.LightningApostleEntity;
import com.privitro.apocalypse_ends.entities.PhantomApostleEntity;
import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;
import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;
import com.privitro.apocalypse_ends.entities.PromotionAzureDragonEntity;
import com.privitro.apocalypse_ends.entities.PromotionBreathDamageZoneEntity;
import com.privitro.apocalypse_ends.entities.SummonUtilEntity;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
import com.privitro.apocalypse_ends.entities.projectiles.PromotionDragonBreathProjectile;
import com.privitro.apocalypse_ends.init.BMModEntities;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;

import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

/** Boss：元素使徒二阶段与血条、太阳使徒护盾与完整性守护、霆之使徒与使徒终结、本末起源、圣殿守卫的受伤规则。 */
class BossesTest {
    /**
     * Creates the entity at (x, 64, 0) and fails the test at once if the level refuses to add it.
     */
    private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, 64, 0);
        assertTrue(level.m_7967_(entity));
        return entity;
    }

    /**
     * The player is placed on the server first and moved afterwards, so its final position is (x,
     * 64, 0).
     */
    private static ServerPlayer join(Host host, String name, double x) {
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        host.server.m_6846_().placeNewPlayer(player);
        player.m_6034_(x, 64, 0);
        return player;
    }

    /** 血、翠、幻三位使徒：半血时受击被免疫并进入回血阶段，回满后进入二阶段；附近玩家看到对应颜色的血条，使徒消失后血条移除。 */
    @Test
    void elementalApostlesHealToFullAtHalfHealthThenEnterTheSecondPhase() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer watcher = join(host, "watcher", 1000);
        watcher.m_143403_(GameType.CREATIVE);
        // The three apostles stand 10 blocks apart, and each is paired by index with the bar
        // colour below.
        List<LivingEntity> apostles = List.of(spawn(level, ModEntities.BLOOD_APOSTLE.get(), 1010),
                spawn(level, ModEntities.VERDANT_APOSTLE.get(), 1020), spawn(level, ModEntities.PHANTOM_APOSTLE.get(), 1030));
        List<BossEvent.BossBarColor> colors = List.of(BossEvent.BossBarColor.RED, BossEvent.BossBarColor.GREEN, BossEvent.BossBarColor.WHITE);
        // One tick so each boss bar picks up the nearby watcher.
        host.tick(1);
        DamageSources damage = level.m_269111_();
        for (int i = 0; i < 3; i++) {
            LivingEntity apostle = apostles.get(i);
            assertTrue(bar(apostle).m_8324_().contains(watcher), apostle.toString());
            assertEquals(colors.get(i), bar(apostle).m_18862_());
            // At exactly half health a 10-point magic hit is refused, health stays at half and the
            // healing phase starts.
            float half = apostle.m_21233_() / 2.0F;
            apostle.m_21153_(half);
            assertFalse(apostle.m_6469_(damage.m_269425_(), 10.0F));
            assertEquals(half, apostle.m_21223_());
            assertTrue(healing(apostle));
        }
        List<LivingEntity> healed = new ArrayList<>();
        // Each apostle is recorded the first tick it reports the second phase; the loop gives up
        // after 60 ticks.
        for (int t = 0; t < 60 && healed.size() < 3; t++) {
            host.tick(1);
            for (LivingEntity apostle : apostles) {
                if (healed.contains(apostle) || !second(apostle)) continue;
                healed.add(apostle);
                assertFalse(healing(apostle));
                // On entering the second phase healing is over and health is above 95% of its
                // maximum.
                assertTrue(apostle.m_21223_() > apostle.m_21233_() * 0.95F, apostle + " " + apostle.m_21223_());
            }
        }
        assertEquals(3, healed.size());
        // Clearing the first apostle and ticking once must drop the watcher from its bar.
        apostles.get(0).m_146870_();
        host.tick(1);
        assertFalse(bar(apostles.get(0)).m_8324_().contains(watcher));
    }

    /** 血之使徒：受到超过剩余生命的强制伤害（bm_force_hurt）时生命归零并死亡，死亡动画后从世界移除。 */
    @Test
    void bloodApostleDiesToForcedDamageBeyondItsHealth() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        BloodApostleEntity blood = spawn(level, ModEntities.BLOOD_APOSTLE.get(), 15000);
        // A damage source built on the "bm_force_hurt" damage type key.
        DamageSource force = new DamageSource(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("bm_force_hurt")));
        // Damage of current health plus 10 must be accepted and leave exactly 0 health.
        assertTrue(blood.m_6469_(force, blood.m_21223_() + 10.0F));
        assertEquals(0.0F, blood.m_21223_());
        // 25 ticks cover the death animation, after which the entity counts as removed.
        host.tick(25);
        assertTrue(blood.m_213877_());
    }

    /**
     * Chooses the field by runtime type; any entity other than these three apostle types throws a
     * ClassCastException from the final cast, which the two helpers below share.
     */
    private static ServerBossEvent bar(Entity e) {
        return e instanceof BloodApostleEntity b ? b.bossEvent : e instanceof VerdantApostleEntity v ? v.bossEvent : ((PhantomApostleEntity) e).bossEvent;
    }

    private static boolean healing(Entity e) {
        return e instanceof BloodApostleEntity b ? b.isHealingPhase() : e instanceof VerdantApostleEntity v ? v.isHealingPhase() : ((PhantomApostleEntity) e).isHealingPhase();
    }

    private static boolean second(Entity e) {
        return e instanceof BloodApostleEntity b ? b.isSecondPhase() : e instanceof VerdantApostleEntity v ? v.isSecondPhase() : ((PhantomApostleEntity) e).isSecondPhase();
    }

    /** 使徒：魔法与玩家的攻击都扣它的血（hurt 刚打开的无敌窗口不拦它自己的扣血），打到半血进入二阶段并召唤两个同样会掉血的使徒之影。 */
    @Test
    void apostleLosesHealthToHitsAndReachesItsSecondPhase() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ApostleEntity apostle = spawn(level, ModEntities.APOSTLE.get(), 11000);
        ServerPlayer player = join(host, "archer", 11002);
        // The same title is set on the apostle here and on the shade below before either is hit.
        apostle.apostleTitle = "启示之弓";
        DamageSources damage = level.m_269111_();
        // 8 magic damage taken in full: 392 means a 400 starting health.
        assertTrue(apostle.m_6469_(damage.m_269425_(), 8.0F));
        assertEquals(392.0F, apostle.m_21223_());
        // 21 ticks between hits let the invulnerability from the previous hit run out.
        host.tick(21);
        player.m_5706_(apostle);
        assertTrue(apostle.m_21223_() < 392.0F, "" + apostle.m_21223_());
        host.tick(21);
        // 205 minus 8 would be 197, but health stops at 200, the half mark, and the second phase
        // begins.
        apostle.m_21153_(205.0F);
        apostle.m_6469_(damage.m_269425_(), 8.0F);
        assertEquals(200.0F, apostle.m_21223_());
        assertTrue(apostle.isSecondPhase());
        // Exactly two shades must appear within 8 blocks of the apostle's box.
        List<ApostleShadeEntity> shades = level.m_45976_(ApostleShadeEntity.class, apostle.m_20191_().m_82400_(8));
        assertEquals(2, shades.size());
        shades.get(0).apostleTitle = "启示之弓";
        assertTrue(shades.get(0).m_6469_(damage.m_269425_(), 8.0F));
        // A shade loses the full 8, going from 120 to 112.
        assertEquals(112.0F, shades.get(0).m_21223_());
    }

    /** 太阳使徒：黄色血条，拒绝以“ 的召唤物”结尾的改名；360 真血 + 100 护盾，先扣护盾再扣真血，真血过半转入二阶段；击杀、丢弃、死亡事件都被拒绝，同一遭遇不能有第二个实体，被绕过自身从世界移除时 20 刻后按快照恢复。 */
    @Test
    void sunApostleSpendsTheShieldFirstAndItsIntegrityGuardRefusesDeathAndDuplicates() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        SunApostleEntity sun = spawn(level, ModEntities.SUN_APOSTLE.get(), 3000);
        DamageSources damage = level.m_269111_();
        // 460 maximum is 360 true health plus 100 shield.
        assertEquals(460.0F, sun.m_21233_());
        assertEquals(BossEvent.BossBarColor.YELLOW, sun.bossEvent.m_18862_());
        String name = sun.m_7770_().getString();
        assertTrue(name.startsWith("太阳神使"), name);
        // A name ending in " 的召唤物" is rejected and the original name stays.
        sun.m_6593_(Component.m_237113_("太阳神使 的召唤物"));
        assertEquals(name, sun.m_7770_().getString());
        // A 10-point hit comes off the shield first: shield 100 -> 90, true health stays 360,
        // total 450.
        assertTrue(sun.m_6469_(damage.m_269425_(), 10.0F));
        assertEquals(90.0F, sun.getShieldHealth());
        assertEquals(360.0F, sun.getTrueHealth());
        assertEquals(450.0F, sun.m_21223_());
        host.tick(25);
        // With 4 shield left a 10-point hit empties it and the other 6 reach true health: 360 - 6
        // = 354.
        sun.setShieldHealth(4.0F);
        assertTrue(sun.m_6469_(damage.m_269425_(), 10.0F));
        assertEquals(0.0F, sun.getShieldHealth());
        assertEquals(354.0F, sun.getTrueHealth());
        assertTrue(sun.isShieldRegenerating());
        host.tick(25);
        // 185 - 10 = 175 is below half of 360, so the defeat flow moves to the second-phase
        // transition.
        sun.setTrueHealth(185.0F);
        sun.m_6469_(damage.m_269425_(), 10.0F);
        assertEquals(SunApostleEntity.DefeatFlowState.SECOND_PHASE_TRANSITION, sun.getDefeatFlowState());

        // Kill, discard and a posted death event are all attempted; the event post reports true,
        // and 10 ticks later the sun apostle is still alive and found by its UUID.
        sun.m_6074_();
        sun.m_146870_();
        assertTrue(host.postForge(new LivingDeathEvent(sun, damage.m_269264_())));
        host.tick(10);
        assertTrue(sun.m_6084_());
        assertSame(sun, level.m_8791_(sun.m_20148_()));
        // A copy loaded from the integrity snapshot keeps the encounter id under a new UUID, and
        // the level refuses to add it because the encounter already has an entity.
        SunApostleEntity copy = ModEntities.SUN_APOSTLE.get().m_20615_(level);
        CompoundTag tag = sun.createIntegritySnapshot();
        copy.m_20258_(tag);
        assertEquals(sun.getEncounterId(), copy.getEncounterId());
        assertNotEquals(sun.m_20148_(), copy.m_20148_());
        assertFalse(level.m_7967_(copy));

        // Removes the entity through its level callback directly, so it leaves the UUID lookup at
        // once.
        sun.f_146801_.m_142472_(Entity.RemovalReason.KILLED);
        assertNull(level.m_8791_(sun.m_20148_()));
        // 21 ticks cover the 20-tick restore delay; the restored entity is found by encounter id
        // and its true health matches within 1.
        host.tick(21);
        SunApostleEntity restored = null;
        for (Entity e : level.m_8583_()) if (e instanceof SunApostleEntity s && s.getEncounterId().equals(sun.getEncounterId())) restored = s;
        assertNotNull(restored);
        assertNotEquals(sun, restored);
        assertEquals(sun.getTrueHealth(), restored.getTrueHealth(), 1.0F);
    }

    /** 使徒终结：未戴启示护符的玩家的攻击被取消并反弹一半（箭雨之主先减伤 30%）；戴护符者每击受防御上限 15，关闭防御后上限为最大生命的 10%；被它击中者暂时无法回血。 */
    @Test
    void terminatorReflectsHalfToPlayersWithoutTheAmuletAndCapsWearersHits() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ApostleTerminatorEntity terminator = spawn(level, ModEntities.APOSTLE_TERMINATOR.get(), 7000);
        // The terminator's title is set to the arrow-rain lord, which applies the 30% reduction
        // before reflecting.
        terminator.apostleTitle = ApostleEntity.JIAN_YU_ZHI_ZHU;
        ServerPlayer player = join(host, "striker", 7002);
        DamageSources damage = level.m_269111_();
        // A player without the amulet: the hit is cancelled and health stays 800; 10 cut by 30% is
        // 7, half of that is 3.5, so the player drops from 20 to 16.5.
        terminator.m_6469_(damage.m_269075_(player), 10.0F);
        assertEquals(800.0F, terminator.m_21223_());
        assertEquals(16.5F, player.m_21223_());
        CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler("end").orElseThrow().getStacks()
                .setStackInSlot(0, new ItemStack(ModItems.APOCALYPSE_AMULET.get()));
        // With the amulet worn a 100-point hit is capped at 15: 800 -> 785, and nothing is
        // reflected to the player.
        terminator.m_6469_(damage.m_269075_(player), 100.0F);
        assertEquals(785.0F, terminator.m_21223_());
        assertEquals(16.5F, player.m_21223_());
        terminator.disableDefense();
        // Defense off: the cap becomes 10% of the 800 maximum, so 200 takes off 80: 785 -> 705.
        terminator.m_6469_(damage.m_269075_(player), 200.0F);
        assertEquals(705.0F, terminator.m_21223_());

        // 被它击中者 60 刻内无法回血，之后恢复
        player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(100.0D);
        player.m_21153_(100.0F);
        assertTrue(terminator.m_7327_(player));
        float hit = player.m_21223_();
        // A heal of 5 just after being hit leaves health unchanged.
        player.m_5634_(5.0F);
        assertEquals(hit, player.m_21223_());
        // The terminator is cleared, and 61 ticks run past the 60-tick block, after which healing
        // works again.
        terminator.m_146870_();
        host.tick(61);
        player.m_5634_(5.0F);
        assertTrue(player.m_21223_() > hit, "health " + player.m_21223_());
    }

    /** 霆之使徒与使徒终结：单击被防御上限削到 15 时不进入二阶段；真正打到半血才进入二阶段并短暂无敌；被反弹取消的攻击也不触发。 */
    @Test
    void lightningApostleAndTerminatorEnterPhaseTwoOnlyWhenHealthReachesHalf() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        DamageSources damage = level.m_269111_();
        LightningApostleEntity lightning = spawn(level, ModEntities.LIGHTNING_APOSTLE.get(), 9000);
        // 300 damage is capped to 15: 450 -> 435, still above half, so no second phase.
        assertTrue(lightning.m_6469_(damage.m_269425_(), 300.0F));
        assertEquals(435.0F, lightning.m_21223_());
        assertFalse(lightning.isSecondPhase());
        host.tick(11);
        // Health 230 and a 10-point hit reach 225, half of 450, so the second phase starts.
        lightning.m_21153_(230.0F);
        lightning.m_6469_(damage.m_269425_(), 10.0F);
        assertEquals(225.0F, lightning.m_21223_());
        assertTrue(lightning.isSecondPhase());
        host.tick(11);
        // A hit 11 ticks after the phase change is refused, so its invulnerability lasts longer
        // than the usual 10 ticks.
        assertFalse(lightning.m_6469_(damage.m_269425_(), 10.0F));
        assertEquals(225.0F, lightning.m_21223_());

        ApostleTerminatorEntity terminator = spawn(level, ModEntities.APOSTLE_TERMINATOR.get(), 9100);
        ServerPlayer player = join(host, "bare", 9102);
        // A player without the amulet hits for 1000: the hit is reflected, health stays 800 and
        // the phase does not change.
        terminator.m_6469_(damage.m_269075_(player), 1000.0F);
        assertEquals(800.0F, terminator.m_21223_());
        assertFalse(terminator.isSecondPhase());
        terminator.m_21153_(405.0F);
        host.tick(11);
        // 405 - 10 would be 395, but health stops at 400, half of 800, the second phase begins and
        // invincibility ticks are set.
        terminator.m_6469_(damage.m_269425_(), 10.0F);
        assertEquals(400.0F, terminator.m_21223_());
        assertTrue(terminator.isSecondPhase());
        assertTrue(terminator.getInvincibilityTicks() > 0);
    }

    /** 天策上械：血量跌破一半时转阶段并清除 32 格内玩家的增益效果；被打死后播完死亡动画即从世界移除。 */
    @Test
    void celestialAutomatonClearsBuffsOnPhaseChangeAndIsRemovedAfterItsDeath() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        CelestialStrategistAutomatonEntity automaton = spawn(level, ModEntities.CELESTIAL_STRATEGIST_AUTOMATON.get(), 13000);
        ServerPlayer player = join(host, "buffed", 13004);
        // The player is in creative mode with two 600-tick effects.
        player.m_143403_(GameType.CREATIVE);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 600));
        DamageSources damage = level.m_269111_();
        // Health 405 then a 10-point hit crosses the phase threshold; one tick later the nearby
        // player has no effects left.
        automaton.m_21153_(405.0F);
        assertTrue(automaton.m_6469_(damage.m_269425_(), 10.0F));
        host.tick(1);
        assertTrue(player.m_21220_().isEmpty(), player.m_21220_().toString());
        host.tick(61);
        // 61 ticks pass first; then 10 health against 15 damage kills it, and 200 ticks cover the
        // death animation until removal.
        automaton.m_21153_(10.0F);
        assertTrue(automaton.m_6469_(damage.m_269425_(), 15.0F));
        assertTrue(automaton.m_21224_());
        host.tick(200);
        assertTrue(automaton.m_213877_());
    }

    /** 天策上械：中距离（6 格）站定的目标被穿刺突进刺中，受到刺击伤害并被破甲。 */
    @Test
    void celestialAutomatonPierceStabsAStandingTargetSixBlocksAway() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        CelestialStrategistAutomatonEntity automaton = spawn(level, ModEntities.CELESTIAL_STRATEGIST_AUTOMATON.get(), 14000);
        ServerPlayer player = join(host, "pierced", 14006);
        // Maximum and current health of 1000 keep the player alive through repeated stabs.
        player.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        player.m_21153_(1000.0F);
        automaton.m_6710_(player);
        boolean stabbed = false;
        // Up to 200 ticks, stopping at the first tick the player has the effect checked below.
        for (int t = 0; t < 200 && !stabbed; t++) {
            host.tick(1);
            // The player is moved back to 6 blocks away every tick, so knockback cannot change the
            // distance.
            player.m_6034_(14006, 64, 0);
            stabbed = player.m_21023_(MobEffects.f_19613_);
        }
        assertTrue(stabbed);
        automaton.m_146870_();
    }

    /** 晋升苍龙：在中心 20 格内对玩家发射导灵弹，1 秒一发，不是每刻一发。 */
    @Test
    void promotionDragonShootsItsCenterBreathOncePerSecond() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = join(host, "breathed", 0);
        // The player stands 40 blocks away along z; the dragon is at height 10 near the origin.
        player.m_6034_(0, 64, 40);
        PromotionAzureDragonEntity dragon = ModEntities.PROMOTION_AZURE_DRAGON.get().m_20615_(level);
        dragon.m_6034_(3, 10, 0);
        assertTrue(level.m_7967_(dragon));
        // Over 20 ticks, projectiles plus damage zones must total 1: one breath in a second, not
        // one per tick.
        host.tick(20);
        AABB around = new AABB(-100, -64, -100, 100, 128, 100);
        int breaths = level.m_45976_(PromotionDragonBreathProjectile.class, around).size()
                + level.m_45976_(PromotionBreathDamageZoneEntity.class, around).size();
        assertEquals(1, breaths);
        dragon.m_146870_();
        // Clears the dragon and every other non-player entity in the box.
        for (Entity e : level.m_45976_(Entity.class, around)) if (!(e instanceof ServerPlayer)) e.m_146870_();
    }

    /** 本末起源：只有 4 格内创造模式玩家的近战能伤它；它每击使玩家失去最大生命的 1/50；拿命名牌的玩家在旁时改名 hq 进入 HQ 模式，HQ 下不带命名牌者被直接击杀。 */
    @Test
    void benMoOriginOnlyTakesCreativeMeleeAndItsHitsCostAShareOfMaxHealth() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        BenMoOriginEntityBase origin = spawn(level, BMModEntities.BEN_MO_ORIGIN.get(), 20000);
        ServerPlayer builder = join(host, "builder", 20002);
        builder.m_143403_(GameType.CREATIVE);
        ServerPlayer walker = join(host, "walker", 20003);
        // 105 ticks run first; builder and origin are then moved back to their set places, since
        // they may have moved during those ticks.
        host.tick(105);
        builder.m_6034_(20002, 64, 0);
        origin.m_6034_(20000, 64, 0);
        DamageSources damage = level.m_269111_();
        float health = origin.bmgethealth();
        // A survival player's hit and a magic hit are both refused, leaving health unchanged.
        assertFalse(origin.m_6469_(damage.m_269075_(walker), 10.0F));
        assertFalse(origin.m_6469_(damage.m_269425_(), 10.0F));
        assertEquals(health, origin.bmgethealth());
        // A creative player 2 blocks away lands a 10-point hit that takes off only between 0.1 and
        // 0.2.
        assertTrue(origin.m_6469_(damage.m_269075_(builder), 10.0F));
        float lost = health - origin.bmgethealth();
        assertTrue(lost >= 0.1F && lost <= 0.2F, "lost " + lost);
        // At 10 blocks, outside the 4-block range, the same player's hit is refused.
        builder.m_6034_(20010, 64, 0);
        assertFalse(origin.m_6469_(damage.m_269075_(builder), 10.0F));

        float before = walker.m_21223_();
        origin.m_7327_(walker);
        // The survival walker loses 1/50 of its maximum, e.g. 20 / 50 = 0.4.
        assertEquals(before - walker.m_21233_() / 50.0F, walker.m_21223_(), 1.0E-4F);
        float creative = builder.m_21223_();
        // The creative builder's health is unchanged by the same attack.
        origin.m_7327_(builder);
        assertEquals(creative, builder.m_21223_());

        // Renaming to "hq" with no name-tag holder nearby leaves the mode NORMAL.
        origin.m_6593_(Component.m_237113_("hq"));
        assertEquals(BenMoOriginEntityBase.SSMode.NORMAL, origin.ssGetMode());
        builder.m_6034_(20002, 64, 0);
        // The builder is back within range holding a name tag, so the rename switches to HQ, shows
        // the name "HQ" and sets health to 1000.
        builder.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42656_));
        origin.m_6593_(Component.m_237113_("hq"));
        assertEquals(BenMoOriginEntityBase.SSMode.HQ, origin.ssGetMode());
        assertEquals("HQ", origin.m_7755_().getString());
        assertEquals(1000.0F, origin.bmgethealth());
        // In HQ mode the walker, who has no name tag, dies from a single hit.
        origin.m_7327_(walker);
        assertFalse(walker.m_6084_());
    }

    /** 圣殿守卫：伤害减半、魔法单击封顶 15（配置上限）、受击后 10 刻无敌、窒息类伤害免疫。 */
    @Test
    void holyWardenHalvesDamageCapsHitsAndKeepsTenTickInvulnerability() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        HolyWardenEntity warden = spawn(level, ModEntities.HOLY_WARDEN.get(), 40000);
        DamageSources damage = level.m_269111_();
        assertEquals(700.0F, warden.m_21223_());
        // 10 magic damage is halved: 700 -> 695.
        assertTrue(warden.m_6469_(damage.m_269425_(), 10.0F));
        assertEquals(695.0F, warden.m_21223_());
        // A second hit in the same tick falls in the invulnerability window and is refused.
        assertFalse(warden.m_6469_(damage.m_269425_(), 10.0F));
        host.tick(11);
        // 100 halved is 50, then capped at 15: 695 -> 680.
        assertTrue(warden.m_6469_(damage.m_269425_(), 100.0F));
        assertEquals(680.0F, warden.m_21223_());
        host.tick(11);
        // This damage type is ignored and health stays 680.
        assertFalse(warden.m_6469_(damage.m_269318_(), 10.0F));
        assertEquals(680.0F, warden.m_21223_());
    }

    /** 朝圣祭坛：非激活物品右键无效；手持激活物品（下界之星）右键消耗一个并开启召唤仪式，仪式结束时召唤朝圣领主并消失。 */
    @Test
    void pilgrimAltarActivationItemStartsTheRitualThatSummonsThePilgrimLord() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = join(host, "pilgrim", 50000);
        BlockPos altar = new BlockPos(50002, 64, 0);
        level.m_7731_(altar, ModBlocks.PILGRIM_ALTAR.get().m_49966_(), 3);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(altar), Direction.UP, altar, false);
        AABB around = new AABB(altar).m_82400_(8.0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42516_));
        // Any other held item makes the altar pass.
        assertEquals(InteractionResult.PASS, level.m_8055_(altar).m_60664_(level, player, InteractionHand.MAIN_HAND, hit));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42686_, 2));
        // Two activation items: one is used, a single ritual entity appears within 8 blocks.
        assertEquals(InteractionResult.CONSUME, level.m_8055_(altar).m_60664_(level, player, InteractionHand.MAIN_HAND, hit));
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        List<AltarSummonRitualEntity> rituals = level.m_45976_(AltarSummonRitualEntity.class, around);
        assertEquals(1, rituals.size());
        // 10 ticks before the ritual's duration ends there is still no lord; 20 more ticks reach
        // past the end, leaving one lord and the ritual removed.
        host.tick(SummonUtilEntity.BossType.PILGRIM_LORD.durationTicks - 10);
        assertTrue(level.m_45976_(PilgrimLordEntity.class, around).isEmpty());
        host.tick(20);
        assertEquals(1, level.m_45976_(PilgrimLordEntity.class, around).size());
        assertTrue(rituals.get(0).m_213877_());
    }

    /** 朝圣教主：受击后的 10 刻无敌之后再次受击，连续受击计数累加（每 5 秒才减一），不会在两次受击之间清零。 */
    @Test
    void pilgrimLordCountsHitsThatAreTenTicksApart() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        PilgrimLordEntity lord = spawn(level, ModEntities.PILGRIM_LORD.get(), 70000);
        DamageSources damage = level.m_269111_();
        assertTrue(lord.m_6469_(damage.m_269425_(), 5.0F));
        // 11 ticks, past the 10-tick invulnerability, so the second hit is accepted.
        host.tick(11);
        assertTrue(lord.m_6469_(damage.m_269425_(), 5.0F));
        CompoundTag saved = new CompoundTag();
        // Saves the lord's data to read the hit counter; two hits give 2, so it did not reset
        // between them.
        lord.m_20240_(saved);
        assertEquals(2, saved.m_128451_("ConsecutiveHits"));
    }

    /** 守序凋灵：附近玩家只看到它自己的白色血条，没有凋灵自带的紫色血条。 */
    @Test
    void preserverWitherShowsOnlyItsOwnWhiteBossBar() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        PreserverWitherEntity wither = spawn(level, ModEntities.PRESERVER_WITHER.get(), 140000);
        ServerPlayer player = join(host, "preserved", 140004);
        host.tick(1);
        // Exactly one boss bar is shown to the player, and it is white.
        List<ServerBossEvent> bars = ServerBossEvent.shownTo(player);
        assertEquals(1, bars.size());
        assertEquals(BossEvent.BossBarColor.WHITE, bars.get(0).m_18862_());
        wither.m_146870_();
    }
}
