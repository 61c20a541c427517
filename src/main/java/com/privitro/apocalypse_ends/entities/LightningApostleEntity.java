/*
 * Runs a boss that tries to stay between 6 and 16 blocks from its target. On the server it charges
 * a random spell for 20 calls, casts it, and then waits out a cooldown. Its damage handler rejects
 * hits from allies and from the lightningBolt source. It caps the hit that would cross half
 * health, then turns on the second phase, which adds 60 ticks of invulnerability, a shorter
 * cooldown (50 instead of 80) and x1.5 spell power. A ServerBossEvent follows health and is
 * mirrored to players as they start or stop tracking, through SUpdateBossBar packets.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.MassiveLightningBallEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SmallLightningOrbEntity;
import com.privitro.apocalypse_ends.entities.projectiles.TrackingLightningEntity;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;
import com.privitro.apocalypse_ends.world.ApostleWorldEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 霆之使徒：保持距离施放雷系法术（雷球弹幕、巨型雷球、追踪闪电、落雷、召唤紫霆史莱姆）。
 * 半血进入二阶段：短暂无敌、施法间隔缩短、法术伤害提升。
 */
public class LightningApostleEntity extends ApocalypseDefendedEntity {
    /**
     * Client copy of secondPhase, which isSecondPhase reads on the client.
     */
    private static final EntityDataAccessor<Boolean> DATA_SECOND_PHASE = SynchedEntityData.m_135353_(LightningApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * True from the moment a spell is picked until it is cast or the target is lost.
     */
    private static final EntityDataAccessor<Boolean> DATA_CASTING = SynchedEntityData.m_135353_(LightningApostleEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Each new entity draws one title at random for its display name; a saved ApostleTitle
     * replaces it on load.
     */
    public static final String[] TITLES = {"万霆执令", "紫电引渡", "穹雷使徒", "裂空引霹", "钧光御电", "惊雷司命",
            "苍霄掌霆", "奔穹驭雷", "玄霹守序", "电光裁决", "震空鸣钧", "烈霆巡天"};

    public String apostleTitle;
    public final ServerBossEvent bossEvent;
    private boolean secondPhase = false;
    private int invincibilityTicks = 0;
    /**
     * Counts down only while there is a target and no charge is pending, so the first charge
     * starts 60 calls after a target is acquired.
     */
    private int spellCooldown = 60;
    private int castTicks = 0;
    /**
     * Index 0..4 of the spell being charged, or -1 when none; castTicks counts down the charge.
     */
    private int pendingSpell = -1;

    public LightningApostleEntity(EntityType<? extends ApocalypseCreature> type, Level level) {
        super(type, level);
        this.apostleTitle = TITLES[this.f_19796_.m_188503_(TITLES.length)];
        this.m_6593_(Component.m_237113_("霆之使徒  " + this.apostleTitle));
        this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);
        this.f_21364_ = 300;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 450.0D)
                .m_22268_(Attributes.f_22284_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22278_, 0.95D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SECOND_PHASE, false);
        this.f_19804_.m_135372_(DATA_CASTING, false);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, LightningApostleEntity.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isSecondPhase() {
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_SECOND_PHASE) : this.secondPhase;
    }

    public boolean isCasting() {
        return this.f_19804_.m_135370_(DATA_CASTING);
    }

    // 友军：自身、其他霆之使徒、紫霆信徒/史莱姆/标记者
    public boolean isAlly(Entity entity) {
        return entity == this || entity instanceof LightningApostleEntity || entity instanceof LightningBeliever
                || entity instanceof LightningSlime || entity instanceof LightningBiaoJiZhe;
    }

    @Override
    public boolean m_7307_(Entity entity) {
        return this.isAlly(entity) || super.m_7307_(entity);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Friendly spells, slimes and other apostles cannot hurt it, and nothing can during
        // invulnerability.
        if (this.invincibilityTicks > 0 || (source.m_7639_() != null && this.isAlly(source.m_7639_()))) return false;
        // 免疫雷击
        if ("lightningBolt".equals(source.m_19385_())) return false;
        // The crossing hit is capped to the health above half: at 300 of 450 health, a hit of 200
        // becomes 75 and leaves exactly 225.
        if (!this.secondPhase && this.m_21223_() - amount <= this.m_21233_() * 0.5F) {
            boolean hurt = super.m_6469_(source, Math.max(0.0F, this.m_21223_() - this.m_21233_() * 0.5F));
            // If the capped hit did not bring health down to half, the phase does not start and a
            // later hit tries again.
            if (this.m_21223_() > this.m_21233_() * 0.5F) return hurt;
            this.secondPhase = true;
            this.f_19804_.m_135381_(DATA_SECOND_PHASE, true);
            this.invincibilityTicks = 60;
            this.m_5496_(SoundEvents.f_12090_, 3.0F, 0.6F);
            ApostleWorldEffects.onApostleEnterSecondPhase(this);
            return hurt;
        }
        boolean hurt = super.m_6469_(source, amount);
        // Once a landed hit leaves health at 0 or below, disableDefense and
        // ApostleWorldEffects.onApostleRemoved are called.
        if (hurt && this.m_21223_() <= 0.0F) {
            this.disableDefense();
            ApostleWorldEffects.onApostleRemoved(this);
        }
        return hurt;
    }

