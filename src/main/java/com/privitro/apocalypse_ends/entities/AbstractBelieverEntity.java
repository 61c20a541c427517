/*
 * Base for spellcaster-illager mobs that treat each other as allies, attack players and share one
 * cast cooldown. castCooldown goes down by one in each m_8024_ call and is reset by
 * BelieverSpellGoal when the goal starts, so a subclass that adds the goal starts a cast at most
 * once per cooldown span. The goal runs a 40-tick windup while keeping the target in view. It then
 * passes its randomly chosen spell index to castBelieverSpell, which subclasses override.
 * castCooldown is saved to and loaded from the tag under "CastCooldown".
 */
package com.privitro.apocalypse_ends.entities;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 信徒的基础：念珠试炼中成波出现的施法者。彼此为友军，施法冷却 castCooldown 由子类的施法目标设置。
 */
public abstract class AbstractBelieverEntity extends SpellcasterIllager {
    /**
     * Counts left before BelieverSpellGoal may start again. A fresh entity waits 40 decrements
     * before its first cast, and each start of the goal overwrites this with the goal's own
     * cooldown.
     */
    public int castCooldown = 40;

    protected AbstractBelieverEntity(EntityType<? extends AbstractBelieverEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    // 贴图路径（相对 apocalypse_ends 命名空间）
    public abstract String getTexturePath();

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractBelieverEntity.class).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Stops at zero, so the goal's castCooldown <= 0 check stays true while the entity is idle
        // instead of the counter running further negative.
        if (this.castCooldown > 0) this.castCooldown--;
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Any believer counts as allied, whatever its subclass, on top of whatever the superclass
        // already treats as allied.
        return entity instanceof AbstractBelieverEntity || super.m_7307_(entity);
    }

    public void m_7895_(int wave, boolean captain) {
    }

    public SoundEvent m_7930_() {
        return SoundEvents.f_11862_;
    }

    protected SoundEvent m_7894_() {
        return SoundEvents.f_11862_;
    }

    // 子类的第 spell 个核心法术（0 或 1）
    protected void castBelieverSpell(int spell, LivingEntity target) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("CastCooldown", this.castCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restores the saved countdown so reloading does not put it back to the initial 40.
        this.castCooldown = tag.m_128451_("CastCooldown");
    }

    /**
     * 通用施法目标：40 tick 吟唱后随机施放两个核心法术之一。
     */
    protected class BelieverSpellGoal extends Goal {
        /**
         * Copied into castCooldown at every start, so it is the gap between cast starts, counted
         * in the outer entity's m_8024_ calls.
         */
        private final int cooldown;
        /**
         * Windup counter: set to 40 at start and decremented once per m_8037_; the goal keeps
         * running while it is positive.
         */
        private int tick;
        /**
         * Picked once per start (0 or 1), so the spell cannot change partway through the windup.
         */
        private int chosenSpell;

        public BelieverSpellGoal(int cooldown) {
            this.cooldown = cooldown;
            // Claims MOVE and LOOK, so other goals that need those flags are held off during the
            // windup.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = AbstractBelieverEntity.this.m_5448_();
            // The cooldown is a field of the outer entity, so every BelieverSpellGoal on the same
            // entity reads and resets the same counter.
            return target != null && target.m_6084_() && AbstractBelieverEntity.this.castCooldown <= 0;
        }

        @Override
        public void m_8056_() {
            this.tick = 40;
            // A true draw picks spell 0 and a false draw picks spell 1.
            this.chosenSpell = AbstractBelieverEntity.this.f_19796_.m_188499_() ? 0 : 1;
            AbstractBelieverEntity.this.m_33727_(SpellcasterIllager.IllagerSpell.FANGS);
            // The cooldown starts at the beginning of the windup, not at the release. With a
            // cooldown of 100, the next start can come about 60 counts after the spell fires.
            AbstractBelieverEntity.this.castCooldown = this.cooldown;
        }

        @Override
        public boolean m_8045_() {
            return this.tick > 0;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = AbstractBelieverEntity.this.m_5448_();
            if (target != null) AbstractBelieverEntity.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            // Predecrement: with tick starting at 40, the spell fires on the 40th m_8037_ call. It
            // fires only if the target is still there and alive; otherwise the windup ends with
            // nothing cast.
            if (--this.tick <= 0 && target != null && target.m_6084_()) {
                AbstractBelieverEntity.this.castBelieverSpell(this.chosenSpell, target);
            }
        }

        @Override
        public void m_8041_() {
            AbstractBelieverEntity.this.m_33727_(SpellcasterIllager.IllagerSpell.NONE);
        }
    }
}
