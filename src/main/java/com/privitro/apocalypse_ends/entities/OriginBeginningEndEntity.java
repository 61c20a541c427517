/*
 * Implements a seven-phase boss on Monster. On a server level, each m_8119_ derives the phase from
 * the fraction of health lost. When the phase rises, it is stored in synced data and a one-off
 * knockback-and-summon burst runs. A countdown then fires one SmallMagicProjectile per phase in a
 * fan at the current target. Incoming hits are capped, phase and countdown are saved, and a purple
 * ServerBossEvent shows the health ratio to tracking players.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.SmallMagicProjectile;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 起源终始（首领）：七相位首领，每损失七分之一生命进入下一相位（1→7，渲染按相位变色）。
 * 每次换相时震退周围敌人并召唤两名终末骷髅；每3秒按相位数连发魔法弹；单次伤害上限为最大生命的5%。
 */
public class OriginBeginningEndEntity extends Monster {
    /**
     * Built at construction with the name from m_5446_(). Players join it in m_6457_ and leave it
     * in m_6452_, and its progress is refreshed in m_8024_.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Kept in synced entity data so getPhase works on both sides. It is registered with 1 in
     * m_8097_.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.m_135353_(OriginBeginningEndEntity.class, EntityDataSerializers.f_135028_);
    public static final int MAX_PHASE = 7;
    /**
     * The volley countdown. The first volley comes on the 60th eligible call, and later volleys
     * every 60 after that.
     */
    private int boltCooldown = 60;

    public OriginBeginningEndEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 1000;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 1400.0D).m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 20.0D).m_22268_(Attributes.f_22284_, 15.0D).m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_PHASE, 1);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    public int getPhase() { return this.f_19804_.m_135370_(DATA_PHASE); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel level) || !this.m_6084_()) return;
        // Phase is 1 + floor(lost fraction × 7), capped at 7. Example: at 900 of 1400 health,
        // 500/1400 ≈ 0.357 × 7 ≈ 2.5 truncates to 2, giving phase 3. At full health it is 1.
        int phase = Math.min(MAX_PHASE, 1 + (int) ((1.0F - this.m_21223_() / this.m_21233_()) * MAX_PHASE));
        // Only rises are applied, so healing never lowers the stored phase. A jump across several
        // phases in one call runs onPhaseChange once.
        if (phase > this.getPhase()) {
            this.f_19804_.m_135381_(DATA_PHASE, phase);
            this.onPhaseChange(level);
        }
        LivingEntity target = this.m_5448_();
        // The || short-circuits, so the countdown only decrements while a living target exists and
        // pauses otherwise.
        if (target == null || !target.m_6084_() || --this.boltCooldown > 0) return;
        this.boltCooldown = 60;
        for (int i = 0; i < this.getPhase(); i++) {
            // Each shot takes the normalized eye-to-eye vector and passes it through m_82524_ with
            // offset (i − (phase − 1)/2) × 0.12. At phase 3 the offsets are −0.12, 0 and 0.12, a
            // symmetric fan. The last constructor argument, 6 + phase, grows from 7 to 13.
            Vec3 dir = target.m_146892_().m_82546_(this.m_146892_()).m_82541_().m_82524_((i - (this.getPhase() - 1) / 2.0F) * 0.12F);
            level.m_7967_(new SmallMagicProjectile(level, this, dir, 6.0F + this.getPhase()));
        }
    }

    private void onPhaseChange(ServerLevel level) {
        // Every living, non-allied entity within 6 of the bounding box gains 2 horizontal velocity
        // directed away from the boss and a fixed 0.6 upward. f_19864_ is set after each change.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(6.0), e -> e != this && e.m_6084_() && !e.m_7307_(this))) {
            Vec3 push = e.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(2.0);
            e.m_20256_(e.m_20184_().m_82520_(push.f_82479_, 0.6, push.f_82481_));
            e.f_19864_ = true;
        }
        for (int i = 0; i < 2; i++) {
            // Two skeletons are placed 2 to either side on x. If m_20615_ returns null, that
            // skeleton is skipped and the loop goes on.
            EndSkeletonEntity skeleton = ModEntities.END_SKELETON.get().m_20615_(level);
            if (skeleton == null) continue;
            skeleton.m_7678_(this.m_20185_() + (i == 0 ? 2 : -2), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0);
            skeleton.setOwner(this);
            // The boss's current target is handed over as is, including when there is none.
            skeleton.m_6710_(this.m_5448_());
            level.m_7967_(skeleton);
        }
        level.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 60, 2, 1, 2, 0.1);
        this.m_5496_(SoundEvents.f_12090_, 2.0F, 0.5F);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Caps each hit at 5% of max health. With 1400 max, anything above 70 becomes 70, so at
        // least 20 hits are needed from full to zero.
        return super.m_6469_(source, Math.min(amount, this.m_21233_() * 0.05F));
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Phase", this.getPhase());
        tag.m_128405_("BoltCooldown", this.boltCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Phase is restored only when the key exists, and values below 1 are raised to 1.
        // Restoring it stops the next m_8119_ from replaying onPhaseChange for phases already
        // passed.
        if (tag.m_128441_("Phase")) this.f_19804_.m_135381_(DATA_PHASE, Math.max(1, tag.m_128451_("Phase")));
        this.boltCooldown = tag.m_128451_("BoltCooldown");
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_8024_() {
        super.m_8024_();
        // Health over max health gives a 0 to 1 ratio for the bar.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }
}
