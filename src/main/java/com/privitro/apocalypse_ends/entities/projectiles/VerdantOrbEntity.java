/*
 * A homing orb that, on each server update, flies at its target's mid-height with a small wobble.
 * It deals baseDamage plus percentDamage of the victim's maximum health and a 200-tick effect at
 * amplifier 2. A small orb hits the target once within 1.5 blocks and ends. A big orb (setBigOrb)
 * is faster, lives 200 updates instead of 100, and damages every non-allied entity touching its
 * box each update. It explodes with falloff damage once it sits in a solid block after its fifth
 * update. On the client the update only draws particles.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class VerdantOrbEntity extends Projectile {

	private LivingEntity target;
	private LivingEntity owner;
	private float baseDamage =15.0f;
	private float percentDamage=0.02f;
	private int orbType=0;
	private boolean isBigOrb=false;
	private int lifeTicks=0;
	private int maxLife=100;
	/**
	 * Lets a small orb deal only one hit; big orbs ignore it and hit on every contact.
	 */
	private boolean hasHit=false;
	
	public VerdantOrbEntity(EntityType<? extends Projectile> entityType, Level level) {
		super(entityType,level);
	}
	
	public void setTarget(LivingEntity target) {
		this.target=target;
	}
	public void setOwner(LivingEntity owner) {
		this.owner=owner;
	}
	public void setBaseDamage(float damage) {
		this.baseDamage=damage;
	}
	public void setPercentDamage(float percent) {
		this.percentDamage=percent;
	}
	public void setOrbType(int type) {
		this.orbType=type;
	}
	public void setBigOrb(boolean big) {
		this.isBigOrb=big;
		// Clearing the flag does not restore the 100-update life, so setBigOrb(true) followed by
		// setBigOrb(false) leaves maxLife at 200.
		if(big) this.maxLife=200;
	}
	
	@Override
	public void m_8097_() {
		
	}
	@Override
	public void m_8119_() {
		super.m_8119_();
		lifeTicks++;
		if(lifeTicks>maxLife) {
			this.m_146870_();
			return;
		}
		// Client copies return here after drawing particles, with the trail offset half a velocity
		// step behind, so homing, hits and the explosion run only on the server.
		if(this.f_19853_.f_46443_) {
			for(int i=0;i<3;i++) {
				this.f_19853_.m_7106_(ParticleTypes.f_123799_, this.m_20185_()+(this.f_19796_.m_188500_()-0.5)*0.3, this.m_20186_()+(this.f_19796_.m_188500_()-0.5)*0.3, this.m_20189_()+(this.f_19796_.m_188500_()-0.5)*0.3,(this.f_19796_.m_188500_()-0.5)*0.1,(this.f_19796_.m_188500_()-0.5)*0.1,(this.f_19796_.m_188500_()-0.5)*0.1);
			}
			if(this.f_19797_%2==0) {
				this.f_19853_.m_7106_(ParticleTypes.f_123749_, this.m_20185_()-this.m_20184_().f_82479_*0.5, this.m_20186_()-this.m_20184_().f_82480_*0.5, this.m_20189_()-this.m_20184_().f_82481_*0.5, 0.0, 0.0, 0.0);
			}
			return;
		}
		if(target==null||!target.m_6084_()) {
			this.m_146870_();
			return;
		}
		// Runs before moving and has no hasHit limit, so an entity that stays in the box for three
		// updates takes three hits.
		if(isBigOrb) {
			AABB box=this.m_20191_().m_82400_(0.5);
			List<LivingEntity> entities=this.f_19853_.m_6443_(LivingEntity.class,box,e->{
				if(!e.m_6084_())return false;
				if(e.m_19879_()==this.m_19879_())return false;
				if(owner!=null && e.m_19879_()==owner.m_19879_())return false;
				return !isAlly(e);
			});
			for(LivingEntity entity:entities) {
				hitEntity(entity);
			}
		}
		Vec3 currentPos=this.m_20182_();
		Vec3 targetPos=target.m_20182_().m_82520_(0, target.m_20206_()*0.5, 0);
		Vec3 direction=targetPos.m_82546_(currentPos).m_82541_();
		// Speed is in blocks per update. A wobble of at most 0.05 sideways and 0.02 vertically is
		// added, with its phase set by the entity id, so orbs launched together spread apart.
		double speed=isBigOrb?1.8:1.2;
		Vec3 velocity=direction.m_82490_(speed);
		velocity=velocity.m_82520_(Math.sin(lifeTicks*0.07+this.m_19879_()) * 0.05,Math.cos(lifeTicks*0.05+this.m_19879_()*0.5)*0.02,Math.cos(lifeTicks*0.07+this.m_19879_()*1.2) * 0.05);	
		this.m_20256_(velocity);
		this.m_6034_(this.m_20185_()+velocity.f_82479_, this.m_20186_()+velocity.f_82480_, this.m_20189_()+velocity.f_82481_);
		// A big orb neither hits nor ends here; it keeps following the target and only deals
		// damage through its box and the explosion.
		if(this.m_20270_(target)<1.5) {
			if(!this.isBigOrb) {
				hitEntity(target);
			}
		}
		
		// The lifeTicks>5 test means an orb inside a solid block during its first five updates
		// does not explode.
		if(this.isBigOrb && this.lifeTicks>5 && this.f_19853_.m_8055_(this.m_20183_()).m_280296_()) {
			explode();
			this.m_146870_();
		}
	}
	
	private void hitEntity(LivingEntity entity) {
		if(this.hasHit&&!this.isBigOrb)return;
		this.hasHit=true;
		// For example, baseDamage 15, percentDamage 0.02 and a 200-health victim give 15 + 4 = 19.
		float totalDamage=baseDamage+(entity.m_21233_()*percentDamage);
		entity.m_6469_(this.m_269291_().m_269425_(),totalDamage);
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_,200,2));
		if(this.f_19853_ instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_()+0.5, entity.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
			serverLevel.m_8767_(ParticleTypes.f_123799_, entity.m_20185_(), entity.m_20186_()+0.5f, entity.m_20189_(), 30, 1.0, 1.0, 1.0, 0.1);
		}
		if(!this.isBigOrb) {
			this.m_146870_();
		}
	}
	private void explode() {
		if(this.f_19853_ instanceof ServerLevel serverLevel) {
			AABB box=this.m_20191_().m_82400_(4.0);
			List<LivingEntity> entities=serverLevel.m_6443_(LivingEntity.class,box,e->{
				if(!e.m_6084_())return false;
				if(e.m_19879_()==this.m_19879_())return false;
				if(owner!=null && e.m_19879_()==owner.m_19879_())return false;
				return !isAlly(e);
			});
			for(LivingEntity entity:entities) {
				float distance=this.m_20270_(entity);
				// Falls off by 5 per block with a floor of 5: 30 at the centre, 20 at 2 blocks,
				// and 5 at 5 blocks or more, a distance the box's corners can reach.
				float damage=Math.max(5.0f,30.0f-(distance*5.0f));
				entity.m_6469_(this.m_269291_().m_269036_(this,owner), damage);
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_,200,2));
			}
			serverLevel.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 1.0, 1.0, 1.0, 1.0);
			serverLevel.m_8767_(ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 50, 2.0, 2.0, 2.0, 0.1);
			this.m_5496_(SoundEvents.f_11913_,2.0f,0.5f);
		}
		
	}
	private boolean isAlly(Entity entity) {
		if(this.owner instanceof VerdantApostleEntity apostle)
			return apostle.isAlly(entity);
		return false;
	}
	@Override
	public void m_5790_(EntityHitResult result) {
	}
	
	@Override
	public void m_8060_(BlockHitResult result) {
		
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		
	}
	@Override
	public void m_7380_(CompoundTag tag) {
		
	}
	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new ClientboundAddEntityPacket(this);
	}
}
