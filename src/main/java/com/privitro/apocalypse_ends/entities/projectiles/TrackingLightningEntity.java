/*
 * A homing lightning bolt that closes on its target in one-block hops and strikes it, and
 * bystanders along the way, with lightning and damage. Callers set owner, target, damage and
 * maxLife through the setters; with no target it ends on its first update. Each m_8119_ call
 * counts lifeTicks, and on every 20th call (moveTimer) it aims at the target's mid-height and
 * steps or sidesteps. It then either calls hitTarget within 1.5 blocks, or moves and strikes
 * nearby non-allies. The tag overrides are empty, so none of these fields are written or read.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.entities.LightningApostleEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class TrackingLightningEntity extends Projectile {
	
	private LivingEntity owner;
	private LivingEntity target;
	private float damage = 5.0f;
	private int lifeTicks = 0;
	/**
	 * Compared with a strict greater-than, so the bolt ends on update maxLife+1, which is 201 by
	 * default.
	 */
	private int maxLife = 200;
	private int moveTimer = 0;
	
	public TrackingLightningEntity(EntityType<? extends Projectile> type, Level level) {
		super(type,level);
		this.m_20242_(true);
	}
	
	public void setOwner(LivingEntity owner) {
		this.owner=owner;
	}
	public void setTarget(LivingEntity target) {
		this.target=target;
	}
	public void setDamage(float damage) {
		this.damage=damage;
	}
	public void setMaxLife(int ticks) {
		this.maxLife=ticks;
	}
	
	@Override
	public void m_8097_() {
		
	}

	public void m_8119_() {
		super.m_8119_();
		lifeTicks++;
		
		if(lifeTicks>maxLife||target==null||!target.m_6084_()) {
			m_146870_();
			return;
		}
		moveTimer++;
		// With the default maxLife, hops fall on lifeTicks 20, 40 ... 200. That gives at most ten
		// one-block steps, so a target farther than about 11.5 blocks is never reached.
		if(moveTimer>=20) {
			moveTimer=0;
			Vec3 currentPos=this.m_20182_();
			Vec3 targetPos=target.m_20182_().m_82520_(0,target.m_20206_()*0.5,0);
			Vec3 direction=targetPos.m_82546_(currentPos).m_82541_();
			double distance=1.0;
			Vec3 newPos=currentPos.m_82549_(direction.m_82490_(distance));
			BlockPos checkPos=BlockPos.m_274446_(newPos);
			// Blocked ahead: try eight directions around the current position
			if(f_19853_.m_8055_(checkPos).m_280296_()) {
				// Probes 0°, 45° ... 315° one block out on the horizontal plane and takes the
				// first non-solid cell; if all eight are solid, newPos stays the blocked cell
				// ahead.
				for(int i=0;i<8;i++) {
					double angle=(Math.PI*2)*(i/8.0);
					Vec3 testPos=currentPos.m_82520_(Math.cos(angle)*1.0, 0, Math.sin(angle)*1.0);
					if(!f_19853_.m_8055_(BlockPos.m_274446_(testPos)).m_280296_()) {
						newPos=testPos;
						break;
					}
				}
			}
			// Tested on the chosen hop position, so a hop landing within 1.5 blocks strikes and
			// ends the bolt without moving it there.
			if(newPos.m_82554_(targetPos)<1.5) {
				hitTarget(target);
				this.m_146870_();
				return;
			}
			this.m_6034_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
			if(f_19853_ instanceof ServerLevel serverLevel) {
				Vec3 motion=newPos.m_82546_(currentPos).m_82541_();
				for(int i=0;i<10;i++) {
					float t=i/10.0f;
					Vec3 particlePos=currentPos.m_165921_(newPos, t);
					((ServerLevel)f_19853_).m_8767_(ParticleTypes.f_175830_, particlePos.f_82479_+(f_19796_.m_188500_()-0.5)*0.2, particlePos.f_82480_+(f_19796_.m_188500_()-0.5)*0.2, particlePos.f_82481_+(f_19796_.m_188500_()-0.5)*0.2, 0, 0, 0, 0, 0.05);
				}
			}
			AABB box=this.m_20191_().m_82400_(1.0);
			// Each bystander is struck once per hop; the target is filtered out here and only
			// takes damage through the distance test above.
			List<LivingEntity> entities=f_19853_.m_6443_(LivingEntity.class, box, e->e!=owner && e!=target && e.m_6084_() && !isAlly(e));
			for(LivingEntity entity:entities) {
				if(entity==target)continue;
				hitTarget(entity);
			}
		}
		if(f_19853_ instanceof ServerLevel serverLevel && f_19797_%2==0) {
			serverLevel.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0, 0, 0.1);
		}
	}
	/**
	 * Drops from the victim's cell while it is empty and above the minimum height, then steps up
	 * one. A victim at y 70 over ground at y 64 gets the bolt at y 65.
	 */
	private void hitTarget(LivingEntity target) {
		if(f_19853_ instanceof ServerLevel serverLevel) {
			BlockPos pos=target.m_20183_();
			while(pos.m_123342_()>f_19853_.m_141937_()&&f_19853_.m_46859_(pos)) {
				pos=pos.m_7495_();
			}
			pos=pos.m_7494_();
			for(int i=0;i<30;i++) {
				double theta=f_19796_.m_188500_()*Math.PI*2;
				double r=0.5+f_19796_.m_188500_()*1.0;
				double px=pos.m_123341_()+0.5+Math.cos(theta)*r;
				double pz=pos.m_123343_()+0.5+Math.sin(theta)*r;
				serverLevel.m_8767_(ParticleTypes.f_175830_, px, pos.m_123342_()+0.5, pz, 0, 0, 0.1, 0, 0.05);
			}
			LightningBolt lightning=new LightningBolt(EntityType.f_20465_, f_19853_);
			lightning.m_6027_(pos.m_123341_()+0.5, pos.m_123342_(), pos.m_123343_()+0.5);
			serverLevel.m_7967_(lightning);
		}
		// This sits outside the server check, so damage and sound run on whichever side calls
		// hitTarget.
		target.m_6469_(this.m_269291_().m_269548_(),this.damage);
		this.m_5496_(SoundEvents.f_12090_,1.0f,0.8f);
	}
	
	/**
	 * Any owner that is not a LightningApostleEntity, including null, has no allies here.
	 */
	private boolean isAlly(Entity entity) {
		if(this.owner instanceof LightningApostleEntity apostle)
			return apostle.isAlly(entity);
		return false;
	}
	
	@Override
	public void m_5790_(EntityHitResult result) {
		//no onHit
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
