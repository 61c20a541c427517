/*
 * A hunter that runs its own combat loop in the server AI step instead of through goals. With no
 * live target, it searches every 20 ticks. With a target, it either fires one of three random
 * skills when its skill cooldown is up, or closes in and strikes in melee. It treats itself and
 * EntityDerive303 as one family: family members count as allies and are refused as targets or
 * melee victims. Damage from them is ignored, whether direct or through a projectile they own.
 * Each instance also registers itself by entity id in a shared table on its first tick and
 * unregisters on removal.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.List;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.api.EntityInstance;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 303：追猎目标的本体。与衍生体（EntityDerive303）互为友军，从不互相攻击；
 * 技能：瞬移到目标身后、雷击、火焰冲击。
 */
public class Entity303Base extends Monster {
    /**
     * Ticks until the next skill; starts at 100, is reset to between 120 and 199 after each use,
     * and is saved.
     */
    private int skillCooldown = 100;
    /**
     * Ticks since the last skill, used for the 20-tick search cadence; not saved.
     */
    private int stateTick = 0;
    /**
     * Ticks until the next melee swing, 20 per swing; not saved.
     */
    private int meleeCooldown = 0;

    public Entity303Base(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 100;
        this.m_21557_(false);
    }

    // 首次 tick 时（已分配实体 id）登记到 303 实例表，客户端线程据此同步
    private boolean registered = false;

    @Override
    public void m_8119_() {
        // The flag keeps registration to one call per instance; copies on both sides with the same
        // id in one process share a single table entry.
        if (!this.registered) {
            this.registered = true;
            CalleRixMod.ENTITY_303_INSTANCES.computeIfAbsent(this.m_19879_(), k -> new EntityInstance<>()).put(this);
        }
        super.m_8119_();
    }

