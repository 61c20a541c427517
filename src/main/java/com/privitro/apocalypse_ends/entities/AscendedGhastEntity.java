/*
 * Adds a timed volley on top of the ghast's own behaviour. On each server tick with a living
 * target within 64 blocks, volleyCooldown counts down and the charging flag is raised for the last
 * ten ticks. At zero, three sacred fireballs are fired in a spread toward the target. The cooldown
 * is saved to and loaded from the entity tag.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 飞升恶魂：在恶魂本身的火球之外，每6秒向目标齐射三枚圣火球（射击时 m_32756_ 为真，渲染切换张嘴贴图）。
 */
public class AscendedGhastEntity extends Ghast {
    private int volleyCooldown = 120;

    public AscendedGhastEntity(EntityType<? extends Ghast> type, Level level) {
        super(type, level);
        this.f_21364_ = 30;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 120.0D).m_22268_(Attributes.f_22277_, 100.0D)
                .m_22268_(Attributes.f_22284_, 6.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        LivingEntity target = this.m_5448_();
        // Returning early freezes the cooldown while no target is in range, so the countdown
        // resumes from where it stopped.
        if (target == null || !target.m_6084_() || this.m_20280_(target) > 64 * 64) return;
        // Example: counting down from 120, the flag turns on when the counter reaches 10 and stays
        // on until the shot at 0.
        if (--this.volleyCooldown <= 10) this.m_32758_(true);
        if (this.volleyCooldown > 0) return;
        this.volleyCooldown = 120;
        this.m_32758_(false);
        Vec3 dir = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        for (int i = -1; i <= 1; i++) {
            SacredFireballEntity fireball = new SacredFireballEntity(ModEntities.SACRED_FIREBALL.get(), this.m_9236_());
            fireball.m_5602_(this);
            // Each fireball starts four blocks out along the horizontal part of the aim direction.
            fireball.m_6034_(this.m_20185_() + dir.f_82479_ * 4, this.m_20227_(0.5D), this.m_20189_() + dir.f_82481_ * 4);
            // For i = -1, 0 and 1, the direction is rotated by -0.2, 0 and 0.2, then scaled to a
            // speed of 0.8.
            fireball.m_20256_(dir.m_82524_(i * 0.2F).m_82490_(0.8));
            this.m_9236_().m_7967_(fireball);
        }
        this.m_5496_(SoundEvents.f_11705_, 3.0F, 0.8F);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("VolleyCooldown", this.volleyCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as 0, so the next in-range tick fires at once.
        this.volleyCooldown = tag.m_128451_("VolleyCooldown");
    }
}
