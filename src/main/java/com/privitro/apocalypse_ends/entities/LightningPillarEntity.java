/*
 * Runs a stationary strike turret on top of AbstractMonolith. When it is on a ServerLevel, not
 * removed and not emerging, m_8119_ counts strikeCooldown down. At zero it picks the nearest
 * living entity within RANGE that passes an owner-aware filter and hits it for 8, with a particle
 * column and a sound. Damage to the pillar is refused while it emerges, and the countdown is saved
 * and restored under StrikeCooldown.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * 雷柱：从地下升起的雷电魔碑，每3秒对12格内最近的敌人降下雷击；主人（若有）消失时静默消失。
 */
public class LightningPillarEntity extends AbstractMonolith {
    private static final double RANGE = 12.0;
    /**
     * Counts down once per eligible m_8119_ and resets to 60 when it fires. Starting at 60, the
     * first strike comes on the 60th eligible call.
     */
    private int strikeCooldown = 60;

    public LightningPillarEntity(EntityType<? extends AbstractMonolith> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22284_, 8.0D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel level) || this.m_213877_() || this.isEmerging()) return;
        LivingEntity owner = this.getTrueOwner();
        if (--this.strikeCooldown > 0) return;
        this.strikeCooldown = 60;
        LivingEntity victim = null;
        // With an owner, any living entity other than the pillar, the owner, monoliths and
        // entities m_7307_ reports as allied to the owner qualifies. Without an owner, only
        // players qualify. The strict < comparison keeps the first entity found when two are at
        // equal m_20280_ distance.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(RANGE), e -> e.m_6084_() && e != this && e != owner
                && !(e instanceof AbstractMonolith) && !(owner != null && e.m_7307_(owner)) && (owner != null || e instanceof net.minecraft.world.entity.player.Player)))
            if (victim == null || this.m_20280_(e) < this.m_20280_(victim)) victim = e;
        if (victim == null) return;
        // When an owner exists, the source names both the pillar and the owner. Otherwise another
        // source from m_269291_() is used.
        victim.m_6469_(owner != null ? this.m_269291_().m_269104_(this, owner) : this.m_269291_().m_269425_(), 8.0F);
        // Twelve bursts stacked 0.5 apart run from the victim's feet (i = 0) up to 5.5 above (i =
        // 11).
        for (int i = 0; i < 12; i++)
            level.m_8767_(ParticleTypes.f_123747_, victim.m_20185_(), victim.m_20186_() + i * 0.5, victim.m_20189_(), 2, 0.1, 0.1, 0.1, 0.05);
        this.m_5496_(SoundEvents.f_12090_, 1.0F, 1.5F);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While emerging, this returns false without reaching the parent, so no damage lands.
        return !this.isEmerging() && super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("StrikeCooldown", this.strikeCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A stored value of 0 or less makes the next eligible m_8119_ strike at once, because the
        // pre-decrement is then not above zero.
        this.strikeCooldown = tag.m_128451_("StrikeCooldown");
    }
}
