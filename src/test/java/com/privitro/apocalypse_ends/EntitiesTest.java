/*
 * Exercises individual mod entities on the shared server host, each test working at its own
 * far-off x coordinate. spawn() creates an entity of a type at (x, 64, 0) and asserts that the
 * level accepted it. join() adds a named player at (x, 64, 0). Tests then advance the server with
 * host.tick and assert on health, removal, targets, counts or game mode. One sweep test walks the
 * whole entity registry and collects every fault before asserting, so a single run reports all
 * broken types.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.core.SpecialAbilityHandler;
import com.privitro.apocalypse_ends.entities.ApocalypseDiscipleEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseSplitterEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseShulkerEntity;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.Entity303Base;
import com.privitro.apocalypse_ends.entities.EntityDerive303;
import com.privitro.apocalypse_ends.entities.FallenKnightSlashProjectile;
import com.privitro.apocalypse_ends.entities.MagicCycleUpperRingEntity;
import com.privitro.apocalypse_ends.entities.OriginBeginningEndEntity;
import com.privitro.apocalypse_ends.entities.PersistentHurtByTargetGoal;
import com.privitro.apocalypse_ends.entities.PilgrimEntity;
import com.privitro.apocalypse_ends.entities.PilgrimFanaticEntity;
import com.privitro.apocalypse_ends.entities.SummonEffectEntity;
import com.privitro.apocalypse_ends.entities.YellowLightOrbEntity;
import com.privitro.apocalypse_ends.entities.goals.PilgrimFanaticSkillGoal;
import com.privitro.apocalypse_ends.entities.projectiles.SunFireball;
import com.privitro.apocalypse_ends.init.BMModEntities;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

/** 实体：注册表中每种实体可生成并运转，朝圣者中立、灾厄信徒交易、303 衍生体管理、召唤特效序列。 */
class EntitiesTest {
    /**
     * Asserts the add succeeded, so a rejected entity fails at creation rather than in a later,
     * less clear check.
     */
    private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, 64, 0);
        assertTrue(level.m_7967_(entity));
        return entity;
    }

    /**
     * The player joins through the host's player list first and is moved to x afterwards.
     */
    private static ServerPlayer join(Host host, String name, double x) {
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        host.server.m_6846_().placeNewPlayer(player);
        player.m_6034_(x, 64, 0);
        return player;
    }

    /** 模组注册的每种实体都能在玩家身旁生成并运转 200 刻、存档后读回；每种活体都从属性创建事件得到了属性。 */
    @Test
    void everyModEntityTypeSpawnsAndTicksAndLivingOnesHaveAttributes() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Sweeper"));
        host.server.m_6846_().placeNewPlayer(player);
        player.m_150110_().f_35934_ = true;
        List<String> faults = new ArrayList<>();
        // n counts the types that got past creation and the attribute check. It gives each one its
        // own x, 100000 + 400·n; for example, the third such type sits at 100800.
        int n = 0;
        for (ResourceLocation id : BuiltInRegistries.f_256780_.m_6566_()) {
            // Only ids in the apocalypse_ends namespace are tested.
            if (!id.m_135827_().equals("apocalypse_ends")) continue;
            // 这两种只由召唤方带参数生成（groundPos / sphereType 由召唤方设置），按类型直接生成即空指针：首个提交的原样，不在此检查
            if (id.m_135815_().equals("magic_cycle_upper_ring") || id.m_135815_().equals("origin_end_sphere")) continue;
            EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
            try {
                Entity entity = type.m_20615_(level);
                // A living type with no default attribute set is recorded as a fault. It is not
                // thrown, so the sweep goes on.
                if (entity instanceof LivingEntity && !DefaultAttributes.m_22301_(type)) faults.add(id + ": no attributes");
                double x = 100000 + 400 * n++;
                entity.m_6034_(x, 64, 0);
                // The player stands 3 blocks from each entity, so the entity ticks with a player
                // nearby.
                player.m_6021_(x + 3, 64, 0);
                assertTrue(level.m_7967_(entity), id.toString());
                host.tick(200);
                // Save and load round trip: the entity is written to a tag and read into a fresh
                // instance of the same type. A different UUID means the saved data did not load
                // back.
                CompoundTag saved = new CompoundTag();
                entity.m_20240_(saved);
                Entity loaded = type.m_20615_(level);
                loaded.m_20258_(saved);
                if (!loaded.m_20148_().equals(entity.m_20148_())) faults.add(id + ": not loaded back");
            } catch (Throwable t) {
                faults.add(id + ": " + t);
            }
            // Every non-player entity is ended between types, so the next type starts without
            // leftovers. The player's health is then reset.
            for (Entity e : level.allEntities()) {
                if (e != player) e.m_146870_();
            }
            player.m_21153_(player.m_21233_());
        }
        // Guards against a sweep that silently skipped most of the registry.
        assertTrue(n > 150, "types " + n);
        // Comparing with an empty list prints every collected fault in the failure message.
        assertEquals(List.of(), faults);
    }

    /** 戒指嵌有朝圣令牌（pilgrim_neutral）的玩家对朝圣者的攻击被取消，对其他生物照常；无此戒指的玩家照常伤害朝圣者。 */
    @Test
    void pilgrimNeutralRingCancelsAttacksOnPilgrimsOnly() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer pilgrimFriend = join(host, "friend", 60000);
        ServerPlayer stranger = join(host, "stranger", 60000);
        ItemStack ring = new ItemStack(ModItems.WOOD_RING.get());
        // Gives the ring the token's ability before it goes into slot 0 of the player's "ring"
        // curio handler. orElseThrow fails the test if that inventory or handler is absent.
        SpecialAbilityHandler.detectSpecialAbilities(ring, new ItemStack(ModItems.PILGRIM_TOKEN.get()));
        CuriosApi.getCuriosInventory(pilgrimFriend).resolve().orElseThrow().getStacksHandler("ring").orElseThrow().getStacks()
                .setStackInSlot(0, ring);
        PilgrimEntity pilgrim = spawn(level, ModEntities.PILGRIM_ENTITY.get(), 60002);
        Zombie zombie = spawn(level, EntityType.f_20501_, 60004);
        float health = pilgrim.m_21223_();
        // The hit from the ring wearer is refused (false) and leaves health unchanged, while the
        // same source still hurts the zombie.
        assertFalse(pilgrim.m_6469_(level.m_269111_().m_269075_(pilgrimFriend), 5.0F));
        assertEquals(health, pilgrim.m_21223_());
        assertTrue(zombie.m_6469_(level.m_269111_().m_269075_(pilgrimFriend), 5.0F));
        assertTrue(pilgrim.m_6469_(level.m_269111_().m_269075_(stranger), 5.0F));
        assertTrue(pilgrim.m_21223_() < health);
    }

    /** 右键灾厄信徒：生成一条交易并为玩家打开商人界面。 */
    @Test
    void discipleOpensItsTradesOnRightClick() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = join(host, "trader", 70000);
        ApocalypseDiscipleEntity disciple = spawn(level, ModEntities.APOCALYPSE_DISCIPLE.get(), 70002);
        assertEquals(InteractionResult.SUCCESS, disciple.m_6071_(player, InteractionHand.MAIN_HAND));
        // Exactly one offer exists after the first interaction, and the clicking player is the one
        // trading.
        assertEquals(1, disciple.m_6616_().size());
        assertSame(player, disciple.m_7962_());
        assertInstanceOf(MerchantMenu.class, player.f_36096_);
    }

    /** 303 存在时，管理器在 20 刻延迟后保持恰好一个衍生体并绑定来源 303；衍生体被移除后再补一个。 */
    @Test
    void derive303ManagerKeepsExactlyOneDeriveWhileA303Exists() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Entity303Base boss = spawn(level, BMModEntities.ENTITY_303.get(), 80000);
        host.tick(1);
        // After one tick there is no derive yet. The 21 further ticks (22 in total) pass the
        // 20-tick delay.
        assertEquals(0, derives(level).size());
        host.tick(21);
        List<EntityDerive303> derives = derives(level);
        assertEquals(1, derives.size());
        assertEquals(boss.m_20148_(), derives.get(0).getSource303UUID());
        derives.get(0).m_146870_();
        host.tick(1);
        assertEquals(0, derives(level).size());
        // After the removal, the same delay passes before a replacement appears. The extra 40
        // ticks prove no second derive piles up.
        host.tick(21);
        assertEquals(1, derives(level).size());
        host.tick(40);
        assertEquals(1, derives(level).size());
        boss.m_146870_();
        for (EntityDerive303 d : derives(level)) d.m_146870_();
        host.tick(1);
    }

    private static List<EntityDerive303> derives(ServerLevel level) {
        List<EntityDerive303> out = new ArrayList<>();
        // Only live derives are counted, so one that is already removed but still listed is not
        // counted.
        for (Entity e : level.m_8583_()) if (e instanceof EntityDerive303 d && d.m_6084_()) out.add(d);
        return out;
    }

    /** 召唤特效：160 刻时以刷怪蛋召唤万物始终（消耗蛋）并在其东侧 3 格召唤天灾使徒、清除 255 格内其余非玩家实体（不含刚召唤的使徒）、生存玩家改为冒险模式；420 刻后自身消失。 */
    @Test
    void summonEffectSummonsTheOriginAndClearsTheArea() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = join(host, "summoner", 90000);
        Zombie bystander = spawn(level, EntityType.f_20501_, 90010);
        SummonEffectEntity effect = spawn(level, ModEntities.SUMMON_EFFECT.get(), 90000);
        BlockPos pos = new BlockPos(90000, 63, 0);
        ItemStack egg = new ItemStack(ModItems.ORIGIN_BEGINNING_END_SPAWN_EGG.get());
        effect.setSummonData(player, egg, pos);
        // At tick 159 the bystander is still alive. Two more ticks pass the summon moment at 160.
        host.tick(159);
        assertTrue(bystander.m_6084_());
        host.tick(2);
        assertTrue(bystander.m_213877_());
        List<Entity> near = new ArrayList<>();
        // Non-player entities within 300 blocks of x 90000 are collected. The apostle must be
        // alive and within 2 blocks of 90003, three blocks east of the effect.
        for (Entity e : level.m_8583_()) if (Math.abs(e.m_20185_() - 90000) < 300 && !(e instanceof ServerPlayer)) near.add(e);
        assertTrue(near.stream().anyMatch(e -> e instanceof OriginBeginningEndEntity), near.toString());
        assertTrue(near.stream().anyMatch(e -> e instanceof ApostleEntity && e.m_6084_() && Math.abs(e.m_20185_() - 90003) < 2), near.toString());
        assertEquals(GameType.ADVENTURE, player.f_8941_.m_9290_());
        // An empty egg stack shows the egg was consumed.
        assertEquals(0, egg.m_41613_());
        // 161 + 261 = 422 ticks, past the 420-tick lifetime.
        host.tick(261);
        assertTrue(effect.m_213877_());
    }

    /** 陷阱存在满设定的刻数（默认 40 刻）才消失：计刻由关卡每刻推进一次。 */
    @Test
    void aTrapLastsItsWholeDuration() throws Exception {
        Host host = ModHost.server();
        Entity trap = spawn(host.server.m_129783_(), com.privitro.apocalypse_ends.ModEntities.SUN_FIRE_TORNADO_TRAP.get(), 9100);
        // At 30 ticks the trap is still present. 11 more make 41, past the 40-tick default.
        host.tick(30);
        assertFalse(trap.m_213877_());
        host.tick(11);
        assertTrue(trap.m_213877_());
    }

    /** 天启潜影贝挨一记 20 点的普通伤害：减免 80% 后再减其护甲值，仍然掉血，不是无敌。 */
    @Test
    void apocalypseShulkerLosesHealthToAnOrdinaryHit() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ApocalypseShulkerEntity shulker = spawn(level, ModEntities.APOCALYPSE_SHULKER.get(), 130000);
        shulker.m_6469_(level.m_269111_().m_269264_(), 20.0F);
        assertTrue(shulker.m_21223_() < shulker.m_21233_(), "health " + shulker.m_21223_());
    }

    /** 保护者的上方法环：存档后按类型读回照常运转到寿命结束；目标头顶 10 格展开后下落，落地即爆炸，使地上的玩家生命减半。 */
    @Test
    void magicCycleUpperRingDescendsOntoTheGroundAndSurvivesAReload() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        // This ring is never added itself. It is only saved so the type factory can rebuild it
        // from the tag, which is the reload path a world load would take.
        MagicCycleUpperRingEntity saved = new MagicCycleUpperRingEntity(level, null, 3.0f, new Vec3(132000.5, 74, 0.5));
        CompoundTag tag = new CompoundTag();
        saved.m_20240_(tag);
        Entity loaded = ModEntities.MAGIC_CYCLE_UPPER_RING.get().m_20615_(level);
        loaded.m_20258_(tag);
        assertTrue(level.m_7967_(loaded));
        ServerPlayer player = join(host, "ringed", 131000.5);
        // The ring starts 10 blocks above the player.
        MagicCycleUpperRingEntity ring = new MagicCycleUpperRingEntity(level, null, 3.0f, player.m_20182_().m_82520_(0.0, 10.0, 0.0));
        assertTrue(level.m_7967_(ring));
        // Ticks until the ring is gone, capped at 100 ticks. On failure, the message gives its
        // height and life ticks.
        for (int i = 0; i < 100 && !ring.m_213877_(); i++) host.tick();
        assertTrue(ring.m_213877_(), "ring at y " + ring.m_20186_() + " after " + ring.getLifeTicks() + " ticks");
        assertTrue(player.m_21223_() < player.m_21233_());
        // The 30 extra ticks must run without error while the reloaded ring reaches the end of its
        // life.
        assertDoesNotThrow(() -> host.tick(30));
        assertTrue(loaded.m_213877_());
    }

    /** 慢速黄色光球穿过一只（无 AI 的）僵尸：重叠多刻也只算一次穿透，光球继续飞行而不在第一只怪身上爆炸。 */
    @Test
    void yellowLightOrbPiercesAMobItOverlapsForSeveralTicksOnlyOnce() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        // The shooter is never added to the level; it serves only as the orb's owner.
        Zombie shooter = EntityType.f_20501_.m_20615_(level);
        shooter.m_6034_(133000.5, 64, 0.5);
        Zombie zombie = spawn(level, EntityType.f_20501_, 133002.5);
        zombie.m_21557_(true);
        YellowLightOrbEntity orb = new YellowLightOrbEntity(level, shooter, new Vec3(0.2, 0.0, 0.0));
        // The orb starts 2 blocks short of the zombie along x. Its velocity is 0.2 along x, so it
        // must pass through the target to still exist after 40 ticks.
        orb.m_6034_(133000.5, 66.0, 0.0);
        orb.setDamage(1.0f);
        assertTrue(level.m_7967_(orb));
        host.tick(40);
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertFalse(orb.m_213877_());
    }

    /** 由发射者构造的日光火球带模组注册的 sun_fireball 类型（客户端按类型生成、存档按类型读回），从发射者处朝给定方向飞出。 */
    @Test
    void sunFireballFromAShooterKeepsItsOwnTypeAndFlies() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Zombie shooter = spawn(level, EntityType.f_20501_, 7300);
        SunFireball fireball = new SunFireball(level, shooter, 1.0, 0.0, 0.0);
        // The fireball is of the mod's own type, and that type's factory builds a SunFireball,
        // which keeps client spawning and loading consistent.
        assertSame(ModEntities.SUN_FIREBALL.get(), fireball.m_6095_());
        assertInstanceOf(SunFireball.class, fireball.m_6095_().m_20615_(level));
        assertSame(shooter, fireball.m_19749_());
        // It starts at the shooter's x of 7300, and its x velocity is positive for direction (1,
        // 0, 0).
        assertEquals(7300.0, fireball.m_20185_(), 1e-9);
        assertTrue(fireball.m_20184_().f_82479_ > 0);
        shooter.m_146870_();
    }

    /** 坠落骑士剑气：目标拒绝伤害（无敌的玩家）时不强行扣血。 */
    @Test
    void fallenKnightSlashDoesNotForceDamageOnAnInvulnerablePlayer() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Zombie shooter = spawn(level, EntityType.f_20501_, 71000);
        ServerPlayer player = join(host, "slashed", 71000);
        player.m_150110_().f_35934_ = true;
        float health = player.m_21223_();
        // The slash is aimed directly at the player with 10 damage. One tick call is enough for it
        // to hit and be removed.
        FallenKnightSlashProjectile slash = new FallenKnightSlashProjectile(level, shooter, player, new Vec3(1, 0, 0), 10.0F, true,
                FallenKnightSlashProjectile.STYLE_FALLEN_KNIGHT);
        assertTrue(level.m_7967_(slash));
        slash.m_8119_();
        assertTrue(slash.m_213877_());
        assertEquals(health, player.m_21223_());
    }

    /** 持久受击反击目标：攻击者属于忽略类时不启动，不忽略时照常启动。 */
    @Test
    void persistentHurtByTargetGoalHonoursTheIgnoreList() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Zombie zombie = spawn(level, EntityType.f_20501_, 72000);
        ServerPlayer player = join(host, "ignored", 72003);
        // One tick lets the joined player settle before the zombie records it as the last
        // attacker.
        host.tick(1);
        zombie.m_6703_(player);
        assertTrue(new PersistentHurtByTargetGoal(zombie).m_8036_());
        // With Player.class on the ignore list, the same attacker no longer starts the goal.
        assertFalse(new PersistentHurtByTargetGoal(zombie, Player.class).m_8036_());
    }

    /** 持久受击反击目标：以 alertOthers 构造时，启动即让附近没有目标的同类也以攻击者为目标。 */
    @Test
    void persistentHurtByTargetGoalAlertsNearbyMobsOfItsKind() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Zombie zombie = spawn(level, EntityType.f_20501_, 74000);
        Zombie other = spawn(level, EntityType.f_20501_, 74002);
        other.m_21557_(true);
        ServerPlayer player = join(host, "alerter", 74004);
        host.tick(1);
        zombie.m_6703_(player);
        // The true argument is alertOthers. Starting the goal must give the second zombie, which
        // has no target, the player as its target.
        PersistentHurtByTargetGoal goal = new PersistentHurtByTargetGoal(zombie, true);
        assertTrue(goal.m_8036_());
        goal.m_8056_();
        assertSame(player, other.m_5448_());
    }

    /** 持久受击反击目标：受击一次后超过 100 刻（生物的“最后攻击者”已清空）仍继续追击，直到遗忘时间。 */
    @Test
    void persistentHurtByTargetGoalKeepsItsTargetPastTheLastHurtByTimeout() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Zombie zombie = spawn(level, EntityType.f_20501_, 75000);
        zombie.m_21557_(true);
        ServerPlayer player = join(host, "fled", 75003);
        host.tick(1);
        zombie.m_6703_(player);
        PersistentHurtByTargetGoal goal = new PersistentHurtByTargetGoal(zombie);
        assertTrue(goal.m_8036_());
        goal.m_8056_();
        // 120 ticks exceed the 100-tick last-attacker window, yet the goal must still continue.
        host.tick(120);
        assertTrue(goal.m_8045_());
    }

    /** 上方法环落地爆炸：生命已不足一半的玩家生命减半，而不是回到最大生命的一半。 */
    @Test
    void magicCycleUpperRingHalvesTheHealthOfAWoundedPlayer() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = join(host, "wounded", 134000.5);
        // With health set to 4, the blast must leave 2: half of the current health, not half of
        // the maximum.
        player.m_21153_(4.0F);
        MagicCycleUpperRingEntity ring = new MagicCycleUpperRingEntity(level, null, 3.0f, player.m_20182_().m_82520_(0.0, 10.0, 0.0));
        assertTrue(level.m_7967_(ring));
        for (int i = 0; i < 100 && !ring.m_213877_(); i++) host.tick();
        assertTrue(ring.m_213877_());
        assertEquals(2.0F, player.m_21223_());
    }

    /** 大号天启分裂者死亡只分裂出 2 到 5 个最小族系，史莱姆移除时的分裂不再另加半尺寸的分裂者。 */
    @Test
    void aLargeSplitterDiesIntoTwoToFiveSmallestSplittersOnly() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ApocalypseSplitterEntity splitter = spawn(level, ModEntities.APOCALYPSE_SPLITTER.get(), 135000);
        // Sets the splitter to size 4 before a 100-point hit. 25 ticks then let the death and
        // split finish.
        splitter.m_7839_(4, true);
        assertTrue(splitter.m_6469_(level.m_269111_().m_269425_(), 100.0F));
        host.tick(25);
        assertTrue(splitter.m_213877_());
        // Children are searched in the dead splitter's box grown by 8. Every child must be size 1,
        // and there must be between 2 and 5 of them.
        List<ApocalypseSplitterEntity> children = level.m_45976_(ApocalypseSplitterEntity.class, splitter.m_20191_().m_82400_(8.0));
        assertTrue(children.size() >= 2 && children.size() <= 5, "children " + children.size());
        for (ApocalypseSplitterEntity child : children) assertEquals(1, child.m_33632_());
    }

    /** 朝圣狂徒的狂热护盾：低血量 2 秒内连中 3 击时开启，其抗性只减伤不免伤，玩家连续攻击使其掉血超过护盾量一半即击破。 */
    @Test
    void pilgrimFanaticShieldBreaksUnderRepeatedHits() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        PilgrimFanaticEntity fanatic = spawn(level, ModEntities.PILGRIM_FANATIC.get(), 136000);
        ServerPlayer player = join(host, "zealous", 136020);
        player.m_143403_(GameType.CREATIVE);
        fanatic.m_6710_(player);
        // Health is set low, and three recorded hits let the skill start and raise the shield.
        fanatic.m_21153_(24.0F);
        PilgrimFanaticSkillGoal skill = new PilgrimFanaticSkillGoal(fanatic);
        for (int i = 0; i < 3; i++) skill.recordHit();
        assertTrue(skill.m_8036_());
        skill.m_8056_();
        assertTrue(fanatic.isShieldActive());
        // At most nine rounds, each with 11 ticks, one 20-point hit from the player and one skill
        // tick. The loop stops as soon as the shield breaks.
        for (int i = 0; i < 9 && fanatic.isShieldActive(); i++) {
            host.tick(11);
            fanatic.m_6469_(level.m_269111_().m_269075_(player), 20.0F);
            skill.m_8037_();
        }
        assertFalse(fanatic.isShieldActive(), "health " + fanatic.m_21223_());
    }
}
