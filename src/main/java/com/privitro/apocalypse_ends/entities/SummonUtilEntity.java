/*
 * A temporary summoning-circle entity that counts its f_19797_ value up to a per-boss duration. At
 * one third and two thirds of that count it plays a phase sound and messages nearby players, and
 * on the server it emits particles drawn from the boss's list. When the count reaches the duration
 * it spawns the configured boss mob and removes itself. The boss type is kept in three places: the
 * bossType field, the synced DATA_BOSS_TYPE ordinal and the derived duration. Every setter and
 * m_8119_ refreshes all three together, so the synced ordinal is the value that wins.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.utils.ServerParticleUtil;

import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class SummonUtilEntity extends Entity {
    /**
     * Shared by all instances, only to randomise the particle spread in m_8119_.
     */
    private static final Random RANDOM = new Random();
    /**
     * Holds the boss type as an enum ordinal so both sides of the connection see the same type;
     * m_8119_ reads it back into bossType on every call.
     */
    private static final EntityDataAccessor<Integer> DATA_BOSS_TYPE = SynchedEntityData.m_135353_(SummonUtilEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Only a starting value; m_8119_ overwrites it from DATA_BOSS_TYPE, so setting this field
     * alone does not stick.
     */
    private BossType bossType = BossType.PILGRIM_LORD;
    /**
     * Always copied from bossType.durationTicks and never saved; it is recomputed after every type
     * change and on every m_8119_ call.
     */
    private int duration;
    private static final String TAG_BOSS_TYPE = "BossType";

    /**
     * Per-boss configuration: duration, ring texture, two phase sounds, three phase particles, the
     * registry id of the boss to spawn, and three ring speeds and sizes.
     */
    public enum BossType {
        /**
         * With 500, the phase sounds fall at counts (int)(500*0.33)=165 and (int)(500*0.66)=330,
         * and the boss spawns at 500.
         */
        PILGRIM_LORD(500,
                new ResourceLocation("apocalypse_ends", "textures/entity/hole/1.png"),
                List.of(SoundEvents.f_11868_, SoundEvents.f_12554_),
                List.of(ParticleTypes.f_123746_, ParticleTypes.f_175821_, ParticleTypes.f_123767_),
                new ResourceLocation("apocalypse_ends", "pilgrim_lord"),
                new float[]{1.2f, 0.4f, 0.8f},  // 光环旋转速度
                new float[]{0.9f, 1.3f, 1.1f}   // 光环尺寸
        ),
        PRESERVER_WITHER(550,
                new ResourceLocation("apocalypse_ends", "textures/entity/hole/2.png"),
                List.of(SoundEvents.f_12554_, SoundEvents.f_12090_),
                List.of(ParticleTypes.f_123745_, ParticleTypes.f_123771_, ParticleTypes.f_123746_),
                new ResourceLocation("apocalypse_ends", "preserver_wither"),
                new float[]{0.9f, 0.5f, 1.1f},
                new float[]{1.1f, 1.0f, 1.2f}
        ),
        /**
         * ModSounds.SUMMON.get() runs when BossType is first initialised, so that sound must
         * already be registered by then.
         */
        CELESTIAL_STRATEGIST(600,
                new ResourceLocation("apocalypse_ends", "textures/entity/hole/3.png"),
                List.of(ModSounds.SUMMON.get(), SoundEvents.f_11894_),
                List.of(ParticleTypes.f_123810_, ParticleTypes.f_123744_, ParticleTypes.f_123809_),
                new ResourceLocation("apocalypse_ends", "celestial_strategist_automaton"),
                new float[]{0.8f, 0.6f, 1.2f},
                new float[]{1.2f, 1.1f, 0.9f}
        ),
        /**
         * Longest summon; phases at 231 and 462, and its 2.0 size factor is the largest of any
         * ring.
         */
        PROMOTION_AZURE_DRAGON(700,
                new ResourceLocation("apocalypse_ends", "textures/entity/hole/4.png"),
                List.of(SoundEvents.f_11894_, SoundEvents.f_11896_),
                List.of(ParticleTypes.f_123799_, ParticleTypes.f_123744_, ParticleTypes.f_123796_),
                new ResourceLocation("apocalypse_ends", "promotion_azure_dragon"),
                new float[]{0.7f, 0.5f, 1.0f},
                new float[]{1.5f, 2.0f, 1.3f}
        ),
        /**
         * Reuses CELESTIAL_STRATEGIST's sounds, particles, speeds and sizes; only the texture and
         * the spawned entity differ.
         */
        HOLY_WARDEN(600,
                new ResourceLocation("apocalypse_ends", "textures/entity/hole/5.png"),
                List.of(ModSounds.SUMMON.get(), SoundEvents.f_11894_),
                List.of(ParticleTypes.f_123810_, ParticleTypes.f_123744_, ParticleTypes.f_123809_),
                new ResourceLocation("apocalypse_ends", "holy_warden"),
                new float[]{0.8f, 0.6f, 1.2f},
                new float[]{1.2f, 1.1f, 0.9f}
        ),
        FALLEN_KNIGHT(650,
                new ResourceLocation("apocalypse_ends", "textures/entity/hole/6.png"),
                List.of(SoundEvents.f_12554_, SoundEvents.f_11975_),
                List.of(ParticleTypes.f_123762_, ParticleTypes.f_123755_, ParticleTypes.f_123744_),
                new ResourceLocation("apocalypse_ends", "fallen_knight"),
                new float[]{0.7f, 0.5f, 1.0f},
                new float[]{1.0f, 1.2f, 1.1f}
        );

        public final int durationTicks;
        public final ResourceLocation ringTexture;
        /**
         * Index 0 plays at the first third and index 1 at the second, so each list needs at least
         * two entries.
         */
        public final List<SoundEvent> phaseSounds;
        /**
         * Picked by progress in m_8119_; with three entries, index 2 is reached only when progress
         * hits 1.0.
         */
        public final List<ParticleOptions> phaseParticles;
        /**
         * Looked up in ForgeRegistries.ENTITY_TYPES when spawning; an id with no entry only logs
         * an error.
         */
        public final ResourceLocation summonEntityId;
        public final float[] rotationSpeeds;
        public final float[] sizeMultipliers;

        BossType(int duration, ResourceLocation texture,
                 List<SoundEvent> sounds, List<ParticleOptions> particles,
                 ResourceLocation summonId, float[] rotSpeeds, float[] sizes) {
            this.durationTicks = duration;
            this.ringTexture = texture;
            this.phaseSounds = sounds;
            this.phaseParticles = particles;
            this.summonEntityId = summonId;
            this.rotationSpeeds = rotSpeeds;
            this.sizeMultipliers = sizes;
        }
    }

    public SummonUtilEntity(EntityType<?> type, Level level) {
        super((EntityType<? extends SummonUtilEntity>) type, level);
        this.f_19794_ = true;
    }

    /**
     * Positions the entity with m_146884_ and fills all three type fields. The synced value must
     * be set here so clients do not fall back to the default ordinal.
     */
    public SummonUtilEntity(Level level, Vec3 pos, BossType type) {
        this(ModEntities.SUMMON_EFFECT.get(), level);
        this.m_146884_(pos);
        this.bossType = type;
        this.duration = type.durationTicks;
        this.f_19804_.m_135381_(DATA_BOSS_TYPE, type.ordinal());
    }

    @Override
    public void m_8097_() {
        // Registers the synced slot with PILGRIM_LORD's ordinal (0) as its default.
        this.f_19804_.m_135372_(DATA_BOSS_TYPE, BossType.PILGRIM_LORD.ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Enum.valueOf throws IllegalArgumentException if the stored name matches no constant.
        this.bossType = BossType.valueOf(tag.m_128461_("BossType"));
        this.f_19804_.m_135381_(DATA_BOSS_TYPE, this.bossType.ordinal());
        // Only the type is restored from the tag; duration comes back from the enum.
        this.duration = this.bossType.durationTicks;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Stores the constant's name rather than its ordinal, so reordering the enum keeps saved
        // entities readable.
        tag.m_128359_("BossType", this.bossType.name());
    }

    public BossType getBossType() {
        return this.bossType;
    }

    /**
     * Keeps the field, the synced ordinal and the duration in step; use this rather than assigning
     * bossType directly.
     */
    public void setBossType(BossType type) {
        this.bossType = type;
        this.f_19804_.m_135381_(DATA_BOSS_TYPE, type.ordinal());
        this.duration = type.durationTicks;
    }

    // 客户端方法：获取光环纹理
    public ResourceLocation getRingTexture() {
        return this.bossType.ringTexture;
    }

    // 客户端方法：获取光环数量
    public int getRingCount() {
        // Matches the three entries in each rotationSpeeds and sizeMultipliers array.
        return 3;
    }

    // 客户端方法：获取光环旋转速度
    public float getRotationSpeed(int ringIndex) {
        // The modulo wraps larger indices; for example ring 4 maps to 4%3=1, which gives 0.4 for
        // PILGRIM_LORD. A negative index leaves a negative remainder and throws
        // ArrayIndexOutOfBoundsException.
        return this.bossType.rotationSpeeds[ringIndex % this.bossType.rotationSpeeds.length];
    }

    // 客户端方法：获取光环尺寸倍数
    public float getSizeMultiplier(int ringIndex) {
        return this.bossType.sizeMultipliers[ringIndex % this.bossType.sizeMultipliers.length];
    }

    // 客户端方法：计算光环缩放比例
    public float getScale(float progress, int ringIndex) {
        // 应用尺寸倍数
        float sizeMultiplier = getSizeMultiplier(ringIndex);
        // 基本缩放公式，乘以尺寸倍数
        return Mth.m_14036_(progress * 0.1f * sizeMultiplier, 0.0f, 3.0f);
    }

    @Override
    public void m_8119_() {
        // The parent update runs first, then the boss-specific logic follows.
        super.m_8119_();

        // 同步实体类型
        int typeId = this.f_19804_.m_135370_(DATA_BOSS_TYPE);
        // Math.min caps an out-of-range ordinal at the last constant, so 9 becomes index 5
        // (FALLEN_KNIGHT); a negative value would still throw.
        this.bossType = BossType.values()[Math.min(typeId, BossType.values().length - 1)];
        this.duration = this.bossType.durationTicks;

        // For example, 250/500 gives 0.5; every duration is positive, so this never divides by
        // zero.
        float progress = (float) this.f_19797_ / duration;

        // 播放阶段音效
        if (this.f_19797_ == (int)(duration * 0.33) || this.f_19797_ == (int)(duration * 0.66)) {
            // The same comparison picks the sound: index 0 at the first threshold, otherwise index
            // 1.
            m_5496_(bossType.phaseSounds.get(this.f_19797_ == (int)(duration * 0.33) ? 0 : 1), 1.0f, 1.0f);
            for (Player player : this.f_19853_.m_45976_(Player.class, m_20191_().m_82400_(32.0))) {
                // The message uses the enum constant's name, for example "HOLY_WARDEN summoning!".
                player.m_5661_(Component.m_237113_(bossType.name() + " summoning!"), true);
            }
            if (this.f_19853_ instanceof ServerLevel serverLevel) {
                serverLevel.m_6798_(2001, m_20183_(), 0);
            }
        }

        // 召唤完成
        if (this.f_19797_ >= duration) {
            // Uses >= rather than ==, so the spawn still happens if the counter has already passed
            // the duration. The rest of this call, including the particle emission, still runs
            // after removal is requested.
            spawnBoss();
            this.m_146870_();
        }

        // 服务端光环粒子效果
        if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
            // 聚集粒子
            if (this.f_19853_.m_46472_() == Level.f_46429_) {
                // Runs only when m_46746_() equals Level.f_46429_, adding to the per-call
                // particles below.
                ServerParticleUtil.gatheringParticles(ParticleTypes.f_123809_, this, serverLevel);
            }

            // The index is progress*(size-1) truncated; with three particles, progress 0.6 gives
            // (int)1.2=1. It spawns 2 particles per call with random x/z spread in [-1,1) and a
            // non-positive y value.
            serverLevel.m_8767_(
                    bossType.phaseParticles.get((int)(progress * (bossType.phaseParticles.size() - 1))),
                    this.m_20208_(0.5), this.m_20187_() + 1.0, this.m_20262_(0.5),
                    2, (RANDOM.nextDouble() - 0.5) * 2, -RANDOM.nextDouble(), (RANDOM.nextDouble() - 0.5) * 2, 0.5
            );
        }
    }

    /**
     * Does nothing on the client or on Peaceful difficulty. Otherwise it creates the registered
     * type at this entity's coordinates and runs m_6518_ with MOB_SUMMONED. A type that is not a
     * Mob is logged as an error and never added to the level.
     */
    private void spawnBoss() {
        if (this.f_19853_ instanceof ServerLevel serverLevel && serverLevel.m_46791_() != Difficulty.PEACEFUL) {
            EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(bossType.summonEntityId);
            if (entityType != null) {
                Entity entity = entityType.m_20615_(serverLevel);
                if (entity instanceof Mob mob) {
                    mob.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                    mob.m_6518_(serverLevel, serverLevel.m_6436_(this.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                    serverLevel.m_7967_(mob);
                    CalleRixMod.LOGGER.info("Spawned boss: " + bossType.summonEntityId);
                } else {
                    CalleRixMod.LOGGER.error("Failed to spawn boss, unknown type: " + bossType.summonEntityId);
                }
            } else {
                CalleRixMod.LOGGER.error("Failed to spawn boss, unknown type: " + bossType.summonEntityId);
            }
        }
    }

    @Override
    public PushReaction m_7752_() { return PushReaction.IGNORE; }

    /**
     * Uses the standard add-entity packet so clients create a matching instance.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
