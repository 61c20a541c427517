/*
 * Runs a short-lived, invisible ring that counts its own ticks and moves through timed phases: it
 * holds still, then on the server turns and climbs, then fires repeated volleys of two kinds of
 * wither skull in random upward directions. Both sides advance the tick counter. The client only
 * draws a turning circle of particles whose style changes after the first phase, while only the
 * server moves the ring and spawns skulls. The counter and the rotation go into saved data, so a
 * reloaded ring picks up in the same phase.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.PilgrimageWitherSkullEntity;
import com.privitro.apocalypse_ends.entities.projectiles.PromotionWitherSkullEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Law Ring Entity
 * Ring that launches wither skulls
 * Phase1: first 20 ticks, display only
 * Phase2: ticks 21-40, rotate and move up
 * Phase3: from tick 50, fire wither skulls every 4 ticks until removed after 270 ticks
 */
public class LawRingEntity extends Entity {
    
    /**
     * The phase limits are inclusive tick counts compared with lifeTicks after it has been
     * incremented, so phase one covers ticks 1 to 20 and phase two covers ticks 21 to 40. Ticks 41
     * to 49 match no branch, and the ring just waits.
     */
    private static final int PHASE1_TICKS = 20;    // Phase1: stay still, display
    private static final int PHASE2_TICKS = 40;    // Phase2: rotate + move up
    private static final int LAUNCH_START_TICKS = 50;  // Start launching at 50 ticks
    /**
     * This is checked before any other tick work, so tick 270 is the last tick that can launch
     * skulls and tick 271 removes the ring.
     */
    private static final int TOTAL_LIFE_TICKS = 270;   // Removed after this many ticks
    private static final float RING_RADIUS = 1.5F;       // 1.5 block radius ring
    private static final double UP_SPEED = 0.5;        // Phase2: 0.5 block/tick
    private static final float SKULL_VELOCITY = 1.5F;

	public int getLifeTicks() { return lifeTicks; }
    
    private int lifeTicks = 0;
    private LivingEntity caster;
	private float rotation = 0.0f; // Rotation angle applied during Phase2
    /**
     * Each ring draws its launch angles from its own random source rather than from the level's.
     */
    private RandomSource random = RandomSource.m_216327_();
    
    public LawRingEntity(EntityType<? extends Entity> type, Level level) {
        super(type, level);
        this.m_20242_(true);  // No gravity
        this.m_6842_(true);   // Invisible
        // Rotation will be controlled manually
    }
    
    /**
     * Passes the registered ring type to the first constructor, then stores the caster.
     */
    public LawRingEntity(Level level, LivingEntity caster) {
        this(ModEntities.LAW_RING.get(), level);
        this.caster = caster;
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        // The increment comes first, so the first tick the phase checks see is 1, not 0.
        lifeTicks++;
        
        // Remove after full lifetime
        if (lifeTicks > TOTAL_LIFE_TICKS) {
            this.m_146870_();
            return;
        }
        
        // Client side: spawn particles for display
        if (this.m_9236_().f_46443_) {
            // This runs on the client copy of the ring, which keeps its own count and uses it to
            // choose the particle style.
            spawnRingParticles();
        }
        
        // Server side: logic
        if (!this.m_9236_().f_46443_) {
            // Phase1 (1-20): Stay still, display
            if (lifeTicks <= PHASE1_TICKS) {
                // Particles handle the display, no movement in phase1
            }
            // Phase2 (21-40): Rotate and move up
            else if (lifeTicks <= PHASE2_TICKS) {
                // ~9 degrees per tick
                rotation += 0.157f;
                // rotation grows by 0.157 on each tick of phase two, so after its 20 ticks it has
                // reached about 3.14.
                this.m_146922_(rotation);
                
                // Move up
                Vec3 velocity = new Vec3(0.0, UP_SPEED, 0.0);
                this.m_20256_(velocity);
                // The position is also moved directly by UP_SPEED, so the ring climbs 0.5 per tick
                // and ends phase two 10 blocks above its starting height.
                this.m_146884_(this.m_20182_().m_82520_(0.0, UP_SPEED, 0.0));
            }
            // Phase3 (50+): launch skulls
            else if (lifeTicks >= LAUNCH_START_TICKS) {
                // Launch skulls every 4 ticks
                if (lifeTicks % 4 == 0) {
                    // The first multiple of 4 at or after 50 is 52, so volleys fire at 52, 56 and
                    // so on up to 268. That makes 55 volleys of 12 skulls each, 660 skulls in all.
                    launchSkulls();
                }
            }
        }
    }
    
