/*
 * Server-side spell dispatcher: castSpell maps a spell ID string to one private routine, which
 * spawns entities, applies effects or toggles player state and reports whether the cast took
 * effect. Shared helpers pick targets and places. isFriend excludes the caster, allies and the
 * caster's servants, and enemies lists hostile or caster-targeting mobs nearest first. findTarget
 * prefers whatever sits in the crosshair cone and falls back to the nearest enemy, while ground
 * and ahead turn a position into a standable block. A false result covers client calls, unknown
 * IDs and casts with nothing to act on.
 */
package com.privitro.apocalypse_ends.items.spellitem;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.AbstractMonolith;
import com.privitro.apocalypse_ends.entities.BloodMonolithEntity;
import com.privitro.apocalypse_ends.entities.FlameSunPillarEntity;
import com.privitro.apocalypse_ends.entities.GiantBloodOrbEntity;
import com.privitro.apocalypse_ends.entities.LightningPillarEntity;
import com.privitro.apocalypse_ends.entities.SunPillarEntity;
import com.privitro.apocalypse_ends.entities.projectiles.BloodFireballEntity;
import com.privitro.apocalypse_ends.entities.projectiles.FireRainCloudEntity;
import com.privitro.apocalypse_ends.entities.projectiles.LightningBallEntity;
import com.privitro.apocalypse_ends.entities.projectiles.MiningPickaxeEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SmallMagicProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.SunBeamEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunDamnedEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunFireTornado;
import com.privitro.apocalypse_ends.entities.projectiles.SunOrbEntity;
import com.privitro.apocalypse_ends.entities.projectiles.VerdantOrbEntity;
import com.privitro.apocalypse_ends.entities.util.SunFireBlastTrap;
import com.privitro.apocalypse_ends.manager.ArrowStormManager;
import com.privitro.apocalypse_ends.manager.SwapManager;
import com.privitro.apocalypse_ends.manager.TimeStopManager;
import com.privitro.apocalypse_ends.network.packets.OrbCastSpellPacket;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * 法晶法术效果：按法术ID在服务端施放，成功返回 true（由调用方扣除魔力并进入冷却）
 */
public class SpellEffectHandler {

    /**
     * Returns false on the client, for a non-server level or for an unknown ID; sun_orb and
     * basic_spell return whether the spawned entity was actually added to the world.
     */
    public static boolean castSpell(Level level, Player player, String spellId) {
        if (level == null || player == null || level.f_46443_ || !(level instanceof ServerLevel server)) return false;
        return switch (spellId) {
            case "verdant_poison" -> verdantPoison(server, player);
            case "sun_damned" -> sunDamned(server, player);
            case "sun_strike" -> sunStrike(server, player);
            case "fire_trap" -> fireTrap(server, player);
            case "sun_orb" -> server.m_7967_(new SunOrbEntity(server, player, 0));
            case "blood_flame" -> bloodFlame(server, player);
            case "blood_dun_shu" -> bloodDunShu(server, player);
            case "straight_lightning" -> straightLightning(server, player);
            case "eight_direction_lightning" -> eightDirectionLightning(server, player);
            // Both flight IDs share one toggle and differ only in the fly speed set when enabling.
            case "flight" -> flight(player, 0.05F);
            case "advanced_flight" -> flight(player, 0.1F);
            case "growth" -> growth(server, player);
            case "swap" -> swap(server, player);
            case "power_war" -> buff(player, new MobEffectInstance(MobEffects.f_19600_, 600, 1),
                    new MobEffectInstance(MobEffects.f_19606_, 600, 0), new MobEffectInstance(MobEffects.f_19596_, 600, 0));
            case "life" -> life(player);
            case "truesight" -> truesight(server, player);
            case "servant" -> servant(player);
            case "time_stop" -> timeStop(player);
            case "sun_tornado" -> sunTornado(server, player);
            // Arguments are count, then kind: two sun pillars, or one of each other kind.
            case "sun_pillar" -> pillars(server, player, 2, 0);
            case "fire_pillar" -> pillars(server, player, 1, 1);
            case "lightning_pillar" -> pillars(server, player, 1, 2);
            case "blood_pillar" -> pillars(server, player, 1, 3);
            case "arrow_storm" -> arrowStorm(server, player);
            case "fire_rain" -> fireRain(server, player);
            case "attract" -> attract(server, player);
            case "mining" -> mining(server, player);
            case "void_kill" -> voidKill(server, player);
            case "basic_spell" -> server.m_7967_(new SmallMagicProjectile(server, player, player.m_20154_(), 6.0F));
            default -> false;
        };
    }

