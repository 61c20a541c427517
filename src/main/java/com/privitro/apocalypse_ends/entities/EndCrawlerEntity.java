/*
 * A melee mob that swells while a live target stays within 3 blocks and explodes once the swell
 * reaches 30. The explosion hurts nearby living entities according to their distance, and then the
 * mob removes itself. The server-side tick owns the swell counter and keeps it in synched entity
 * data, so clients can read it through getSwelling. The save and load hooks carry the counter
 * across reloads. When the target leaves range, the counter drains back toward zero by one step
 * per tick.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 终末爬行者：末地苦力怕，贴近目标后膨胀1.5秒自爆（不破坏方块），目标离开则逐渐复原。
 */
public class EndCrawlerEntity extends Monster {
    /**
     * Synched swell counter, from 0 up to MAX_SWELL; only the server tick and loading ever write
     * it.
     */
    private static final EntityDataAccessor<Integer> DATA_SWELL = SynchedEntityData.m_135353_(EndCrawlerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * At one step per tick, 30 steps take 1.5 seconds at 20 ticks per second.
     */
    public static final int MAX_SWELL = 30;

    public EndCrawlerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 20D).m_22268_(Attributes.f_22279_, 0.28D).m_22268_(Attributes.f_22277_, 24D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Unlike the other mobs here, this melee goal is built with false, so it gives up chasing
        // a target it cannot see.
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server advances the counter, and only while alive; clients just read the
        // synched value.
        if (this.m_9236_().f_46443_ || !this.m_6084_()) return;
        LivingEntity target = this.m_5448_();
        int swell = this.f_19804_.m_135370_(DATA_SWELL);
        // A squared distance under 9 means closer than 3 blocks, so the counter rises by one;
        // otherwise it falls by one but never below 0. E.g. 29 in range becomes 30 and triggers
        // the explosion below; 5 out of range becomes 4.
        swell = target != null && target.m_6084_() && this.m_20280_(target) < 9.0 ? swell + 1 : Math.max(0, swell - 1);
        this.f_19804_.m_135381_(DATA_SWELL, swell);
        if (swell >= MAX_SWELL) this.explode();
    }
    @Override
    public void m_8097_() {
        super.m_8097_();
        // The accessor must be registered here with its default 0 before any get or set on it.
        this.f_19804_.m_135372_(DATA_SWELL, 0);
    }

    // 膨胀进度 0→1，渲染膨胀与闪白用
    public float getSwelling(float partialTick) { return this.f_19804_.m_135370_(DATA_SWELL) / (float) MAX_SWELL; }

    private void explode() {
        // Hits every other live entity in the bounding box grown by 3.5 blocks. Damage is 22 minus
        // 4 per block of distance, floored at 4: at 1 block it is 18, at 3 blocks 10, and from 4.5
        // blocks on 4.
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(3.5), e -> e != this && e.m_6084_()))
            e.m_6469_(this.m_269291_().m_269333_(this), (float) Math.max(4.0, 22.0 - this.m_20270_(e) * 4.0));
        // Particles go through the server level so they reach clients; nothing here touches
        // blocks.
        if (this.m_9236_() instanceof ServerLevel level) level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 2, 0.5, 0.5, 0.5, 0);
        this.m_5496_(SoundEvents.f_11913_, 2.0F, 1.0F);
        // Removal comes last, after damage, particles and sound have used this entity's position.
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saving the counter lets a partly swollen crawler resume where it stopped.
        tag.m_128405_("Swell", this.f_19804_.m_135370_(DATA_SWELL));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key reads as 0, so such a crawler starts unswollen.
        this.f_19804_.m_135381_(DATA_SWELL, tag.m_128451_("Swell"));
    }
}
