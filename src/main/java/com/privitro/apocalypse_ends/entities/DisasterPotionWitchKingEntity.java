/*
 * A boss witch built on AdvancedWitchEntity. On the server, the first time its health drops below
 * half it summons two ApocalypseWitchEntity guards. Every 200 ticks with a living target, it drops
 * six potions from ten blocks above random points around that target. Each potion comes from
 * getPotionForTarget: healing for allies, harming or poison chosen at random otherwise. The
 * cooldown and summon flag are saved, and the boss bar is refreshed in the AI step and shown to
 * players as they are added or removed.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

/**
 * 灾厄药剂巫王（首领）：每10秒向目标周围降下药水雨；血量首次低于一半时召唤两名天启女巫护驾。
 */
public class DisasterPotionWitchKingEntity extends AdvancedWitchEntity {
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Ticks until the next potion rain. It counts down only while a living target exists.
     */
    private int potionRainCooldown = 200;
    /**
     * One-shot flag, saved so a reloaded boss does not summon again.
     */
    private boolean summonedGuards = false;

    public DisasterPotionWitchKingEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 200;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AdvancedWitchEntity.createAttributes().m_22268_(Attributes.f_22276_, 400.0D).m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22278_, 0.6D).m_22268_(Attributes.f_22277_, 48.0D);
    }

    @Override
    public Potion getPotionForTarget(LivingEntity target) {
        // The harming or poison choice is random on each call, so one rain can mix both.
        return this.isAlly(target) ? potion("strong_healing") : potion(this.f_19796_.m_188499_() ? "strong_harming" : "strong_poison");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only on the server and while the boss is alive.
        if (!(this.m_9236_() instanceof ServerLevel level) || !this.m_6084_()) return;
        if (!this.summonedGuards && this.m_21223_() < this.m_21233_() * 0.5F) {
            this.summonedGuards = true;
            for (int i = 0; i < 2; i++) {
                ApocalypseWitchEntity guard = ModEntities.APOCALYPSE_WITCH.get().m_20615_(level);
                // If creation returns null that guard is skipped. The flag is already set, so it
                // is not retried.
                if (guard == null) continue;
                // Guards appear 2 blocks to each side along x, facing the boss's yaw.
                guard.m_7678_(this.m_20185_() + (i == 0 ? 2 : -2), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0);
                guard.m_6518_(level, level.m_6436_(guard.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                // Guards get the boss's current target, which may be null at this point.
                guard.m_6710_(this.m_5448_());
                level.m_7967_(guard);
            }
            this.m_5496_(SoundEvents.f_12090_, 2.0F, 0.6F);
        }
        LivingEntity target = this.m_5448_();
        // Because the target check short-circuits first, the decrement happens only with a living
        // target. The rain fires on the tick the counter reaches 0, then resets to 200.
        if (target == null || !target.m_6084_() || --this.potionRainCooldown > 0) return;
        this.potionRainCooldown = 200;
        for (int i = 0; i < 6; i++) {
            ThrownPotion potion = new ThrownPotion(level, this);
            potion.m_37446_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), this.getPotionForTarget(target)));
            // Each potion lands within 4 blocks in x and z, since a random value in [-0.5, 0.5) is
            // multiplied by 8, and starts 10 blocks above the target.
            potion.m_6034_(target.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 8, target.m_20186_() + 10, target.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 8);
            // A fixed downward speed of 0.5 per tick, with no sideways motion.
            potion.m_20256_(new net.minecraft.world.phys.Vec3(0, -0.5, 0));
            level.m_7967_(potion);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("PotionRainCooldown", this.potionRainCooldown);
        tag.m_128379_("SummonedGuards", this.summonedGuards);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without these keys reads 0 and false, so the first rain comes on the next tick
        // with a living target.
        this.potionRainCooldown = tag.m_128451_("PotionRainCooldown");
        this.summonedGuards = tag.m_128471_("SummonedGuards");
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
        // Boss bar progress is refreshed in the AI step rather than in the main tick.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }
}
