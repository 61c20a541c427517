/*
 * Defines a sleeping melee monster that stays inert until a player comes within 5 blocks or it
 * takes damage, then flips a synced AWAKE flag. That flag is saved to NBT and gates both the
 * attack and targeting goals. While awake, every server tick recalculates the phase from health
 * and overwrites the speed and attack-damage base values to match. The animation predicate reads
 * the same flag and phase to choose among the sleep, wake, walk, attack, death and idle clips. A
 * custom spawn check refuses a spawn when another tracker is within 100 blocks.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TrackerEntity extends Monster implements GeoEntity {
    public enum Phase { NORMAL, ENRAGED, BERSERK }
    /**
     * The flag is synced so the animation predicate sees sleep and wake on the client. It is also
     * written under the key "Awake" when saving.
     */
    private static final EntityDataAccessor<Boolean> AWAKE =
            SynchedEntityData.m_135353_(TrackerEntity.class, EntityDataSerializers.f_135035_);
    private static final double DETECT_RANGE = 5.0; // 玩家靠近检测范围
    private static final double SPAWN_DENSITY_RADIUS = 100.0; // 密度检测半径

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int attackCooldown = 0;
    /**
     * A value of Integer.MAX_VALUE marks "seen asleep". The starting -30 means a tracker that is
     * already awake when first animated is 30 ticks past waking, so the wake clip is skipped.
     */
    private int wakeTick = -30; // 苏醒时刻（用于苏醒动画）

    public TrackerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_19804_.m_135381_(AWAKE, false);
    }

    /** 生成规则：周围100格内无其他追踪者 */
    public static boolean canSpawn(EntityType<TrackerEntity> type, LevelAccessor level, MobCategory category, double x, double y, double z) {
        // The query box extends 100 blocks in every direction from the spawn point, a 200-block
        // cube. Any tracker inside it blocks the spawn.
        AABB area = new AABB(x, y, z, x, y, z).m_82400_(SPAWN_DENSITY_RADIUS);
        List<TrackerEntity> nearby = level.m_45976_(TrackerEntity.class, area);
        return nearby.isEmpty();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The damage value 16.0 and speed 0.25 are the NORMAL-phase values. m_8119_ overwrites
        // them each awake tick.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 120.0)
                .m_22268_(Attributes.f_22284_, 19.0)
                .m_22268_(Attributes.f_22281_, 16.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 35.0);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(AWAKE, false);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Both goals are wrapped so they cannot start while asleep. Waking is the only way the
        // tracker picks a target or attacks.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, false) {
            @Override
            public boolean m_8036_() {
                if (!TrackerEntity.this.isAwake()) return false;
                return super.m_8036_();
            }
        });
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                if (!TrackerEntity.this.isAwake()) return false;
                return super.m_8036_();
            }
        });
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The early return skips wake detection and the phase stats on the f_46443_ side. Only the
        // server changes AWAKE through this path.
        if (this.m_9236_().f_46443_) return;

        // 攻击冷却倒计时
        if (this.attackCooldown > 0) this.attackCooldown--;

        Phase phase = getPhase();
        if (!isAwake()) {
            // 检测附近是否有玩家靠近5格，若有则苏醒
            Player nearby = this.m_9236_().m_45930_(this, DETECT_RANGE);
            if (nearby != null) {
                wakeUp();
            }
            return; // 未苏醒前不执行AI
        }

        // 苏醒后根据阶段调整属性
        double speedMul = 1.0;
        if (phase == Phase.ENRAGED) speedMul = 2.0;
        if (phase == Phase.BERSERK) speedMul = 4.0;
        // The speed multiplier gives 0.25, 0.5 or 1.0 for NORMAL, ENRAGED and BERSERK. These
        // values are reapplied every awake tick.
        double baseSpeed = 0.25 * speedMul;
        this.m_21051_(Attributes.f_22279_).m_22100_(baseSpeed);

        double dmg = 16.0;
        if (phase == Phase.ENRAGED) dmg = 22.0;
        // The damage is 16, 22 or 40 by phase. Because the base value is set rather than added to,
        // repeated ticks do not stack.
        if (phase == Phase.BERSERK) dmg = 40.0;
        this.m_21051_(Attributes.f_22281_).m_22100_(dmg);
    }

    public Phase getPhase() {
        float hpRatio = this.m_21223_() / this.m_21233_();
        // The thresholds are ratios of current to maximum health. At the 120 health from
        // createAttributes, BERSERK starts at 25 health or less and ENRAGED at 80 or less.
        if (hpRatio <= 0.20833333f) return Phase.BERSERK;
        if (hpRatio <= 0.6666667f) return Phase.ENRAGED;
        return Phase.NORMAL;
    }

    public boolean isAwake() {
        return this.f_19804_.m_135370_(AWAKE);
    }

    public void wakeUp() {
        this.f_19804_.m_135381_(AWAKE, true);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 任何受到伤害都唤醒
        if (!isAwake()) {
            // Waking happens before the super call decides the damage, so any incoming damage call
            // wakes the tracker.
            wakeUp();
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (this.attackCooldown > 0) return false;
        // The cooldown is armed before the super call, so a swing that returns false still blocks
        // further swings for 20 ticks.
        this.attackCooldown = 20; // 冷却1秒
        return super.m_7327_(target);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::predicate));
    }

    private PlayState predicate(software.bernie.geckolib.core.animation.AnimationState<TrackerEntity> event) {
        Phase phase = getPhase();
        boolean moving = event.isMoving() && event.getAnimatable().m_20096_();
        if (!isAwake()) {
            // The checks run in priority order: sleep, death, attack flag f_20911_, walking, the
            // 30-tick wake window, then idle.
            this.wakeTick = Integer.MAX_VALUE;
            return event.setAndContinue(RawAnimation.begin().thenLoop("animationsleep"));
        }
        if (this.wakeTick == Integer.MAX_VALUE) {
            // On the first awake frame after sleep, the current tick count is recorded. This
            // starts the 30-tick wake clip window, for example ticks 1000 to 1029.
            this.wakeTick = this.f_19797_;
        }
        if (event.getAnimatable().m_21224_()) {
            return event.setAndContinue(RawAnimation.begin().thenPlay("animationdied"));
        }
        if (this.f_20911_) {
            return event.setAndContinue(RawAnimation.begin().thenPlay("animationattack"));
        }
        if (moving) {
            // The walk clip follows the health phase. Moving only counts when event.isMoving()
            // holds together with m_20096_.
            String walk = switch (phase) {
                case NORMAL -> "animationwalk";
                case ENRAGED -> "animationwalk2";
                case BERSERK -> "animationwalk3";
            };
            return event.setAndContinue(RawAnimation.begin().thenLoop(walk));
        }
        if (this.f_19797_ - this.wakeTick < 30) {
            return event.setAndContinue(RawAnimation.begin().thenPlay("animationwake"));
        }
        return event.setAndContinue(RawAnimation.begin().thenLoop("animationidle"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Awake", isAwake());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An absent key leaves AWAKE at its defined default of false.
        if (tag.m_128441_("Awake")) {
            this.f_19804_.m_135381_(AWAKE, tag.m_128471_("Awake"));
        }
    }
}
