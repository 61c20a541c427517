/*
 * Defines a melee monster that serves an ApocalypseDiscipleEntity. It stores the owner's UUID as a
 * string, which MasterServantUtil saves and loads, and getMaster lazily resolves the live master
 * from that UUID. Once every 20 ticks on the server, the tick handler does one of two things. If
 * the master is gone or dead and the first 40 ticks have passed, it deals maximum damage to the
 * puppet. Otherwise, if the puppet has no target and is more than 6 blocks away, it walks back
 * toward the master. Damage caused by the master is refused, and on death the puppet removes
 * itself from the disciple's servant list and lowers the disciple's puppet count.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.ApocalypsePuppetAttackGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 天启傀儡：天启门徒召唤的仆从，攻击主人的目标、无目标时跟随主人；主人消失后傀儡随之崩解。
 */
public class ApocalypsePuppetEntity extends Monster {
    /**
     * The owner's UUID in string form is the link that survives a save; master is only a cached
     * reference rebuilt from it.
     */
    private String ownerUUID;
    private ApocalypseDiscipleEntity master;

    public ApocalypsePuppetEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 30.0D).m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 6.0D).m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The custom attack goal has priority 1, ahead of the plain melee goal at 2, so it gets
        // first claim whenever both could run.
        this.f_21345_.m_25352_(1, new ApocalypsePuppetAttackGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // The target selector also lets the puppet pick the nearest player on its own, not only
        // its master's targets.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void setMaster(ApocalypseDiscipleEntity master) {
        this.master = master;
        // Passing null clears only the cached reference; the stored UUID stays, so getMaster can
        // still resolve the owner later.
        if (master != null) this.ownerUUID = master.m_20148_().toString();
    }

    public String getOwnerUUID() { return this.ownerUUID; }
    public void setOwnerUUID(String ownerUUID) { this.ownerUUID = ownerUUID; }

    public LivingEntity getMaster() {
        // A lookup happens only when nothing is cached. A resolved entity that is not a disciple
        // leaves master null, and a null UUID means there is no master at all.
        if (this.master == null && this.ownerUUID != null && MasterServantUtil.resolveOwner(this.m_9236_(), this.ownerUUID) instanceof ApocalypseDiscipleEntity disciple)
            this.master = disciple;
        return this.master;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This runs only on the server, only for owned puppets, and only once per 20 ticks. A
        // puppet whose ownerUUID is null is never checked here.
        if (this.m_9236_().f_46443_ || this.ownerUUID == null || this.f_19797_ % 20 != 0) return;
        LivingEntity master = this.getMaster();
        if (master == null || !master.m_6084_()) {
            // The 40-tick grace period gives a freshly spawned or reloaded puppet time to resolve
            // its master first. Float.MAX_VALUE is passed so the amount is larger than any health
            // value.
            if (this.f_19797_ > 40) this.m_6469_(this.m_269291_().m_269425_(), Float.MAX_VALUE);
            return;
        }
        // The puppet follows only when idle, so a puppet with a target stays on it. The distance
        // is squared, so 36 means the puppet returns once it is more than 6 blocks away.
        if (this.m_5448_() == null && this.m_20280_(master) > 36) this.m_21573_().m_5624_(master, 1.0D);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // This check blocks the master's own hits. The null check comes first, so a hit with no
        // source entity never matches a missing master.
        if (source.m_7639_() != null && source.m_7639_() == this.getMaster()) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
        // Runs after super so the death itself is handled first, then keeps the disciple's servant
        // list and puppet count in step with its living puppets.
        if (this.getMaster() instanceof ApocalypseDiscipleEntity disciple) {
            disciple.removeServantUUID(this.m_20148_().toString());
            disciple.setCurrentPuppetCount(disciple.getCurrentPuppetCount() - 1);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the UUID is persisted; master is rebuilt lazily after load through getMaster.
        MasterServantUtil.saveOwnerUUID(tag, this.ownerUUID);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.ownerUUID = MasterServantUtil.loadOwnerUUID(tag);
    }
}