    private void spawnRingParticles() {
		// Places 36 points 2π/36 apart on a circle of radius 1.2. Adding lifeTicks × 0.3 to every
		// angle turns the whole circle a little each tick.
		float radius = RING_RADIUS * 0.8f;
		int particleCount = 36;
		
        // Rotation animation for particles
		double rotationSpeed = this.lifeTicks * 0.3;
        
		for (int i = 0; i < particleCount; i++) {
			double angle = (2 * Math.PI * i / particleCount) + rotationSpeed;
			double offsetX = Math.cos(angle) * radius;
			double offsetZ = Math.sin(angle) * radius;
			
            // Calculate particle position
			Vec3 particlePos = this.m_20182_().m_82520_(offsetX, 0, offsetZ);
			
            // Phase one draws two particles per point, one at ring height and one 0.5 above it.
            // Later phases draw three per point, at 0, 0.2 and 0.4 above.
            if (lifeTicks <= PHASE1_TICKS) {
                // Phase1 particles
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123809_,
                    particlePos.f_82479_,
                    particlePos.f_82480_,
                    particlePos.f_82481_,
                    0.0, 0.02, 0.0
                );
                
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123809_,
                    particlePos.f_82479_,
                    particlePos.f_82480_ + 0.5,
                    particlePos.f_82481_,
                    0.0, 0.0, 0.0
                );
            } else {
                // Phase2/3 particles
                this.m_9236_().m_7106_(
                    ParticleTypes.f_175827_,
                    particlePos.f_82479_,
                    particlePos.f_82480_,
                    particlePos.f_82481_,
                    0.0, 0.02, 0.0
                );
                
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123746_,
                    particlePos.f_82479_,
                    particlePos.f_82480_ + 0.2,
                    particlePos.f_82481_,
                    0.0, 0.01, 0.0
                );
                
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123810_,
                    particlePos.f_82479_,
                    particlePos.f_82480_ + 0.4,
                    particlePos.f_82481_,
                    0.0, 0.01, 0.0
                );
            }
        }
    }
    
    private void launchSkulls() {
        // Launch skulls from elevated position
        Vec3 launchPos = this.m_20182_().m_82520_(0, 0.5, 0);
        
        // Launch 10 Pilgrimage Wither Skulls
        for (int i = 0; i < 10; i++) {
            // The yaw is uniform over a full turn. pitch lies between -0.26 and -1.02, and vy is
            // its negated sine, so every skull heads upward. Its vertical part runs from about
            // 0.26 to 0.85, and its horizontal part from about 0.97 down to 0.52, which keeps the
            // direction at unit length.
            double angle = random.m_188500_() * 2 * Math.PI;
			double pitch = -(0.26D + random.m_188500_() * 0.76D);
			double vx = Math.cos(pitch) * Math.cos(angle);
			double vy = -Math.sin(pitch);
			double vz = Math.cos(pitch) * Math.sin(angle);
            
            PilgrimageWitherSkullEntity skull = ModEntities.PILGRIMAGE_WITHER_SKULL.get().m_20615_(this.m_9236_());
            // If the type's factory returns null, only that skull is skipped and the rest of the
            // volley still fires.
            if (skull != null) {
                skull.m_146884_(launchPos);
                skull.m_6686_(vx, vy, vz, SKULL_VELOCITY, 1.0F);
                this.m_9236_().m_7967_(skull);
            }
        }
        
        // 2 Promotion Wither Skulls
        for (int i = 0; i < 2; i++) {
            double angle = random.m_188500_() * 2 * Math.PI;
			double pitch = -(0.26D + random.m_188500_() * 0.76D);
			double vx = Math.cos(pitch) * Math.cos(angle);
			double vy = -Math.sin(pitch);
			double vz = Math.cos(pitch) * Math.sin(angle);
            
            // Uses the same direction rule as the first loop, applied to the two skulls of the
            // second kind.
            PromotionWitherSkullEntity skull = ModEntities.PROMOTION_WITHER_SKULL.get().m_20615_(this.m_9236_());
            if (skull != null) {
                skull.m_146884_(launchPos);
                skull.m_6686_(vx, vy, vz, SKULL_VELOCITY, 1.0F);
                this.m_9236_().m_7967_(skull);
            }
        }
    }
    
    @Override
    public void m_8097_() {
        // No synced data needed
    }
    
    @Override
    public void m_7378_(CompoundTag compound) {
        // These keys must match the ones written in m_7380_. Restoring lifeTicks puts a reloaded
        // ring back at the same point in its phases.
        this.lifeTicks = compound.m_128451_("LifeTicks");
		this.rotation = compound.m_128457_("Rotation");
    }
    
    @Override
    public void m_7380_(CompoundTag compound) {
        compound.m_128405_("LifeTicks", this.lifeTicks);
		compound.m_128350_("Rotation", this.rotation);
    }
    
    @Override
    public boolean m_6097_() {
        return false;
    }
}
