/*
 * Boss dragon built on EnderDragon that adds a synced phase value, damage filtering and caps, a
 * bite hold, a beam attack and a server-side boss bar. Goals registered in m_8099_ and other
 * callers start attacks through the public setters, such as setBiting, setBeamActiveTicks and
 * setDiveCooldown. m_8119_ then advances those timers each tick, applies bite and beam damage, and
 * ends each attack when its condition is met. m_6469_ filters and caps incoming damage and opens a
 * ten-tick invulnerable window that m_8119_ counts down. Players are attached to the boss bar only
 * when the entity joins a server world, and they are detached again in onRemovedFromWorld.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.entities.goals.LowHpBreathMeteorGoal;
import com.privitro.apocalypse_ends.entities.goals.LowHpEndermanControlGoal;
import com.privitro.apocalypse_ends.entities.goals.PromotionAzureDragonDiveGoal;
import com.privitro.apocalypse_ends.entities.projectiles.PromotionDragonBreathProjectile;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PromotionAzureDragonEntity extends EnderDragon implements GeoAnimatable {

    /**
     * Server-side bar whose progress is set from the current/max health ratio in onAddedToWorld,
     * m_6469_ and m_8119_.
     */
    protected ServerBossEvent bossEvent;
    /**
     * Set once players have been attached on the server, and cleared in m_6469_ when health
     * reaches zero.
     */
    private boolean hasBossBar = false;
    /**
     * While above zero, m_6469_ rejects every hit. It is set to 10 on each accepted hit and
     * lowered by one per m_8119_ call.
     */
    private int invincibilityTicks = 0;
    /**
     * Counts down by one per m_8119_ call and stops at zero. Outside code reads and resets it
     * through the getter and setter.
     */
    private int diveCooldown = 300;
    /**
     * Only stored, exposed and saved here. This class gives the value no meaning of its own.
     */
    private int diveType = -1;
    private boolean isBiting = false;
    private LivingEntity biteTarget = null;
    private float biteDamageTaken = 0;
    /**
     * Ticks elapsed in the current bite. setBiting(true, ...) resets it to 0.
     */
    private int biteTicks = 0;
    private boolean beamInvincible = false;
    private int beamActiveTicks = 0;
    /**
     * A bite ends once biteTicks exceeds 200 or biteDamageTaken exceeds 30. Until then the target
     * is hit for 5 each tick. Damage is applied on ticks 1 through 201 before the check trips, so
     * a bite that runs its full length hits 201 times, 1005 nominal damage in total.
     */
    private static final int BITE_DURATION = 200;
    private static final float BITE_RELEASE_THRESHOLD = 30f;
    private static final float BITE_DAMAGE_PER_TICK = 5f;
    // 伤害上限配置
    private static final float MELEE_DAMAGE_CAP = 15f;
    /**
     * These caps apply to the amount after m_6469_ has halved it. A source that matches none of
     * the types checked in getDamageCapByType falls back to DEFAULT_DAMAGE_CAP, which has the same
     * value as the melee cap.
     */
    private static final float PROJECTILE_DAMAGE_CAP = 20f;
    private static final float MAGIC_DAMAGE_CAP = 25f;
    private static final float EXPLOSION_DAMAGE_CAP = 30f;
    private static final float DEFAULT_DAMAGE_CAP = 15f;

    /**
     * GeckoLib per-instance animation state, returned from getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Only builds the boss bar here. Players are attached and packets are sent later, in
     * onAddedToWorld.
     */
    public PromotionAzureDragonEntity(EntityType<? extends EnderDragon> entityType, Level level) {
        super(entityType, level);
        this.m_6593_(Component.m_237115_("entity.apocalypse_ends.promotion_azure_dragon")); // 彩蓝卡拉巴格
        var bossBarKey = new ResourceLocation("apocalypse_ends", "dragon_holy_health_bar");

        BossEvent.BossBarOverlay customOverlay = BossEvent.BossBarOverlay.PROGRESS; // 标准无分段
        // 构造函数中不要发送包
        this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.BLUE, customOverlay);
    }

    /**
     * Starts from the parent dragon's attribute builder and overrides two attributes with 720 and
     * 20.
     */
    public static AttributeSupplier.Builder m_31167_() {
        return EnderDragon.m_31167_().m_22268_(Attributes.f_22276_, 720.0D).m_22268_(Attributes.f_22284_, 20.0D);
    }

    /**
     * super is not called, so this replaces the parent's goal registration. Four goals are added
     * at priorities 0 to 3.
     */
    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new LowHpBreathMeteorGoal(this)); // 龙吐息和陨石攻击最高优先级
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new PromotionAzureDragonDiveGoal(this));
         this.f_21345_.m_25352_(3, new LowHpEndermanControlGoal(this));
    }

    /**
     * super runs first so the inherited synced entries exist, then PHASE starts at 0. m_8119_
     * treats phase 0 and phase 1 alike for the center attack.
     */
    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PHASE, 0);
    }

    /**
     * Synced integer behind getPhase and setPhase. It is also written to and read from the tag as
     * "Phase".
     */
    public static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(PromotionAzureDragonEntity.class, EntityDataSerializers.f_135028_);

    public int getPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    public void setPhase(int phase) {
        this.f_19804_.m_135381_(PHASE, phase);
    }

    public int getInvincibilityTicks() { return invincibilityTicks; }
    public int getDiveCooldown() { return diveCooldown; }
    public void setDiveCooldown(int cd) { this.diveCooldown = cd; }
    public boolean isBiting() { return isBiting; }
    /**
     * Starting a bite resets biteTicks. Stopping a bite also nulls the target, whatever target
     * argument was passed.
     */
    public void setBiting(boolean biting, LivingEntity target) { this.isBiting = biting; this.biteTarget = target; if (biting) { this.biteTicks = 0; } else { this.biteTarget = null; } }
    public LivingEntity getBiteTarget() { return biteTarget; }
    public void resetBiteDamageTaken() { this.biteDamageTaken = 0; }
    public boolean isBeamInvincible() { return beamInvincible; }
    public void setBeamInvincible(boolean beamInvincible) { this.beamInvincible = beamInvincible; }
    public int getBeamActiveTicks() { return beamActiveTicks; }
    public void setBeamActiveTicks(int ticks) { this.beamActiveTicks = ticks; }
    public int getDiveType() { return diveType; }
    public void setDiveType(int type) { this.diveType = type; }
    public void setInvincibilityTicks(int ticks) { this.invincibilityTicks = ticks; }
    public ServerBossEvent getBossEvent() { return bossEvent; }

    /**
     * Runs its body only on the server. It sets initial progress, then adds every ServerPlayer in
     * the level (the predicate accepts all of them) and sends each one an SUpdateBossBar with the
     * removal flag false.
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_()); // 初始化血条
            for (ServerPlayer player : ((ServerLevel) this.m_9236_()).m_8795_(p -> true)) {
                this.bossEvent.m_6543_(player);
                PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this.m_19879_(), false));
            }
            this.hasBossBar = true;
        }
    }

    /**
     * 当实体被移除时被调用，无论是被玩家击杀还是区块卸载
     */
    @Override
    public void onRemovedFromWorld() {
        // Mirrors onAddedToWorld. Each player gets the removal packet (flag true) and is then
        // dropped from the bar. super is called only after the loop.
        if (!this.m_9236_().f_46443_ && this.bossEvent != null) {
            for (ServerPlayer player : ((ServerLevel) this.m_9236_()).m_8795_(p -> true)) {
                // 发送包，第三个布尔值设置为 true表示移除
                PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this.m_19879_(), true));
                this.bossEvent.m_6539_(player);
            }
        }
        super.onRemovedFromWorld();
    }

    /**
     * Returns false early during the invulnerable window or the beam, for EnderMan or Endermite
     * sources, and for one specific damage type. Otherwise it halves the amount, applies the
     * per-type cap and then the config cap. Example: a raw melee hit of 100 becomes 50, then 15,
     * then lower still if the config cap is below 15.
     */
    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        if (this.invincibilityTicks > 0 || beamInvincible) return false;
        if (damageSource.m_7639_() instanceof EnderMan || damageSource.m_7639_() instanceof Endermite) return false;
        if (damageSource.m_276093_(DamageTypes.f_268671_)) return false;

        // The bite counter takes the raw amount, before halving and caps. A single 40-point hit
        // therefore passes the 30 threshold, and m_8119_ ends the bite on its next call.
        if (isBiting) {
            biteDamageTaken += amount;
        }

        amount *= 0.5f;

        float cap = getDamageCapByType(damageSource);
        if (amount > cap) {
            amount = cap;
        }

        // The config cap is applied after the per-type cap, so whichever of the two is smaller
        // wins.
        float maxCap = (float) com.privitro.apocalypse_ends.config.ApocalypseConfig.getApostleMaxDamageCap();
        if (amount > maxCap) {
            amount = maxCap;
        }

        boolean result = super.m_6469_(damageSource, amount);

        // Runs only when the parent accepted the hit. It sets this class's counter and the
        // inherited f_19802_ and f_20916_ to the same 10.
        if (result) {
            // 无敌帧固定10
            this.invincibilityTicks = 10;
            this.f_19802_ = 10;
            this.f_20916_ = 10;
        }

        if (!this.m_9236_().f_46443_ && result) {
            if (this.bossEvent != null) {
                this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
            }
            if (this.m_21223_() <= 0 && this.hasBossBar) {
                this.hasBossBar = false;
                // 移除by注销，无需在此dispatch
            }
        }

        return result;
    }

    /**
     * The first matching check wins, in the order melee, two projectile types, two magic types,
     * explosion.
     */
    private float getDamageCapByType(DamageSource source) {
        if (source.m_276093_(DamageTypes.f_268464_)) {
            return MELEE_DAMAGE_CAP;
        } else if (source.m_276093_(DamageTypes.f_268739_) || source.m_276093_(DamageTypes.f_268534_)) {
            return PROJECTILE_DAMAGE_CAP;
        } else if (source.m_276093_(DamageTypes.f_268515_) || source.m_276093_(DamageTypes.f_268530_)) {
            return MAGIC_DAMAGE_CAP;
        } else if (source.m_276093_(DamageTypes.f_268565_)) {
            return EXPLOSION_DAMAGE_CAP;
        }
        return DEFAULT_DAMAGE_CAP;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Progress, colour and overlay are reapplied on every server tick, not only on damage.
        if (bossEvent != null && !m_9236_().f_46443_) {
            float healthPercent = this.m_21223_() / this.m_21233_();
            bossEvent.m_142711_(healthPercent);
            bossEvent.m_6451_(BossEvent.BossBarColor.BLUE);
            var customOverlayId = new ResourceLocation("apocalypse_ends", "dragon_holy_health_bar");

            BossEvent.BossBarOverlay customOverlay = BossEvent.BossBarOverlay.PROGRESS;

            bossEvent.m_5648_(customOverlay);
        }
        if (invincibilityTicks > 0) invincibilityTicks--;
        if (diveCooldown > 0) diveCooldown--;
        // The bite continues only while the target is non-null and m_6084_ returns true. If either
        // fails while biting, the bite ends at once.
        if (isBiting && biteTarget != null && biteTarget.m_6084_()) {
            biteTicks++;
            biteTarget.m_6469_(this.m_269291_().m_269333_(this), BITE_DAMAGE_PER_TICK);
            if (biteDamageTaken > BITE_RELEASE_THRESHOLD || biteTicks > BITE_DURATION) {
                endBite();
            }
        } else if (isBiting) {
            endBite();
        }
        // The counter is decremented before particles and damage run, so setBeamActiveTicks(n)
        // yields n beam ticks. Beam invulnerability is lifted on the tick the counter reaches
        // zero.
        if (beamActiveTicks > 0) {
            beamActiveTicks--;
            spawnBeamParticles();
            performBeamDamage();
            if (beamActiveTicks == 0) setBeamInvincible(false);
        }

        // ================= BOSS BAR LOGIC =================
        if (!this.m_9236_().m_5776_()) {
            // 同步范围 50 格
            AABB syncBox = this.m_20191_().m_82400_(50.0D);
            // Every tick, each player near the dragon's bounding box for whom m_5833_ is false
            // gets a fresh SUpdateBossBar.
            List<ServerPlayer> nearbyPlayers = this.m_9236_().m_6443_(ServerPlayer.class, syncBox, p -> p != null && !p.m_5833_());

            // 为导鳞者附近(50格)的每个玩家都要同步boss血条数据
            for (ServerPlayer player : nearbyPlayers) {
                PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this.m_19879_(), false));
            }

            // 距离中心 Vec3.ZERO (X=0, Y=0, Z=0) 小于 20 格
            Vec3 centerPos = Vec3.f_82478_;
            // Distance is measured to the world origin. The center attack runs only within 20
            // blocks of it, and only in phase 0 or 1.
            double distToCenter = this.m_20182_().m_82554_(centerPos);
            
            // 第一阶段或待机阶段，距离中心 20 格内，对附近玩家进行导灵弹发射
            boolean isCenterPhase = distToCenter < 20.0 && (this.getPhase() == 1 || this.getPhase() == 0);
            
            // 寻找目标
            LivingEntity target = this.m_5448_();
            // With no current target, it falls back to the nearest player found by m_45930_ within
            // 100.
            if (target == null) {
                Player playerTarget = this.m_9236_().m_45930_(this, 100.0);
                target = playerTarget != null ? playerTarget : null;
            }

            // Turns toward the target each tick, and calls shootCenterBreath when f_19797_ is a
            // multiple of 20.
            if (isCenterPhase && target != null) {
                // 朝向目标
                double dx = target.m_20185_() - this.m_20185_();
                double dz = target.m_20189_() - this.m_20189_();
                // Yaw comes from atan2 shifted by 90 degrees. A target straight along +X (dx 1, dz
                // 0) gives -90, and one straight along +Z gives 0.
                float yaw = (float)(Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
                this.m_146922_(yaw);
                this.f_19859_ = yaw;
                
                // 发射导灵弹
                if (this.f_19797_ % 20 == 0) shootCenterBreath(target); // 1秒一次
            }
        }

    }

    /**
     * Calls m_8127_ on the held target before clearing state. setBiting(false, null) nulls the
     * target, and the damage and tick counters go back to 0.
     */
    private void endBite() {
        if (biteTarget != null) biteTarget.m_8127_();
        setBiting(false, null);
        resetBiteDamageTaken();
        biteTicks = 0;
    }

    /**
     * Places 50 particles a tick at random points along the 20-block forward ray, each inside a
     * 7.5-block disc around it. The square root spreads points evenly over the disc area, and the
     * vertical offset stays within plus or minus half of r. Example: t = 0.5 puts a point 10
     * blocks ahead of the head.
     */
    private void spawnBeamParticles() {
        if (this.m_9236_() instanceof ServerLevel level && beamActiveTicks > 0) {
            Vec3 headPos = this.m_146892_();
            Vec3 forward = this.m_20154_().m_82490_(20.0D);
            Vec3 beamStart = headPos;
            Vec3 beamEnd = headPos.m_82549_(forward);

            // 绘制蓝白光柱：高密度粒子
            for (int i = 0; i < 50; i++) {
                double t = this.f_19796_.m_188500_();
                double r = 7.5D * Math.sqrt(this.f_19796_.m_188500_());
                double theta = this.f_19796_.m_188500_() * 2.0D * Math.PI;
                
                Vec3 pos = beamStart.m_82549_(forward.m_82490_(t))
                        .m_82520_(r * Math.cos(theta), r * (this.f_19796_.m_188500_() - 0.5D), r * Math.sin(theta));
                
                level.m_8767_(ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0.02);
            }
        }
    }

    /**
     * Gathers living entities in a box from the head to 20 blocks ahead, grown by 7.5 on every
     * side. Only those passing the m_20280_ < 400 test are kept, and the dragon itself is
     * excluded. Each one takes 1% of its max health, so a 20-health target takes 0.2 per tick.
     */
    private void performBeamDamage() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        Vec3 headPos = this.m_146892_();
        Vec3 forward = this.m_20154_();
        AABB beamBox = new AABB(headPos, headPos.m_82549_(forward.m_82490_(20.0D))).m_82400_(7.5D);
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, beamBox, entity -> {
            return entity != this && !(this.m_20280_(entity) >= 400.0D);
        });
        for (LivingEntity entity : targets) {
            if (this.m_20280_(entity) < 400.0D) {
                float dmg = (float)(entity.m_21233_() * 0.01);
                entity.m_6469_(this.m_269291_().m_269333_(this), dmg);
            }
        }
    }

    /**
     * The bite target is written as a UUID only when one is held.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("DiveCooldown", diveCooldown);
        compound.m_128405_("DiveType", diveType);
        compound.m_128405_("Phase", getPhase());
        compound.m_128379_("IsBiting", isBiting);
        compound.m_128350_("BiteDamageTaken", biteDamageTaken);
        compound.m_128405_("BiteTicks", biteTicks);
        compound.m_128379_("BeamInvincible", beamInvincible);
        compound.m_128405_("BeamActiveTicks", beamActiveTicks);
        if (biteTarget != null) compound.m_128362_("BiteTargetUUID", biteTarget.m_20148_());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.diveCooldown = compound.m_128451_("DiveCooldown");
        this.diveType = compound.m_128451_("DiveType");
        this.setPhase(compound.m_128451_("Phase"));
        this.isBiting = compound.m_128471_("IsBiting");
        this.biteDamageTaken = compound.m_128457_("BiteDamageTaken");
        this.biteTicks = compound.m_128451_("BiteTicks");
        this.beamInvincible = compound.m_128471_("BeamInvincible");
        this.beamActiveTicks = compound.m_128451_("BeamActiveTicks");
        if (compound.m_128403_("BiteTargetUUID")) { }
    }

    /**
     * Aims at the target's m_20188_ height and turns the offset into a unit vector scaled to a
     * speed of 1.6 to 2.1. The spawn point is half a velocity step ahead, with 0.1 Gaussian
     * jitter. Example: a target 10 blocks along +X at speed 2.0 gives velocity (2, 0, 0) and
     * spawns the projectile 1 block ahead.
     */
    private void shootCenterBreath(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20188_() - this.m_20188_();
        double dz = target.m_20189_() - this.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double speed = 1.6D + 0.5D * this.f_19796_.m_188500_();
        dx = dx / dist; dy = dy / dist; dz = dz / dist;
        dx *= speed; dy *= speed; dz *= speed;
        PromotionDragonBreathProjectile projectile = new PromotionDragonBreathProjectile(
                this.m_9236_(),
                this,
                this.m_20185_() + dx * 0.5D + this.f_19796_.m_188583_() * 0.1D,
                this.m_20188_() + dy * 0.5D + this.f_19796_.m_188583_() * 0.1D,
                this.m_20189_() + dz * 0.5D + this.f_19796_.m_188583_() * 0.1D,
                true
        );
        projectile.m_20334_(dx, dy, dz);
        this.m_9236_().m_7967_(projectile);
    }

    /**
     * Same aiming as shootCenterBreath, but with a wider speed range of 1.6 to 3.1 and 0.25
     * jitter. It uses the projectile constructor without the trailing true.
     */
    public void performRangedAttack(LivingEntity target, float charge) {
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20188_() - this.m_20188_();
        double dz = target.m_20189_() - this.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double speed = 1.6D + 1.5D * this.f_19796_.m_188500_();
        dx = dx / dist; dy = dy / dist; dz = dz / dist;
        dx *= speed; dy *= speed; dz *= speed;
        PromotionDragonBreathProjectile projectile = new PromotionDragonBreathProjectile(
                this.m_9236_(),
                this,
                this.m_20185_() + dx * 0.5D + this.f_19796_.m_188583_() * 0.25D,
                this.m_20188_() + dy * 0.5D + this.f_19796_.m_188583_() * 0.25D,
                this.m_20189_() + dz * 0.5D + this.f_19796_.m_188583_() * 0.25D
        );
        projectile.m_20334_(dx, dy, dz);
        this.m_9236_().m_7967_(projectile);
    }

        // === 标准GeckoLib对象实现 ===
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 这里可以注册动画控制器
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public double getTick(Object object) {
        // 返回实体的 tick 计数
        return this.f_19797_;
    }
}
