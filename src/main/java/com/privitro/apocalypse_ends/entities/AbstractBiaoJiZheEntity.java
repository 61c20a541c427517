/*
 * Base for GeckoLib-animated ranged monsters that keep a band of distance from their target and
 * fire a BiaoJiZheBulletProjectile after aiming. MarksmanGoal closes in beyond 14 blocks, backs
 * off inside 8 and stands still in between. Within 20 blocks it counts 20 aiming ticks, calls
 * shootBullet, then waits 40 ticks. The aiming state lives in the synced DATA_AIMING flag: the
 * goal sets and clears it, and the animation predicate reads it to choose the attack loop.
 * Subclasses supply the bullet's effect type, damage and a colour name.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.EnumSet;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.BiaoJiZheBulletProjectile;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 标记者的基础：保持 8~14 格距离，瞄准 20 tick 后射出带阵营效果的子弹。
 * 子类只决定子弹效果、伤害与颜色（BiaoJiZheModel 按颜色选贴图）。
 */
public abstract class AbstractBiaoJiZheEntity extends Monster implements GeoEntity {
    /**
     * Synced boolean, so the animation predicate sees on every side the aiming state that the goal
     * sets.
     */
    private static final EntityDataAccessor<Boolean> DATA_AIMING = SynchedEntityData.m_135353_(AbstractBiaoJiZheEntity.class, EntityDataSerializers.f_135035_);
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    private static final RawAnimation WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
    /**
     * Looping, so the attack animation keeps playing for as long as DATA_AIMING stays true.
     */
    private static final RawAnimation ATTACK = RawAnimation.begin().then("attack", Animation.LoopType.LOOP);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    protected AbstractBiaoJiZheEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 15;
    }

    public abstract BiaoJiZheBulletProjectile.EffectType getBulletEffect();

    public abstract float getBulletDamage();

    public abstract String getColorName();

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Gives DATA_AIMING its starting value of false; isAiming and the goal read and write it
        // from then on.
        this.f_19804_.m_135372_(DATA_AIMING, false);
    }

    public boolean isAiming() {
        return this.f_19804_.m_135370_(DATA_AIMING);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // MarksmanGoal claims MOVE and LOOK, so while it runs it also handles all movement toward
        // and away from the target.
        this.f_21345_.m_25352_(2, new MarksmanGoal());
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractBiaoJiZheEntity.class).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Every subclass of this base counts as allied to every other, on top of the superclass
        // rule.
        return entity instanceof AbstractBiaoJiZheEntity || super.m_7307_(entity);
    }

    /**
     * Creates the bullet, hands this entity to m_5602_ and sets the subclass's effect and damage
     * on it. It then places the bullet at this entity's x and z, 0.2 below m_20188_, and sends it
     * toward the target's point at half its height via m_20227_(0.5). The values 1.8F and 1.0F are
     * passed to m_6686_ along with the direction.
     */
    public void shootBullet(LivingEntity target) {
        BiaoJiZheBulletProjectile bullet = new BiaoJiZheBulletProjectile(ModEntities.BIAO_JI_ZHE_BULLET.get(), this.m_9236_());
        bullet.m_5602_(this);
        bullet.setEffectType(this.getBulletEffect());
        bullet.setDamage(this.getBulletDamage());
        bullet.m_6034_(this.m_20185_(), this.m_20188_() - 0.2D, this.m_20189_());
        double dx = target.m_20185_() - this.m_20185_();
        // dy is measured from the bullet's own y rather than the entity's, because the bullet
        // starts 0.2 lower; dx and dz can use the entity because the bullet shares its x and z.
        double dy = target.m_20227_(0.5D) - bullet.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        bullet.m_6686_(dx, dy, dz, 1.8F, 1.0F);
        this.m_9236_().m_7967_(bullet);
        this.m_5496_(SoundEvents.f_11687_, 1.0F, 1.2F);
    }

    // 保持距离并射击
    private class MarksmanGoal extends Goal {
        /**
         * Counts aiming ticks toward the 20 needed to fire; reset after each shot and when the
         * goal stops.
         */
        private int aimTicks;
        /**
         * Ticks to wait after a shot before aiming resumes. It is not cleared in m_8041_, so a
         * goal that restarts soon still waits out the remainder.
         */
        private int cooldown;

        MarksmanGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = AbstractBiaoJiZheEntity.this.m_5448_();
            // Starts for any living target at any distance; all range handling happens in m_8037_.
            return target != null && target.m_6084_();
        }

        @Override
        public void m_8041_() {
            // Clears the synced flag so the entity does not stay in the attack animation after the
            // goal ends.
            AbstractBiaoJiZheEntity.this.f_19804_.m_135381_(DATA_AIMING, false);
            this.aimTicks = 0;
        }

        @Override
        public void m_8037_() {
            AbstractBiaoJiZheEntity self = AbstractBiaoJiZheEntity.this;
            LivingEntity target = self.m_5448_();
            if (target == null) return;
            self.m_21563_().m_24960_(target, 30.0F, 30.0F);
            double distSq = self.m_20280_(target);
            // Distances are compared squared. Beyond 14 blocks (196) it paths toward the target,
            // inside 8 blocks (64) it retreats, and otherwise it stops moving.
            if (distSq > 14 * 14) self.m_21573_().m_5624_(target, 1.0D);
            else if (distSq < 8 * 8) {
                double dx = self.m_20185_() - target.m_20185_(), dz = self.m_20189_() - target.m_20189_();
                // Horizontal distance, floored at 1.0E-4, so a target straight above or below does
                // not cause a division by zero.
                double len = Math.max(1.0E-4, Math.sqrt(dx * dx + dz * dz));
                // The retreat point is 4 blocks further along the target-to-self line at the
                // current y. For example, a target 3 blocks east gives dx = -3 and len = 3, so the
                // point lies 4 blocks west of this entity.
                self.m_21573_().m_26519_(self.m_20185_() + dx / len * 4, self.m_20186_(), self.m_20189_() + dz / len * 4, 1.1D);
            } else self.m_21573_().m_26573_();
            // Movement above still runs during the cooldown; only aiming is skipped, and aimTicks
            // keeps its value.
            if (this.cooldown > 0) { this.cooldown--; return; }
            // The 20-block aiming range (400 squared) is wider than the 14-block approach
            // threshold, so a target between 14 and 20 blocks away is shot at while being
            // approached. Beyond 20 blocks both aimTicks and DATA_AIMING are left as they were.
            if (distSq <= 20 * 20) {
                self.f_19804_.m_135381_(DATA_AIMING, true);
                // Preincrement: the shot fires on the 20th aiming tick.
                if (++this.aimTicks >= 20) {
                    self.shootBullet(target);
                    this.aimTicks = 0;
                    // While in range, a shot goes out every 60 ticks: 40 counted down here, then
                    // 20 spent aiming.
                    this.cooldown = 40;
                    self.f_19804_.m_135381_(DATA_AIMING, false);
                }
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length of 4 ticks between animations, chosen each frame by predicate.
        controllers.add(new AnimationController<>(this, "biaojizhe_controller", 4, this::predicate));
    }

    private PlayState predicate(AnimationState<AbstractBiaoJiZheEntity> event) {
        // Aiming takes priority over movement; otherwise the walk animation plays while moving and
        // the idle animation while still.
        if (this.isAiming()) return event.setAndContinue(ATTACK);
        return event.setAndContinue(event.isMoving() ? WALK : IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