    @Override
    public void m_8024_() {
        super.m_8024_();
        // Invulnerability counts down here, and the boss bar gets the health fraction on every
        // call, even without a target.
        if (this.invincibilityTicks > 0) this.invincibilityTicks--;
        LivingEntity target = this.m_5448_();
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // Losing the target cancels any charge without resetting the cooldown.
        if (target == null || !target.m_6084_()) {
            this.f_19804_.m_135381_(DATA_CASTING, false);
            this.pendingSpell = -1;
            return;
        }
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSq = this.m_20280_(target);
        // Beyond 16 blocks (256 squared) it paths to the target. Inside 6 (36 squared) it paths at
        // 1.1 speed to a point 4 blocks farther out along the line from the target through itself.
        // In between, no new path is issued.
        if (distSq > 16 * 16) this.m_21573_().m_5624_(target, 1.0D);
        else if (distSq < 6 * 6) {
            Vec3 away = this.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(4.0D);
            this.m_21573_().m_26519_(this.m_20185_() + away.f_82479_, this.m_20186_(), this.m_20189_() + away.f_82481_, 1.1D);
        }
        if (this.pendingSpell >= 0) {
            if (this.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 2.2, this.m_20189_(), 3, 0.3, 0.2, 0.3, 0.02);
            }
            // When the charge runs out, the spell targets whoever is the target now, and the
            // cooldown restarts at 50 or 80 depending on phase.
            if (--this.castTicks <= 0) {
                this.castSpell(this.pendingSpell, target);
                this.pendingSpell = -1;
                this.f_19804_.m_135381_(DATA_CASTING, false);
                this.spellCooldown = this.secondPhase ? 50 : 80;
            }
        } else if (--this.spellCooldown <= 0 && this.invincibilityTicks <= 0) {
            this.pendingSpell = this.f_19796_.m_188503_(5);
            this.castTicks = 20;
            this.f_19804_.m_135381_(DATA_CASTING, true);
        }
    }

    /**
     * Power is 1.5 in the second phase: a barrage orb's 5 becomes 7.5 and the strike's 10 becomes
     * 15. m_8024_ only passes 0..4, so the default branch handles index 4.
     */
    private void castSpell(int spell, LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        float power = this.secondPhase ? 1.5F : 1.0F;
        switch (spell) {
            case 0 -> {
                // 雷球弹幕
                for (int i = 0; i < 5; i++) {
                    SmallLightningOrbEntity orb = new SmallLightningOrbEntity(ModEntities.SMALL_LIGHTNING_ORB.get(), level);
                    orb.setOwner(this);
                    orb.setTarget(target);
                    orb.setDamage(5.0F * power);
                    // Each orb starts 2 blocks up with a random horizontal offset around the
                    // apostle.
                    orb.m_6034_(this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2, this.m_20186_() + 2.0, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2);
                    level.m_7967_(orb);
                }
            }
            case 1 -> {
                // 巨型雷球
                MassiveLightningBallEntity ball = new MassiveLightningBallEntity(ModEntities.MASSIVE_LIGHTNING_BALL.get(), level);
                ball.setOwner(this);
                // The ball aims at where the target stood when the spell was cast, not where it
                // moves later.
                ball.setTargetPos(target.m_20182_());
                ball.setDamage(14.0F * power);
                ball.m_6034_(this.m_20185_(), this.m_20186_() + 2.5, this.m_20189_());
                level.m_7967_(ball);
            }
            case 2 -> {
                // 追踪闪电
                for (int i = 0; i < 3; i++) {
                    TrackingLightningEntity bolt = new TrackingLightningEntity(ModEntities.TRACKING_LIGHTNING.get(), level);
                    bolt.setOwner(this);
                    bolt.setTarget(target);
                    bolt.setDamage(6.0F * power);
                    bolt.setMaxLife(100);
                    // The three bolts start 1.5, 1.8 and 2.1 blocks up, so they do not overlap.
                    bolt.m_6034_(this.m_20185_(), this.m_20186_() + 1.5 + i * 0.3, this.m_20189_());
                    level.m_7967_(bolt);
                }
            }
            case 3 -> {
                // 落雷
                LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                if (bolt != null) {
                    bolt.m_20219_(target.m_20182_());
                    bolt.m_20874_(true);
                    level.m_7967_(bolt);
                }
                target.m_6469_(this.m_269291_().m_269548_(), 10.0F * power);
            }
            default -> {
                // 召唤紫霆史莱姆
                for (int i = 0; i < 2; i++) {
                    LightningSlime slime = ModEntities.LIGHTNING_SLIME.get().m_20615_(level);
                    // A null result skips that slime. The two slimes spawn 2 blocks to either side
                    // on x and start on the apostle's target.
                    if (slime == null) continue;
                    slime.m_6034_(this.m_20185_() + (i == 0 ? 2 : -2), this.m_20186_(), this.m_20189_());
                    slime.m_6710_(target);
                    level.m_7967_(slime);
                }
            }
        }
        this.m_5496_(SoundEvents.f_12090_, 1.0F, 1.2F);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
        PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
        PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, true));
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    /**
     * The spell cooldown and any pending charge are not saved, so a loaded apostle waits the
     * initial 60 again.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("ApostleTitle", this.apostleTitle);
        tag.m_128379_("SecondPhase", this.secondPhase);
        tag.m_128405_("InvincibilityTicks", this.invincibilityTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ApostleTitle")) this.apostleTitle = tag.m_128461_("ApostleTitle");
        this.m_6593_(Component.m_237113_("霆之使徒  " + this.apostleTitle));
        this.bossEvent.m_6456_(this.m_5446_());
        this.secondPhase = tag.m_128471_("SecondPhase");
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, this.secondPhase);
        this.invincibilityTicks = tag.m_128451_("InvincibilityTicks");
    }
}
