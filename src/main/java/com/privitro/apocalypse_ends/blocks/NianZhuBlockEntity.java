/*
 * Runs a four-wave fight around the block. startChallenge binds one player and starts wave 1. The
 * static tick then moves a state machine from WAVE_SPAWNING (timed batches of spawns) to
 * WAVE_IN_PROGRESS (waiting until no entity of the believer type is left in a box around the
 * block), and then to the next wave or to VICTORY, which drops the reward item and resets to IDLE
 * on the following pass. The believer type and the reward both come from the class of the block at
 * this position. While a challenge runs, the bound player and far-off believers are pulled back
 * toward the centre, and a failed player lookup resets everything. Phase, counters, timer and
 * player id are written by m_183515_, read by m_142466_, and reused by m_5995_.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.items.ModItems;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 念烛(神格)连战方块实体 —— 共 4 轮, 20 格竞技场
 */
public class NianZhuBlockEntity extends BlockEntity {

    /**
     * IDLE is the only phase in which startChallenge proceeds. VICTORY lasts a single pass,
     * because the next tick sees it and calls reset.
     */
    public enum Phase { IDLE, WAVE_SPAWNING, WAVE_IN_PROGRESS, VICTORY }

    private Phase phase = Phase.IDLE;
    private int currentWave = 0;
    private int totalThisWave = 0;
    private int spawnedThisWave = 0;
    private int spawnTimer = 0;
    /**
     * tick looks the player up by this UUID on every pass and resets the challenge when the lookup
     * returns null.
     */
    private java.util.UUID boundPlayer = null;
    private int boundPlayerCheck = 0;
    private int totalKilledAll = 0;

    /**
     * A player farther than ARENA_RADIUS + 2 = 22 from the centre is moved to a point built with
     * ARENA_RADIUS - 2 = 18. A believer beyond 21 is moved to a point built with 17.
     */
    public static final int ARENA_RADIUS = 20;
    public static final int TOTAL_WAVES = 4;
    public static final int INITIAL_COUNT = 3;

    /**
     * An instanceof chain maps the block class at this position to a believer type; any other
     * block gives null, and startChallenge then refuses to start.
     */
    private EntityType<? extends LivingEntity> getBelieverType() {
        net.minecraft.world.level.block.Block b = this.m_58900_().m_60734_();
        if (b instanceof BicuiNianZhuBlock) return ModEntities.VERDANT_BELIEVER.get();
        if (b instanceof ZitingNianZhuBlock) return ModEntities.LIGHTNING_BELIEVER.get();
        if (b instanceof XueseNianZhuBlock) return ModEntities.BLOOD_BELIEVER.get();
        if (b instanceof ShengyangNianZhuBlock) return ModEntities.SUN_BELIEVER.get();
        return null;
    }

    private net.minecraft.world.item.Item getVictoryItem() {
        net.minecraft.world.level.block.Block b = this.m_58900_().m_60734_();
        if (b instanceof BicuiNianZhuBlock) return ModItems.BICUI_SHENGE.get();
        if (b instanceof ZitingNianZhuBlock) return ModItems.ZITING_SHENGE.get();
        if (b instanceof XueseNianZhuBlock) return ModItems.XUESE_SHENGE.get();
        if (b instanceof ShengyangNianZhuBlock) return ModItems.SHENGYANG_SHENGE.get();
        return null;
    }

