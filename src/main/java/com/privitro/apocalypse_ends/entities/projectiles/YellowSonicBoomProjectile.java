/*
 * A straight sonic wave that moves 3 blocks per update along its facing for 40 updates. On the
 * client it draws a rotating particle ring; on the server it hits living entities ahead of it in a
 * box that widens with age. The owner constructors set no facing; they only place the wave at the
 * owner's x and z, raised by half of owner.m_20192_(). Every qualifying entity in a given update
 * is passed to onHit, which applies the DamageMode damage, a 100-tick effect and a push, and ends
 * the wave.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class YellowSonicBoomProjectile extends Projectile {

	public enum DamageMode {
		FIXED,//固定值
		PERCENT_10,//最大生命值10%直接扣血
		PERCENT_5_PHYS,//20+5%最大生命值直接扣血
		PERCENT_15_PHYS//30+15%最大生命值物理伤害
	}

	private LivingEntity owner;

	/**
	 * Read only in FIXED mode, where it deals 6.
	 */
	private float damage=6.0f;
	private DamageMode damageMode=DamageMode.FIXED;
	private int tickCount=0;
	private static final int MAX_TICKS=40;
	private static final float MAX_RADIUS=2.0f;
	
	public YellowSonicBoomProjectile(EntityType<? extends Projectile> entityType, Level level) {
		super(entityType,level);
		this.m_20242_(true);
		this.m_6842_(true);
	}
	public YellowSonicBoomProjectile(Level level, LivingEntity owner) {
		this(ModEntities.YELLOW_SONIC_BOOM.get(),level);
		this.owner=owner;
		this.damageMode=DamageMode.FIXED;
		this.m_6034_(owner.m_20185_(), owner.m_20186_()+owner.m_20192_()*0.5, owner.m_20189_());
	}
	
	public YellowSonicBoomProjectile(Level level, LivingEntity owner, DamageMode damageMode) {
		this(ModEntities.YELLOW_SONIC_BOOM.get(),level);
		this.owner=owner;
		this.damageMode=damageMode;
		this.m_6034_(owner.m_20185_(), owner.m_20186_()+owner.m_20192_()*0.5, owner.m_20189_());
	}
	
	public void m_8119_() {
		super.m_8119_();
		this.tickCount++;
		if(!this.m_9236_().f_46443_) {
			Vec3 dir=this.m_20154_();
			// Velocity is reset from the facing on each update, so the path is a straight line of
			// about 120 blocks over 40 updates.
			this.m_20256_(dir.m_82490_(3.0));
			Vec3 motion=this.m_20184_();
			this.m_6034_(this.m_20185_()+motion.f_82479_, this.m_20186_()+motion.f_82480_, this.m_20189_()+motion.f_82481_);
		}
		Level level=this.m_9236_();
		if(level.f_46443_) {
			spawnCylinderParticles();
		}else {
			checkHitEntities();
		}
		if(this.tickCount>=MAX_TICKS) {
			this.m_146870_();
		}
	}
	
	private void spawnCylinderParticles() {
		float radius=MAX_RADIUS;
		int count=24;
		double rotation=this.tickCount*0.5;
		for(int i=0;i<count;i++) {
			double angle=(2*Math.PI*i/count)+rotation;
			double x=this.m_20185_()+Math.cos(angle)*radius;
			double z=this.m_20189_()+Math.sin(angle)*radius;
			this.m_9236_().m_7106_(ParticleTypes.f_123809_, x, this.m_20186_()+1.5, z, 0, 0.02, 0);
			this.m_9236_().m_7106_(ParticleTypes.f_175827_, x, this.m_20186_()+0.5, z, 0, 0, 0);
			this.m_9236_().m_7106_(ParticleTypes.f_123745_,x, this.m_20186_()+1.2, z, 0, 0.01, 0);
			this.m_9236_().m_7106_(ParticleTypes.f_123744_, x, this.m_20186_()+0.3, z, 0, 0.02, 0);
		}
	}
	
	private void checkHitEntities() {
		// The half-width grows linearly with tickCount: 0.05 on the first update, 1.0 at update 20
		// and 2.0 at update 40. The vertical span stays at 2 below to 4 above.
		float progress=(float)this.tickCount/MAX_TICKS;
		float radius=MAX_RADIUS * progress;
		AABB area=new AABB(
				this.m_20185_()-radius,
				this.m_20186_()-2.0,
				this.m_20189_()-radius,
				this.m_20185_()+radius,
				this.m_20186_()+4.0,
				this.m_20189_()+radius
		);
		for(Entity entity:this.m_9236_().m_45933_(this, area)) {
			if(entity instanceof LivingEntity living && entity!=this.owner && isFrontFacing(entity)) {
				onHit(living);
			}
		}
	}
	private boolean isFrontFacing(Entity entity) {
		Vec3 dir=this.m_20154_();
		Vec3 toEntity=entity.m_20182_().m_82546_(this.m_20182_()).m_82541_();
		// A dot product above 0.3 accepts entities within about 72.5° of the facing, so entities
		// beside or behind the wave are skipped.
		return dir.m_82526_(toEntity)>0.3;
	}
	
	private void onHit(LivingEntity target) {
		// With no owner nothing is applied, but the wave still ends.
		if(this.owner!=null) {
			switch(this.damageMode) {
			// Subtracts from current health directly instead of dealing damage. A 100-health
			// target at 60 drops to 50 here, or to 35 under PERCENT_5_PHYS.
			case PERCENT_10:
				float pctDmg=target.m_21233_()*0.10f;
				target.m_21153_(target.m_21223_()-pctDmg);
				break;
			case PERCENT_5_PHYS:
				float pctDmg5=target.m_21233_()*0.05f;
				target.m_21153_(target.m_21223_()-(20.0f+pctDmg5));
				break;
			case PERCENT_15_PHYS:
				target.m_6469_(this.m_9236_().m_269111_().m_269299_(this, owner),30.0f+(target.m_21233_()*0.15f));
				break;
			case FIXED:
			default:
				target.m_6469_(this.m_9236_().m_269111_().m_269299_(this, owner), damage);
				break;
			}		
			target.m_7292_(new MobEffectInstance(MobEffects.f_216964_,100,0));
			// Adds a horizontal push of half a block per update away from the wave, plus 0.2
			// upward, to the target's existing motion.
			Vec3 knock=target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.5);
			target.m_20256_(target.m_20184_().m_82520_(knock.f_82479_, 0.2, knock.f_82481_));
		}
		this.m_146870_();
	}
	public void m_8097_() {}
	public boolean m_6097_() { return false; }
}
