/*
 * Runs a stationary summon that, on the server side after emerging, poisons nearby hostile
 * entities every 40 calls of m_8119_ and periodically spawns green-armoured zombies up to
 * maxSpawns. isAlly is the one membership test shared by the poison filter, damage immunity and
 * m_7307_: the owner, other monoliths, VerdantApostleEntity and any zombie wearing the chest item
 * spawnZombie equips. ownerWasSet, recorded in setTrueOwner and saved with the spawn counters,
 * makes the monolith vanish once its owner is gone. The poison and spawn timers are not saved and
 * restart at their defaults after loading.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 翠绿树原 Verdant Monolith
 * 碧翠使徒的召唤物：周期性地给周围敌人施加中毒，并召唤身着翠绿皮甲的僵尸（maxSpawns 为上限）。
 */
public class VerdantMonolithEntity extends AbstractMonolith {
    /**
     * Public so callers can change the cap; spawning stops once spawned reaches it.
     */
    public int maxSpawns = 4;
    public boolean shouldSpawnMinions = true;
    /**
     * Raised by spawnZombie and never lowered, so a monolith spawns at most maxSpawns zombies over
     * its whole life.
     */
    private int spawned = 0;
    /**
     * First spawn after 100 counted calls, later ones every 200.
     */
    private int spawnCooldown = 100;
    /**
     * Counts up to 40 between poison pulses.
     */
    private int poisonTick = 0;

    public VerdantMonolithEntity(EntityType<? extends AbstractMonolith> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.setEmerging(0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    public boolean isAlly(Entity entity) {
        LivingEntity owner = this.getTrueOwner();
        if (owner != null && entity == owner) return true;
        if (entity instanceof VerdantMonolithEntity || entity instanceof VerdantApostleEntity) return true;
        // The chest item matches the one spawnZombie equips, which is how the monolith's own
        // zombies count as allies; any other zombie wearing that item counts too.
        return entity instanceof Zombie zombie && zombie.m_6844_(EquipmentSlot.CHEST).m_41720_() == Items.f_42408_;
    }

    @Override
    public boolean m_7307_(Entity entity) {
        return this.isAlly(entity) || super.m_7307_(entity);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the vertical component of velocity survives, so the monolith can fall but not be
        // pushed sideways.
        this.m_20334_(0, this.m_20184_().f_82480_, 0);
        // Everything below needs the ServerLevel binding and runs only while alive and fully
        // emerged.
        if (!(this.m_9236_() instanceof ServerLevel level) || !this.m_6084_() || this.isEmerging()) return;
        LivingEntity owner = this.getTrueOwner();
        // A missing or dead owner ends the monolith only once f_19797_ exceeds 40; if no owner was
        // ever set it never ends this way.
        if (this.ownerWasSet && this.f_19797_ > 40 && (owner == null || owner.m_21224_())) {
            // 主人死亡或不存在，静默消失
            this.silentDie();
            return;
        }
        // With poisonTick starting at 0, the first pulse lands on the 40th counted call, then
        // every 40 after that.
        if (++this.poisonTick >= 40) {
            this.poisonTick = 0;
            // Targets players, or mobs whose current target is an ally, inside the bounding box
            // grown by 6 blocks; allies and the monolith itself are excluded, and mobs without an
            // allied target are spared.
            List<LivingEntity> enemies = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(6.0D),
                    e -> e.m_6084_() && !this.isAlly(e) && e != this && (e instanceof Player || e instanceof Mob mob && mob.m_5448_() != null && this.isAlly(mob.m_5448_())));
            for (LivingEntity e : enemies) {
                // Players for whom m_7500_ or m_5833_ is true are skipped.
                if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
                e.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
            }
            // Particles are sent on every pulse, even when nothing was poisoned.
            level.m_8767_(ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 12, 2.0, 1.0, 2.0, 0.0);
        }
        // Short-circuit order means spawnCooldown only counts down while spawning is enabled and
        // below the cap. Example: with defaults and maxSpawns 4, zombies appear on the 100th,
        // 300th, 500th and 700th counted calls.
        if (this.shouldSpawnMinions && this.spawned < this.maxSpawns && --this.spawnCooldown <= 0) {
            this.spawnCooldown = 200;
            this.spawnZombie(level, owner);
        }
    }

    /**
     * Read by m_8119_ above; true only while the last setTrueOwner call passed a non-null owner.
     */
    private boolean ownerWasSet = false;

    @Override
    public void setTrueOwner(LivingEntity owner) {
        super.setTrueOwner(owner);
        this.ownerWasSet = owner != null;
    }

    private void spawnZombie(ServerLevel level, LivingEntity owner) {
        double angle = this.f_19796_.m_188500_() * Math.PI * 2;
        // Picks a random point on a circle of radius 3 at the monolith's height, snapped to a
        // block position.
        BlockPos pos = BlockPos.m_274561_(this.m_20185_() + Math.cos(angle) * 3, this.m_20186_(), this.m_20189_() + Math.sin(angle) * 3);
        Zombie zombie = new Zombie(EntityType.f_20501_, level);
        // Adding 0.5 centres the zombie on that block.
        zombie.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        ItemStack chest = new ItemStack(Items.f_42408_);
        CompoundTag nbt = chest.m_41784_();
        CompoundTag display = nbt.m_128469_("display");
        // The display colour is written into the item's tag before the piece is equipped.
        display.m_128405_("color", 0xFF00);
        nbt.m_128365_("display", display);
        zombie.m_8061_(EquipmentSlot.CHEST, chest);
        zombie.m_21530_();
        // Only a Mob owner hands its current target to the zombie; with any other owner the zombie
        // starts without one.
        LivingEntity target = owner instanceof Mob mob ? mob.m_5448_() : null;
        if (target != null && target.m_6084_()) zombie.m_6710_(target);
        level.m_7967_(zombie);
        // Counted only after the zombie has been added to the level.
        this.spawned++;
        this.m_5496_(SoundEvents.f_12376_, 1.0F, 1.2F);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.isEmerging()) return false;
        // Allied sources are ignored; damage with no source entity goes through to super.
        if (source.m_7639_() != null && this.isAlly(source.m_7639_())) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("MaxSpawns", this.maxSpawns);
        tag.m_128405_("Spawned", this.spawned);
        tag.m_128379_("ShouldSpawnMinions", this.shouldSpawnMinions);
        tag.m_128379_("OwnerWasSet", this.ownerWasSet);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.maxSpawns = tag.m_128451_("MaxSpawns");
        this.spawned = tag.m_128451_("Spawned");
        this.shouldSpawnMinions = tag.m_128471_("ShouldSpawnMinions");
        this.ownerWasSet = tag.m_128471_("OwnerWasSet");
    }
}