    // ===== 目标选取 =====

    /** 施法者的友方：自身、同队、其仆从 */
    private static boolean isFriend(Player player, LivingEntity e) {
        // The servant check compares the caster's UUID string with the owner tag stored in the
        // entity's persistent data.
        return e == player || e.m_7307_(player)
                || player.m_20148_().toString().equals(e.getPersistentData().m_128461_(OrbCastSpellPacket.TAG_SERVANT_OWNER));
    }

    /** 范围内的敌人：怪物，或正以施法者为目标的生物；由近到远 */
    private static List<LivingEntity> enemies(ServerLevel level, Player player, double range) {
        // The inflated box is a cube, so the squared-distance test trims it to a sphere; with
        // range 32, an entity is kept only if its squared distance is at most 1024.
        List<LivingEntity> list = level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range), e -> e.m_6084_() && !isFriend(player, e)
                && (e instanceof Enemy || (e instanceof Mob mob && mob.m_5448_() == player)) && e.m_20280_(player) <= range * range);
        // Sorted nearest first, so callers can take the head of the list or a prefix, as sunStrike
        // does.
        list.sort(Comparator.comparingDouble(e -> e.m_20280_(player)));
        return list;
    }

    /** 视线所指的生物（准星约25°内最近者），无则取最近的敌人 */
    private static LivingEntity findTarget(ServerLevel level, Player player, double range) {
        Vec3 eye = player.m_146892_(), look = player.m_20154_();
        LivingEntity best = null;
        // Unlike enemies, this scan accepts any living non-friend, passive animals included, and
        // aims at each entity's mid-height.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range), e -> e.m_6084_() && !isFriend(player, e))) {
            Vec3 to = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82546_(eye);
            // A dot product above 0.9 with the unit look vector means within about 26 degrees of
            // the crosshair; among those, the nearest by distance wins, not the most centred.
            if (to.m_82553_() <= range && to.m_82541_().m_82526_(look) > 0.9 && (best == null || e.m_20280_(player) < best.m_20280_(player))) best = e;
        }
        if (best != null) return best;
        // The fallback only considers hostile or caster-targeting mobs, so an animal outside the
        // cone is never chosen.
        List<LivingEntity> list = enemies(level, player, range);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 从给定位置向下找到地面上方第一格 */
    private static BlockPos ground(Level level, Vec3 pos) {
        // Starts two blocks above the point and descends through empty blocks. For example, feet
        // at y=64.0 over a solid block at 63 checks 66, 65 and 64, stops at 63 and returns 64. A
        // solid start block returns the block right above it, and an all-empty column stops at the
        // minimum build height.
        BlockPos p = BlockPos.m_274561_(pos.f_82479_, pos.f_82480_ + 2, pos.f_82481_);
        while (p.m_123342_() > level.m_141937_() && level.m_46859_(p)) p = p.m_7495_();
        return p.m_7494_();
    }

    /** 施法者前方 dist 格的水平位置 */
    private static Vec3 ahead(Player player, double dist) {
        Vec3 look = player.m_20154_();
        // Drops the vertical part so pitch does not shorten the distance; looking straight up or
        // down leaves a near-zero vector, which vanilla normalize turns into zero, so the result
        // is the caster's own position.
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        return player.m_20182_().m_82549_(flat.m_82490_(dist));
    }

    // ===== 各法术 =====

    // 田园剧毒：向目标射出追踪毒球（8点伤害 + 剧毒）
    private static boolean verdantPoison(ServerLevel level, Player player) {
        LivingEntity target = findTarget(level, player, 32);
        if (target == null) return false;
        VerdantOrbEntity orb = new VerdantOrbEntity(ModEntities.VERDANT_ORB.get(), level);
        orb.m_6034_(player.m_20185_(), player.m_20188_() - 0.2, player.m_20189_());
        orb.setOwner(player);
        orb.setTarget(target);
        orb.setBaseDamage(8.0F);
        orb.setOrbType(0);
        return level.m_7967_(orb);
    }

    // 太阳咒怨：身边爬出3个日之罪人，追向目标自爆
    private static boolean sunDamned(ServerLevel level, Player player) {
        LivingEntity target = findTarget(level, player, 32);
        if (target == null) return false;
        for (int i = 0; i < 3; i++) {
            // Each summon gets a random angle and a distance of 2 to 4 blocks, then is snapped to
            // the ground there and centred on the block.
            double a = level.f_46441_.m_188500_() * Math.PI * 2, d = 2.0 + level.f_46441_.m_188500_() * 2.0;
            BlockPos pos = ground(level, player.m_20182_().m_82520_(Math.cos(a) * d, 0, Math.sin(a) * d));
            SunDamnedEntity damned = new SunDamnedEntity(ModEntities.SUN_DAMNED.get(), level);
            damned.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            damned.setOwner(player);
            damned.setTargetId(target.m_19879_());
            level.m_7967_(damned);
        }
        return true;
    }

    // 升阳神罚：对最多5个敌人降下太阳光柱
    private static boolean sunStrike(ServerLevel level, Player player) {
        List<LivingEntity> targets = enemies(level, player, 32);
        if (targets.isEmpty()) return false;
        // Takes at most the five nearest enemies; with three in range, all three get a beam.
        for (LivingEntity target : targets.subList(0, Math.min(5, targets.size()))) {
            BlockPos pos = ground(level, target.m_20182_());
            SunBeamEntity beam = new SunBeamEntity(ModEntities.SUN_BEAM.get(), level);
            beam.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            beam.setOwner(player);
            beam.setWarningTicks(10);
            beam.setRadius(1.5F);
            beam.setBaseDamage(20.0F);
            beam.setPercentDamage(0.02F);
            level.m_7967_(beam);
        }
        return true;
    }

    // 爆裂陷阱：在目标处（无目标则前方6格）布下3x3共9个日火爆破陷阱
    private static boolean fireTrap(ServerLevel level, Player player) {
        LivingEntity target = findTarget(level, player, 24);
        // Without a target the traps go six blocks ahead, so this spell never fails for lack of a
        // target.
        Vec3 center = target != null ? target.m_20182_() : ahead(player, 6);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Offsets of -2.5, 0 and 2.5 on each axis give a 3x3 grid whose outer traps sit
                // 2.5 blocks from the centre, each dropped to its own ground level.
                BlockPos pos = ground(level, center.m_82520_(dx * 2.5, 0, dz * 2.5));
                SunFireBlastTrap trap = new SunFireBlastTrap(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                trap.setOwner(player);
                trap.setAreaOfEffect(2.0F);
                trap.setExtraDamage(6.0F);
                trap.setBurning(5);
                level.m_7967_(trap);
            }
        }
        return true;
    }

    // 血焰之术：向目标连射3枚血焰火球（命中吸血），并回复5%最大生命
    private static boolean bloodFlame(ServerLevel level, Player player) {
        LivingEntity target = findTarget(level, player, 32);
        if (target == null) return false;
        Vec3 from = player.m_146892_().m_82520_(0, -0.2, 0);
        // A single direction toward the target's mid-height, computed once; the three fireballs
        // fan out from it.
        Vec3 dir = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(from).m_82541_();
        for (int i = 0; i < 3; i++) {
            BloodFireballEntity fireball = new BloodFireballEntity(ModEntities.BLOOD_FIREBALL.get(), level);
            fireball.m_146884_(from);
            fireball.m_5602_(player);
            // Turns the shot by -0.08, 0 and 0.08 radians around the vertical axis (about 4.6
            // degrees each side), at speed 1.5.
            fireball.m_20256_(dir.m_82524_((i - 1) * 0.08F).m_82490_(1.5));
            level.m_7967_(fireball);
        }
        // Heals 5% of maximum health whether or not anything is hit: with 20 maximum health, that
        // is 1.0 point.
        player.m_5634_(player.m_21233_() * 0.05F);
        return true;
    }

    // 血遁之术：头顶浮现巨型血球，15秒内向周围敌人射出至多20道吸血光束
    private static boolean bloodDunShu(ServerLevel level, Player player) {
        List<LivingEntity> targets = enemies(level, player, 40);
        if (targets.isEmpty()) return false;
        GiantBloodOrbEntity orb = new GiantBloodOrbEntity(ModEntities.GIANT_BLOOD_ORB.get(), level);
        orb.m_6034_(player.m_20185_(), player.m_20186_() + 3.0, player.m_20189_());
        orb.setOwner(player);
        // The orb receives the enemy list as gathered at cast time, nearest first.
        orb.setEnemies(targets);
        orb.setDuration(300);
        orb.setMaxBeams(20);
        return level.m_7967_(orb);
    }

    // 直线闪电：沿视线24格内的生物受20点雷击，附带缓慢与虚弱30秒
    private static boolean straightLightning(ServerLevel level, Player player) {
        Vec3 eye = player.m_146892_(), look = player.m_20154_();
        // The cube of radius 24 is only a coarse pre-filter. The predicate keeps entities whose
        // mid-height lies in front of the eye, at most 24 blocks along the look line and less than
        // 1.5 blocks from it.
        List<LivingEntity> hit = level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(24), e -> {
            if (!e.m_6084_() || isFriend(player, e)) return false;
            Vec3 to = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82546_(eye);
            double along = to.m_82526_(look);
            // along is the projection onto the unit look vector, and subtracting look scaled by it
            // leaves the perpendicular offset; a mob 10 blocks ahead and 1 to the side gives along
            // 10 and offset 1, so it is hit.
            return along > 0 && along <= 24 && to.m_82546_(look.m_82490_(along)).m_82553_() < 1.5;
        });
        if (hit.isEmpty()) return false;
        for (LivingEntity e : hit) {
            // The bolt is visual only, so the 20 damage and the effects come solely from the
            // direct calls below.
            strikeVisual(level, e.m_20182_());
            e.m_6469_(player.m_269291_().m_269548_(), 20.0F);
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 1));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 1));
        }
        return true;
    }

    private static void strikeVisual(ServerLevel level, Vec3 pos) {
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        // If the bolt cannot be created, no visual is shown, but the caller's damage still
        // applies.
        if (bolt == null) return;
        bolt.m_20219_(pos);
        bolt.m_20874_(true);
        level.m_7967_(bolt);
    }

    // 八方闪电：向八个方向同时射出雷球
    private static boolean eightDirectionLightning(ServerLevel level, Player player) {
        for (int i = 0; i < 8; i++) {
            // Steps of pi/4 give eight headings 45 degrees apart, starting along +X; each ball
            // spawns one block out along its heading and one block up.
            double a = i * Math.PI / 4;
            Vec3 dir = new Vec3(Math.cos(a), 0, Math.sin(a));
            LightningBallEntity ball = new LightningBallEntity(ModEntities.LIGHTNING_BALL.get(), level);
            ball.m_146884_(player.m_20182_().m_82520_(dir.f_82479_, 1.0, dir.f_82481_));
            ball.m_5602_(player);
            ball.setDamage(10.0F);
            ball.m_20256_(dir.m_82490_(0.6));
            level.m_7967_(ball);
        }
        return true;
    }

    // 飞行：切换飞行能力（低阶/高阶仅飞行速度不同）；创造/旁观无需施放
    private static boolean flight(Player player, float speed) {
        // Creative and spectator players already control flight, so the cast is refused and no
        // mana is spent.
        if (player.m_7500_() || player.m_5833_()) return false;
        Abilities abilities = player.m_150110_();
        // This is a toggle: casting while flight is allowed turns it off, and that still returns
        // true.
        boolean enable = !abilities.f_35936_;
        abilities.f_35936_ = enable;
        // Also clears the flying flag, so a player who is in the air stops flying.
        if (!enable) abilities.f_35935_ = false;
        // On disable, the speed resets to 0.05, the vanilla default fly speed.
        abilities.m_35943_(enable ? speed : 0.05F);
        // Sends the changed abilities to the client, which otherwise keeps the old flight state.
        player.m_6885_();
        player.m_5661_(Component.m_237113_(enable ? "§b✦ 飞行已开启" : "§7飞行已关闭"), true);
        return true;
    }

    // 生长：催熟方圆十格内可催熟的作物与植物
    private static boolean growth(ServerLevel level, Player player) {
        BlockPos c = player.m_20183_();
        int grown = 0;
        // Scans a 21x7x21 box (3087 positions) around the caster's feet.
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-10, -3, -10), c.m_7918_(10, 3, 10))) {
            BlockState state = level.m_8055_(p);
            if (state.m_60734_() instanceof BonemealableBlock block && block.m_7370_(level, p, state, false)) {
                // betweenClosed reuses one mutable position, so it is copied with immutable before
                // being handed to the block.
                block.m_214148_(level, level.f_46441_, p.m_7949_(), state);
                level.m_8767_(ParticleTypes.f_123748_, p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, 5, 0.3, 0.3, 0.3, 0.0);
                grown++;
            }
        }
        // Returns false when nothing could be grown, so no mana or cooldown is charged.
        return grown > 0;
    }

    // 换位：首次施放标记视线所指的生物，再次施放与标记目标互换位置（SwapManager 校验法球未变）
    private static boolean swap(ServerLevel level, Player player) {
        if (!(player instanceof ServerPlayer sp)) return false;
        // If a mark is already set, this cast performs the swap, and its result is whatever
        // SwapManager returns.
        if (SwapManager.hasMark(sp)) return SwapManager.executeSwap(sp);
        LivingEntity target = findTarget(level, player, 32);
        if (target == null) return false;
        ItemStack ring = RingSlotData.getFirstRing(sp);
        // Records the currently selected orb of the first ring alongside the target.
        SwapManager.markTarget(sp, target, ring, RingSlotData.getSelectedOrb(ring));
        sp.m_5661_(Component.m_237113_("§d✦ 已标记换位目标：" + target.m_7755_().getString()), true);
        return true;
    }

    // 力战争：力量II、抗性I、速度I 30秒
    private static boolean buff(Player player, MobEffectInstance... effects) {
        // Always succeeds, even if the effects are already active.
        for (MobEffectInstance effect : effects) player.m_7292_(effect);
        return true;
    }

    // 生生不息：回满生命（满血时无需施放）
    private static boolean life(Player player) {
        if (player.m_21223_() >= player.m_21233_()) return false;
        // Healing is clamped to maximum health, so 9999 simply tops the caster up.
        player.m_5634_(9999.0F);
        return true;
    }

    // 透视：100格内所有生物发光30秒，施法者获得夜视
    private static boolean truesight(ServerLevel level, Player player) {
        // Uses a cube of half-width 100 with no distance trim and includes friends; only the
        // caster is excluded.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(100), e -> e != player && e.m_6084_()))
            e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 600, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0));
        return true;
    }

    // 仆从：开启仆从模式（与 OrbCastSpellPacket 相同），之后攻击的生物转化为仆从
    private static boolean servant(Player player) {
        // Refused if servant mode is already on, since this spell only switches the mode on.
        if (OrbCastSpellPacket.isServantMode(player)) return false;
        player.getPersistentData().m_128379_(OrbCastSpellPacket.TAG_SERVANT_MODE, true);
        player.m_5661_(Component.m_237113_("§a✦ 仆从模式已开启：攻击生物将其转化为仆从"), true);
        return true;
    }

    // 时停：冻结周围生物10秒
    private static boolean timeStop(Player player) {
        // Refused while this player's time stop is already running; 200 ticks is ten seconds.
        if (!(player instanceof ServerPlayer sp) || TimeStopManager.getInstance().isTimeStopped(sp)) return false;
        TimeStopManager.getInstance().startTimeStop(sp, 200);
        sp.m_5661_(Component.m_237113_("§b⏰ 时停！"), true);
        return true;
    }

    // 升阳龙卷：召唤追踪目标的日火龙卷（10秒）
    private static boolean sunTornado(ServerLevel level, Player player) {
        LivingEntity target = findTarget(level, player, 32);
        if (target == null) return false;
        SunFireTornado tornado = new SunFireTornado(level, player, 0.0, 0.0, 0.0);
        // Starts two blocks ahead at foot level, with zero initial velocity passed to the
        // constructor.
        tornado.m_146884_(ahead(player, 2));
        tornado.setTarget(target);
        tornado.setTotalLife(200);
        return level.m_7967_(tornado);
    }

    // 柱类召唤：0 太阳柱、1 焰日柱（火柱）、2 雷柱、3 血液魔碑（血柱），从施法者前方地下升起
    private static boolean pillars(ServerLevel level, Player player, int count, int kind) {
        // A missing target does not stop the cast: pillars still spawn and the spell returns true.
        LivingEntity target = findTarget(level, player, 32);
        for (int i = 0; i < count; i++) {
            // Lines the pillars up across the view, since (-lookZ, 0, lookX) is the look rotated
            // 90 degrees horizontally. Each is offset by (i - (count-1)/2) * 3, so two pillars sit
            // 1.5 blocks either side of the point three blocks ahead, and a single one sits on
            // that point.
            Vec3 at = ahead(player, 3).m_82549_(new Vec3(-player.m_20154_().f_82481_, 0, player.m_20154_().f_82479_).m_82541_().m_82490_((i - (count - 1) * 0.5) * 3));
            BlockPos pos = ground(level, at);
            AbstractMonolith pillar = switch (kind) {
                case 0 -> new SunPillarEntity(ModEntities.SUN_PILLAR.get(), level);
                case 1 -> new FlameSunPillarEntity(ModEntities.FLAME_SUN_PILLAR.get(), level);
                case 2 -> new LightningPillarEntity(ModEntities.LIGHTNING_PILLAR.get(), level);
                default -> new BloodMonolithEntity(ModEntities.BLOOD_MONOLITH.get(), level);
            };
            pillar.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            pillar.setTrueOwner(player);
            pillar.setEmerging(0.0F);
            pillar.m_21530_();
            // Blood monoliths are never handed a target.
            if (target != null && !(pillar instanceof BloodMonolithEntity)) pillar.m_6710_(target);
            level.m_7967_(pillar);
            level.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 20, 0.5, 0.5, 0.5, 0.05);
        }
        return true;
    }

    // 万箭：对目标展开9秒箭雨风暴（ArrowStormManager）
    private static boolean arrowStorm(ServerLevel level, Player player) {
        LivingEntity target = findTarget(level, player, 32);
        // False when there is no target, when the caster is not a ServerPlayer, or when startStorm
        // itself declines.
        return target != null && player instanceof ServerPlayer sp && ArrowStormManager.startStorm(sp, target);
    }

    // 火之雨：目标上空生成跟随目标的火雨云
    private static boolean fireRain(ServerLevel level, Player player) {
        LivingEntity target = findTarget(level, player, 32);
        if (target == null) return false;
        FireRainCloudEntity cloud = new FireRainCloudEntity(ModEntities.FIRE_RAIN_CLOUD.get(), level);
        cloud.m_146884_(target.m_20182_().m_82520_(0, 8, 0));
        cloud.setOwner(player);
        cloud.setTarget(target);
        return level.m_7967_(cloud);
    }

    // 吸附：把100格内的掉落物吸到施法者脚下并可立即拾取
    private static boolean attract(ServerLevel level, Player player) {
        List<ItemEntity> items = level.m_6443_(ItemEntity.class, player.m_20191_().m_82400_(100), ItemEntity::m_6084_);
        for (ItemEntity item : items) {
            // Each item is moved half a block above the caster's feet and stopped, and its pickup
            // delay is cleared so it can be collected at once.
            item.m_6034_(player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_());
            item.m_20256_(Vec3.f_82478_);
            item.m_32060_();
        }
        return !items.isEmpty();
    }

    // 挖掘：沿视线扇形掷出3把飞镐，击碎命中的方块
    private static boolean mining(ServerLevel level, Player player) {
        for (int i = -1; i <= 1; i++) {
            MiningPickaxeEntity pickaxe = new MiningPickaxeEntity(ModEntities.MINING_PICKAXE.get(), level);
            pickaxe.m_146884_(player.m_146892_().m_82520_(0, -0.2, 0));
            pickaxe.m_5602_(player);
            // Rotates the full look vector around the vertical axis by -0.15, 0 and 0.15 radians,
            // keeping its pitch, at speed 1.6.
            pickaxe.m_20256_(player.m_20154_().m_82524_(i * 0.15F).m_82490_(1.6));
            level.m_7967_(pickaxe);
        }
        return true;
    }

    // 归墟：将视线所指的生物归于虚无
    private static boolean voidKill(ServerLevel level, Player player) {
        LivingEntity target = findTarget(level, player, 64);
        if (target == null) return false;
        // Deals Float.MAX_VALUE damage first; a target that survives, for instance by being immune
        // to that damage, is then removed by a direct kill call.
        target.m_6469_(player.m_269291_().m_269341_(), Float.MAX_VALUE);
        if (target.m_6084_()) target.m_6074_();
        level.m_8767_(ParticleTypes.f_123760_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 40, 0.5, 1.0, 0.5, 0.1);
        return true;
    }
}