    @Override
    public void m_142467_(Entity.RemovalReason reason) {
        super.m_142467_(reason);
        // Clears only a slot that still points at this object, so another instance under the same
        // id is left alone; the entry is dropped once both slots are empty.
        EntityInstance<Entity303Base> instance = CalleRixMod.ENTITY_303_INSTANCES.get(this.m_19879_());
        if (instance != null) {
            if (instance.serverInstance == this) instance.serverInstance = null;
            if (instance.clientInstance == this) instance.clientInstance = null;
            if (instance.serverInstance == null && instance.clientInstance == null) CalleRixMod.ENTITY_303_INSTANCES.remove(this.m_19879_());
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 303.0D)
                .m_22268_(Attributes.f_22284_, 20.0D)
                .m_22268_(Attributes.f_22281_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.38D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Null is an instance of neither class, so a null entity is never family.
     */
    public static boolean isFamily(Entity entity) {
        return entity instanceof Entity303Base || entity instanceof EntityDerive303;
    }

    private static boolean isFamilyDamage(DamageSource source) {
        Entity attacker = source.m_7639_();
        Entity direct = source.m_7640_();
        // Covers a family member being the cause, being the direct hitter, or owning the
        // projectile that hit.
        return isFamily(attacker) || isFamily(direct) || (direct instanceof Projectile p && isFamily(p.m_19749_()));
    }

    @Override
    protected void m_8099_() {
        // There are no movement or attack goals; chasing, melee and skills all live in the AI step
        // override.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Family always counts as allied, ahead of the parent's own rules.
        return isFamily(entity) || super.m_7307_(entity);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Null and family targets are rejected before the parent check runs.
        return target != null && !isFamily(target) && super.m_6779_(target);
    }

    @Override
    public void m_6710_(LivingEntity target) {
        // Any attempt to target family, from any caller, turns into clearing the target.
        super.m_6710_(target != null && !isFamily(target) ? target : null);
    }

    @Override
    public boolean m_7327_(Entity entity) {
        // Short-circuits so the parent attack never runs against family.
        return !isFamily(entity) && super.m_7327_(entity);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returning false drops the hit entirely, including friendly fire from projectiles.
        if (isFamilyDamage(source)) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        this.stateTick++;
        if (this.skillCooldown > 0) this.skillCooldown--;
        if (this.meleeCooldown > 0) this.meleeCooldown--;
        LivingEntity target = this.m_5448_();
        // Without a live target, it only searches, once every 20 ticks of stateTick.
        if (target == null || !target.m_6084_()) {
            if (this.stateTick % 20 == 0) this.findTarget();
            return;
        }
        // Turns toward the target by up to 30 degrees per tick on each axis.
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSq = this.m_20280_(target);
        // A ready skill takes the whole step: the cooldown is rerolled to 120 plus 0 to 79 and
        // stateTick resets. No movement or melee happens this tick.
        if (this.skillCooldown <= 0) {
            this.useSkill(target);
            this.skillCooldown = 120 + this.f_19796_.m_188503_(80);
            this.stateTick = 0;
            return;
        }
        // A squared distance over 4 means farther than 2 blocks, so it chases at 1.2 times speed.
        // Within 2 blocks it stops and swings at most once per 20 ticks.
        if (distSq > 4.0D) {
            this.m_21573_().m_5624_(target, 1.2D);
        } else {
            this.m_21573_().m_26573_();
            if (this.meleeCooldown <= 0) {
                this.m_7327_(target);
                this.meleeCooldown = 20;
            }
        }
    }

    private void findTarget() {
        // Candidates lie within 32 blocks of the bounding box and must be live and non-family:
        // players not in creative or spectator, or other living entities that are Monsters.
        List<LivingEntity> list = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(32.0D),
                e -> e != this && e.m_6084_() && !isFamily(e) && (e instanceof Player p ? !p.m_7500_() && !p.m_5833_() : e instanceof Monster));
        LivingEntity best = null;
        // Keeps the nearest by squared distance, and on a tie the earlier entry stays; an empty
        // list leaves the target unchanged.
        for (LivingEntity e : list) if (best == null || this.m_20280_(e) < this.m_20280_(best)) best = e;
        if (best != null) this.m_6710_(best);
    }

    private void useSkill(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // Picks 0, 1 or 2 with equal chance; 2 goes to the default branch.
        switch (this.f_19796_.m_188503_(3)) {
            case 0 -> {
                // 瞬移到目标身后
                Vec3 back = target.m_20154_().m_82490_(-2.0D);
                level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 30, 0.3, 0.6, 0.3, 0.1);
                // Only x and z of the reversed look vector are used, at the target's height. A
                // target looking level along +x puts this entity 2 blocks behind it toward −x, and
                // a steep gaze shortens the offset.
                this.m_6021_(target.m_20185_() + back.f_82479_, target.m_20186_(), target.m_20189_() + back.f_82481_);
                this.m_5496_(SoundEvents.f_11852_, 1.0F, 0.6F);
            }
            case 1 -> {
                // 雷击目标
                net.minecraft.world.entity.LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                if (bolt != null) {
                    bolt.m_20219_(target.m_20182_());
                    // The bolt is visual only, so the damage comes from the explicit 10-point hit
                    // that follows.
                    bolt.m_20874_(true);
                    level.m_7967_(bolt);
                }
                // This hit lands even if the bolt could not be created.
                target.m_6469_(this.m_269291_().m_269333_(this), 10.0F);
            }
            default -> {
                // 火焰冲击：点燃并击退周围的非友军
                for (LivingEntity e : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(5.0D), e -> e != this && !isFamily(e))) {
                    // Everything within 5 blocks except this entity and family is set alight for 5
                    // seconds and takes 8 damage.
                    e.m_20254_(5);
                    e.m_6469_(this.m_269291_().m_269333_(this), 8.0F);
                    // Velocity is replaced by a unit vector pointing away from this entity, plus
                    // 0.4 upward.
                    e.m_20256_(e.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82520_(0, 0.4, 0));
                }
                level.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 60, 2.0, 0.5, 2.0, 0.05);
            }
        }
    }

    @Override
    public boolean m_6785_(double distance) {
        // Never despawns for being far from players.
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the skill cooldown persists; the melee and state counters restart at 0.
        tag.m_128405_("SkillCooldown", this.skillCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key reads 0, so a skill fires as soon as a target is held.
        this.skillCooldown = tag.m_128451_("SkillCooldown");
    }
}
