/*
 * Spawns a zone that stays centred on its owner, heals that owner, and slows and weakens nearby
 * players. It ends when its countdown runs out, when its own health is spent, or when the owner is
 * gone. Each tick runs super first, then either the particle routine or the server routine
 * depending on the level's f_46443_ flag, and finally counts down duration on both branches. The
 * server routine relinks the owner from a saved UUID, moves the zone onto the owner, heals it,
 * then debuffs players. The same 6-block radius shapes the particle ring, the debuff box, the hit
 * particles and the bounding box.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class MisfortuneZoneEntity extends Entity {
    
    private static final float ZONE_RADIUS = 6.0f;
    /**
     * Lifetime in ticks, 160 at 20 ticks per second; it is copied into duration, which is the
     * value that counts down and gets saved.
     */
    private static final int DURATION = 160; // 8秒
    private static final float MAX_HEALTH = 100.0f;
    
    private LivingEntity owner; // 记录创建者
    /**
     * Filled only from saved data; the server routine uses it to find the owner again after
     * loading, because the live owner reference itself is not saved.
     */
    private java.util.UUID ownerUUID;
    private int duration = DURATION;
    private float health = MAX_HEALTH;
    private boolean hasAppliedSlow = false;
    
    public MisfortuneZoneEntity(EntityType<? extends Entity> entityType, Level level) {
        super(entityType, level);
    }
    
    public MisfortuneZoneEntity(Level level, LivingEntity owner) {
        super(ModEntities.MISFORTUNE_ZONE.get(), level);
        this.owner = owner;
        if (owner != null) {
            // Places the zone on the owner at once; with a null owner the position is left
            // untouched and the first server tick removes the zone.
            this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        }
        this.f_19811_ = true;
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (this.m_9236_().f_46443_) {
            spawnClientParticles();
        } else {
            handleServerLogic();
        }
        
        // The countdown runs on both branches, so each side times out by itself after 160 ticks
        // even if the server routine never discards the zone.
        duration--;
        if (duration <= 0) {
            this.m_146870_();
        }
    }
    
    private void spawnClientParticles() {
        if (this.f_19797_ % 5 == 0) { // 每5tick生成一次，避免过密
            // 在边界上生成一个沿环形旋转的粒子
            double angle = this.f_19797_ * 0.1;
            // The angle grows 0.1 rad per tick but a particle is emitted only every 5 ticks, so
            // successive ring particles are 0.5 rad apart; at tick 10 the angle is 1.0 and x is
            // the centre plus cos(1) × 6, about 3.24.
            double x = this.m_20185_() + Math.cos(angle) * ZONE_RADIUS;
            double z = this.m_20189_() + Math.sin(angle) * ZONE_RADIUS;
            double y = this.m_20186_() + 0.5;
            
            this.m_9236_().m_7106_(ParticleTypes.f_123771_, x, y, z, 0, 0.05, 0);
            
            // 在区域内部生成一些随机粒子
            for (int i = 0; i < 3; i++) {
                // Offsets are (random − 0.5) × 9, a square of ±4.5 blocks inside the ring, and
                // height is 0 to 2 blocks above the base.
                double innerX = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * ZONE_RADIUS * 1.5;
                double innerZ = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * ZONE_RADIUS * 1.5;
                double innerY = this.m_20186_() + this.f_19796_.m_188500_() * 2;
                
                this.m_9236_().m_7106_(ParticleTypes.f_123746_, innerX, innerY, innerZ, 0, 0.02, 0);
            }
        }
    }
    
    private void handleServerLogic() {
        // Runs only while owner is null and a UUID was loaded; if the lookup fails, the null check
        // below removes the zone on this same tick, so a reloaded zone whose owner is not in the
        // level disappears at once.
        if (owner == null && ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity found = serverLevel.m_8791_(ownerUUID);
            if (found instanceof LivingEntity livingOwner) {
                owner = livingOwner;
            }
        }
        
        // 如果创建者死亡，立即销毁
        if (owner == null || owner.m_21224_()) {
            this.m_146870_();
            return;
        }
        
        // 保持区域中心与创建者一致
        this.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        
        // 创建者持续回血
        if (this.f_19797_ % 20 == 0) { // 每秒回血一次
            owner.m_5634_(15.0f); // 每秒回复15点血量
        }
        
        // 对范围内的玩家施加减速和虚弱效果
        applyDebuffToPlayers();
    }
    
    private void applyDebuffToPlayers() {
        // A square box, not a circle: x and z span ±6 and y spans 1 below to 3 above the centre,
        // so a player near a corner, up to about 8.5 blocks away horizontally, is still caught.
        AABB boundingBox = new AABB(
            this.m_20185_() - ZONE_RADIUS, this.m_20186_() - 1, this.m_20189_() - ZONE_RADIUS,
            this.m_20185_() + ZONE_RADIUS, this.m_20186_() + 3, this.m_20189_() + ZONE_RADIUS
        );
        
        List<Player> players = this.m_9236_().m_6443_(Player.class, boundingBox, 
            player -> player.m_6084_() && !player.m_7500_() && !player.m_5833_());
        
        for (Player player : players) {
            // 施加减速和虚弱效果
            if (!player.m_21023_(MobEffects.f_19597_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 1, false, true));
            }
            if (!player.m_21023_(MobEffects.f_19613_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 30, 0, false, true));
            }
        }
    }
    
    /**
     * Separate damage entry that takes a raw amount: it does nothing on the client, lowers health
     * with no clamp, shows ten hit particles, and removes the zone once health is zero or below.
     */
    public void hurt(float damage) {
        if (this.m_9236_().f_46443_) return;
        
        this.health -= damage;
        
        // 受击时生成粒子效果
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // 在区域内随机位置生成受击粒子
            for (int i = 0; i < 10; i++) {
                // Angle and radius are both drawn uniformly, so particles cluster toward the
                // centre instead of spreading evenly over the disc.
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double radius = this.f_19796_.m_188500_() * ZONE_RADIUS;
                double particleX = this.m_20185_() + Math.cos(angle) * radius;
                double particleZ = this.m_20189_() + Math.sin(angle) * radius;
                double particleY = this.m_20186_() + this.f_19796_.m_188500_() * 2;
                // Sent through the ServerLevel with count 1 and zero spread, so each call places
                // one particle exactly at the chosen point with speed 0.1.
                serverLevel.m_8767_(ParticleTypes.f_123771_, 
                    particleX, particleY, particleZ, 1, 0, 0, 0, 0.1);
            }
        }
        
        if (this.health <= 0) {
            this.m_146870_();
        }
    }
    
    // Getters
    public float getHealth() {
        return this.health;
    }
    
    public float getMaxHealth() {
        return MAX_HEALTH;
    }
    
    public float getRadius() {
        return ZONE_RADIUS;
    }
    
    // Entity's required method - return bounding box for collision detection
    @Override
    public AABB m_20191_() {
        // Same box as the debuff search; change both together if the radius or the height range
        // changes.
        return new AABB(
            this.m_20185_() - ZONE_RADIUS, this.m_20186_() - 1, this.m_20189_() - ZONE_RADIUS,
            this.m_20185_() + ZONE_RADIUS, this.m_20186_() + 3, this.m_20189_() + ZONE_RADIUS
        );
    }
    
    // 可以被攻击
    @Override
    public boolean m_6087_() {
        return true;
    }
    
    @Override
    public boolean m_6097_() {
        return true;
    }
    
    @Override
    public boolean m_6051_() {
        return false;
    }
    
    @Override
    public boolean m_20145_() {
        return true;
    }
    
    public boolean m_20067_() {
        return true;
    }
    
    // Entity 基础方法实现
    @Override
    public void m_8097_() {
        // 不需要同步数据
    }
    
    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag compound) {
        // Each key is read only when present, so a missing key keeps the constructor default of
        // 100 health or 160 ticks.
        if (compound.m_128441_("health")) {
            this.health = compound.m_128457_("health");
        }
        if (compound.m_128441_("duration")) {
            this.duration = compound.m_128451_("duration");
        }
        if (compound.m_128403_("owner")) {
            this.ownerUUID = compound.m_128342_("owner");
        }
    }
    
    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag compound) {
        compound.m_128350_("health", this.health);
        compound.m_128405_("duration", this.duration);
        // The UUID is written only from a resolved owner, so a zone still waiting to relink after
        // loading saves no owner and is removed when next loaded.
        if (owner != null) {
            compound.m_128362_("owner", owner.m_20148_());
        }
    }
}