    public NianZhuBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.NIAN_ZHU.get(), pos, state);
    }

    public boolean isActive() { return phase != Phase.IDLE; }
    public int getTotalThisWave() { return totalThisWave; }

    public void startChallenge(Player player) {
        if (phase != Phase.IDLE) return;
        if (player.m_9236_().f_46443_) return;
        // Checking both lookups here keeps spawnOne and triggerVictory from working with a null
        // type or item when the block matches none of the four classes.
        if (getBelieverType() == null || getVictoryItem() == null) return;
        this.boundPlayer = player.m_20148_();
        // The wave is set to 0 because startWave increments it before computing the size, so the
        // first wave is wave 1.
        this.currentWave = 0;
        startWave();
    }

    private void startWave() {
        currentWave++;
        // 第1轮3只, 第2轮6只, 第3轮12只, 第4轮24只(双倍翻倍)
        totalThisWave = INITIAL_COUNT * (1 << (currentWave - 1));
        spawnedThisWave = 0;
        phase = Phase.WAVE_SPAWNING;
        // The first batch appears on the 10th tick, since tickSpawning decrements the timer before
        // testing it.
        spawnTimer = 10;
        m_6596_();
        sync();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, NianZhuBlockEntity be) {
        // While the phase is IDLE nothing else runs, so an idle block costs only this check.
        if (level.f_46443_ || be.phase == Phase.IDLE) return;

        net.minecraft.server.level.ServerPlayer player = null;
        if (be.boundPlayer != null) {
            // When m_11259_ finds no player with this UUID, the challenge ends through reset with
            // no reward.
            player = level.m_7654_().m_6846_().m_11259_(be.boundPlayer);
        }
        if (player == null) { be.reset(); return; }

        Vec3 center = Vec3.m_82512_(pos);

        // 玩家离开竞技场 → 瞬移回来
        if (be.phase != Phase.VICTORY && (player.m_9236_() != level || player.m_20182_().m_82554_(center) > ARENA_RADIUS + 2)) {
            Vec3 dir = player.m_20182_().m_82546_(center).m_82541_();
            Vec3 teleportPos = center.m_82549_(dir.m_82548_().m_82490_(ARENA_RADIUS - 2));
            teleportPos = new Vec3(teleportPos.f_82479_, pos.m_123342_() + 1, teleportPos.f_82481_);
            player.m_8999_(
                (net.minecraft.server.level.ServerLevel) level,
                teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_,
                player.m_146908_(), player.m_146909_()
            );
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19604_, 40, 0, false, false));
        }

        // 该轮信徒离场太远 → 征召回来
        EntityType<? extends LivingEntity> bType = be.getBelieverType();
        if (be.phase != Phase.VICTORY && bType != null) {
            // The search box is built with ARENA_RADIUS + 3 = 23, so the pull-back acts only on
            // believers that this box still contains and that are more than 21 from the centre.
            net.minecraft.world.phys.AABB arenaBox = new net.minecraft.world.phys.AABB(pos).m_82400_(ARENA_RADIUS + 3.0);
            // Any LivingEntity of the believer type counts, including ones that this block did not
            // spawn.
            java.util.List<LivingEntity> believers = level.m_6443_(LivingEntity.class, arenaBox, t -> t.m_6095_().equals(bType));
            for (LivingEntity believer : believers) {
                if (believer.m_20182_().m_82554_(center) > ARENA_RADIUS + 1) {
                    Vec3 bdir = believer.m_20182_().m_82546_(center).m_82541_();
                    Vec3 bteleport = center.m_82549_(bdir.m_82548_().m_82490_(ARENA_RADIUS - 3));
                    bteleport = new Vec3(bteleport.f_82479_, pos.m_123342_() + 1, bteleport.f_82481_);
                    believer.m_6021_(bteleport.f_82479_, bteleport.f_82480_, bteleport.f_82481_);
                    believer.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19597_, 20, 0, false, false));
                }
            }
        }

        // The checks above run before this phase step, so they apply during spawning and fighting,
        // but not in VICTORY.
        switch (be.phase) {
            case WAVE_SPAWNING: be.tickSpawning(level, pos); break;
            case WAVE_IN_PROGRESS: be.tickWaveInProgress(level, pos); break;
            case VICTORY: be.reset(); break; // 神格已掉落, 连战结束, 方块可再次激活
            default: break;
        }
        be.m_6596_();
    }

    private void tickSpawning(Level level, BlockPos pos) {
        spawnTimer--;
        if (spawnTimer > 0) return;

        // batchSize starts at 2 plus m_188503_(2) and is cut to what remains, so the last batch of
        // a wave can be smaller than 2.
        int batchSize = 2 + level.f_46441_.m_188503_(2);
        int remaining = totalThisWave - spawnedThisWave;
        if (remaining < batchSize) batchSize = remaining;

        for (int i = 0; i < batchSize; i++) {
            spawnOne(level, pos);
        }
        spawnedThisWave += batchSize;

        // Once the whole wave is spawned the phase switches. Otherwise the next batch waits 20
        // plus m_188503_(21) ticks.
        if (spawnedThisWave >= totalThisWave) {
            phase = Phase.WAVE_IN_PROGRESS;
        } else {
            spawnTimer = 20 + level.f_46441_.m_188503_(21);
        }
        sync();
    }

    private void spawnOne(Level level, BlockPos centerPos) {
        double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
        // With ARENA_RADIUS 20, dist is 8 plus m_188500_() times 8, and the cos/sin offsets place
        // the point at that distance and angle around the block centre.
        double dist = 8.0 + level.f_46441_.m_188500_() * (ARENA_RADIUS - 12);
        double x = centerPos.m_123341_() + 0.5 + Math.cos(angle) * dist;
        double z = centerPos.m_123343_() + 0.5 + Math.sin(angle) * dist;
        double y = centerPos.m_123342_() + 1 + level.f_46441_.m_188500_() * 2;

        BlockPos tryPos = BlockPos.m_274561_(x, y, z);
        // The first loop steps tryPos with m_7494_ while its block fails m_60795_. The second
        // steps with m_7495_ while the block below passes it. Both stop 10 below the centre block,
        // which bounds the search.
        while (tryPos.m_123342_() > centerPos.m_123342_() - 10 && !level.m_8055_(tryPos).m_60795_()) {
            tryPos = tryPos.m_7494_();
        }
        while (tryPos.m_123342_() > centerPos.m_123342_() - 10 && level.m_8055_(tryPos.m_7495_()).m_60795_()) {
            tryPos = tryPos.m_7495_();
        }

        // If m_20615_ gives null, this slot is skipped, yet tickSpawning still counts it in
        // spawnedThisWave.
        LivingEntity entity = getBelieverType().m_20615_(level);
        if (entity == null) return;
        entity.m_7678_(tryPos.m_123341_() + 0.5, tryPos.m_123342_(), tryPos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360, 0);
        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19600_, Integer.MAX_VALUE, 0, false, false));
        level.m_7967_(entity);

        if (boundPlayer != null) {
            net.minecraft.server.level.ServerPlayer player = level.m_7654_().m_6846_().m_11259_(boundPlayer);
            // Only Mob instances are given the bound player through m_6710_; other LivingEntity
            // types are spawned without it.
            if (player != null && entity instanceof net.minecraft.world.entity.Mob mob) {
                mob.m_6710_(player);
            }
        }
    }

    private void tickWaveInProgress(Level level, BlockPos pos) {
        // This box, built with 25, is wider than the 23 box used for pull-backs, so a believer out
        // that far still holds the wave open.
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(pos).m_82400_(25);
        EntityType<? extends LivingEntity> bt = getBelieverType();
        java.util.List<LivingEntity> alive = level.m_6443_(LivingEntity.class, box,
                e -> e.m_6095_().equals(bt));

        // The count test always holds in this phase, because tickSpawning switches here only after
        // it. The wave therefore ends when no entity of the believer type is left in the box,
        // whoever spawned it.
        if (alive.isEmpty() && spawnedThisWave >= totalThisWave) {
            level.m_7654_().m_6846_().m_240416_(Component.m_237113_(
                "§6✦ 第 " + currentWave + " 轮全部清除！"
                + (currentWave < TOTAL_WAVES ? " 准备迎接下一轮..." : "")
            ), false);

            // After wave 4, the victory path runs instead of a fifth wave.
            if (currentWave >= TOTAL_WAVES) {
                triggerVictory(level);
            } else {
                // 2秒后开始下一轮
                phase = Phase.WAVE_SPAWNING;
                currentWave++;
                totalThisWave = INITIAL_COUNT * (1 << (currentWave - 1));
                spawnedThisWave = 0;
                spawnTimer = 40; // 2秒
                sync();
            }
        }
    }

    private void triggerVictory(Level level) {
        phase = Phase.VICTORY;
        Vec3 dropPos = Vec3.m_82512_(this.f_58858_);
        // The drop and the broadcast happen only on a ServerLevel, but the phase becomes VICTORY
        // either way and tick resets it on the next pass.
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel && getVictoryItem() != null) {
            net.minecraft.world.entity.item.ItemEntity itemEntity =
                new net.minecraft.world.entity.item.ItemEntity(level,
                    dropPos.f_82479_, dropPos.f_82480_ + 0.5, dropPos.f_82481_,
                    new net.minecraft.world.item.ItemStack(getVictoryItem()));
            level.m_7967_(itemEntity);
            level.m_7654_().m_6846_().m_240416_(Component.m_237113_("§c⚔ 连战胜利！神格已掉落！"), false);
        }
        sync();
    }

    /**
     * Clears all progress and the bound player so that startChallenge can run again. It is called
     * on VICTORY, when the player lookup fails, and possibly from outside, since it is public.
     */
    public void reset() {
        this.phase = Phase.IDLE;
        this.currentWave = 0;
        this.totalThisWave = 0;
        this.spawnedThisWave = 0;
        this.spawnTimer = 0;
        this.boundPlayer = null;
        this.totalKilledAll = 0;
        m_6596_();
        sync();
    }

    public void sync() {
        // This runs only when a level is set and its f_46443_ is false, and it passes the current
        // state as both old and new with flag 2.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_)
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 2);
    }

    @Override
    protected void m_183515_(net.minecraft.nbt.CompoundTag tag) {
        super.m_183515_(tag);
        // The phase is stored by ordinal, so reordering or inserting Phase constants changes what
        // earlier saves load into.
        tag.m_128405_("phase", phase.ordinal());
        tag.m_128405_("currentWave", currentWave);
        tag.m_128405_("totalThisWave", totalThisWave);
        tag.m_128405_("spawnedThisWave", spawnedThisWave);
        tag.m_128405_("spawnTimer", spawnTimer);
        if (boundPlayer != null) tag.m_128362_("boundPlayer", boundPlayer);
    }

    @Override
    public void m_142466_(net.minecraft.nbt.CompoundTag tag) {
        super.m_142466_(tag);
        phase = Phase.values()[tag.m_128451_("phase")];
        currentWave = tag.m_128451_("currentWave");
        totalThisWave = tag.m_128451_("totalThisWave");
        spawnedThisWave = tag.m_128451_("spawnedThisWave");
        spawnTimer = tag.m_128451_("spawnTimer");
        // boundPlayer is overwritten only when the key is present, so a tag without it leaves the
        // current value in place.
        if (tag.m_128403_("boundPlayer")) boundPlayer = tag.m_128342_("boundPlayer");
    }

    @javax.annotation.Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public net.minecraft.nbt.CompoundTag m_5995_() {
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        // Builds a fresh tag with exactly the fields that m_183515_ writes; m_58483_ above wraps
        // this entity through m_195640_.
        this.m_183515_(tag);
        return tag;
    }
}
