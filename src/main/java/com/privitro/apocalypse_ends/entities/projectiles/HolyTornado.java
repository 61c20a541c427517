/*
 * A tornado entity that hovers without gravity or block collision and, on the server, steers each
 * tick toward the owner's live attack target or else the nearest other living entity within 16
 * blocks. Every 5 ticks it burns, damages and pulls in anything within 4 blocks. All targeting,
 * damage-source and despawn checks read the owner through getOwner, which can restore it from a
 * saved UUID. The tornado is discarded when its tick count reaches totalLife or when its owner is
 * dead. fakeRemove respawns a fresh copy elsewhere, and remove ends it with a particle burst.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class HolyTornado extends Entity {
    /**
     * Width reported by m_6972_, and added to the 6.0 base of each damage pulse; with the default
     * 2.0 each hit deals 8.0.
     */
    private float size = 2.0F;
    private int lifespan = 1200;
    /**
     * Tick count at which m_8119_ discards the tornado; 1200 ticks is 60 seconds at 20 ticks per
     * second. Only setTotalLife changes it, and it is not saved.
     */
    private int totalLife = 1200;
    private float damage = 4.0F;
    /**
     * Cached owner, filled either by setOwner or lazily by getOwner from ownerUUID.
     */
    private LivingEntity owner;
    /**
     * UUID read from saved data; it is written back unchanged by m_7380_ if the owner never
     * resolves.
     */
    private java.util.UUID ownerUUID;

    public HolyTornado(EntityType<? extends HolyTornado> type, Level level) {
        super(type, level);
        // Turns off block collision and gravity, so the tornado moves only by the velocity set in
        // m_8119_.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public HolyTornado(Level level, LivingEntity shooter, double xPower, double yPower, double zPower, int power) {
        this(ModEntities.HOLY_TORNADO.get(), level);
        this.setOwner(shooter);
        this.setSize(2.0F);
    }

    public HolyTornado(Level level, double x, double y, double z) {
        this(ModEntities.HOLY_TORNADO.get(), level);
        this.m_6034_(x, y, z);
        this.setSize(2.0F);
    }

    public void m_8097_() {
    }

    public float getSize() {
        return this.size;
    }

    public void setSize(float size) {
        this.size = size;
    }
    /**
     * Once found, the entity is stored in owner, so the UUID lookup repeats only until it first
     * succeeds, and only on the server.
     */
    public LivingEntity getOwner() {
        // 读档后主人可能晚于龙卷加载，按UUID延迟找回
        if (this.owner == null && this.ownerUUID != null && this.f_19853_ instanceof net.minecraft.server.level.ServerLevel serverLevel
                && serverLevel.m_8791_(this.ownerUUID) instanceof LivingEntity living) this.owner = living;
        return this.owner;
    }


    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void m_8119_() {
        super.m_8119_();

        // Everything below runs only on the server.
        if (f_19853_.m_5776_()) return;
        this.f_19859_ = this.m_146908_();
        // Spins 5 degrees per tick; storing the previous yaw first lets rendering interpolate
        // between the two angles.
        this.m_146922_(this.m_146908_() + 5.0F);
        // the owner's live attack target, if the owner is a living mob
        LivingEntity hatredTarget = getOwner() instanceof net.minecraft.world.entity.Mob ownerMob && ownerMob.m_6084_()
                && ownerMob.m_5448_() != null && ownerMob.m_5448_().m_6084_() ? ownerMob.m_5448_() : null;
        // The owner's target takes priority; the 16-block search runs only when there is none.
        LivingEntity nearest = hatredTarget;
        if (nearest == null) {
            net.minecraft.world.phys.AABB box = this.m_20191_().m_82400_(16.0D);
            net.minecraft.world.entity.ai.targeting.TargetingConditions cond =
                    net.minecraft.world.entity.ai.targeting.TargetingConditions.m_148353_()
                    .m_26883_(16.0D)
                    .m_26888_(l -> l.m_6084_() && l != getOwner() && !(getOwner() != null && l.m_7307_(getOwner())));
            nearest = this.m_9236_().m_45963_(LivingEntity.class, cond, getOwner(),
                    this.m_20182_().f_82479_, this.m_20182_().f_82480_, this.m_20182_().f_82481_, box);
        }

        if (nearest != null) {
            double distSq = this.m_20280_(nearest);
            // Squared distance, so the tornado stops closing in within about 1.22 blocks (the
            // square root of 1.5) and hovers there.
            if (distSq > 1.5D) {
                net.minecraft.world.phys.Vec3 toT = nearest.m_20182_().m_82546_(this.m_20182_());
                // The vertical offset is dropped so the chase is horizontal; height is handled by
                // the ground clamp below.
                net.minecraft.world.phys.Vec3 dir = new net.minecraft.world.phys.Vec3(toT.f_82479_, 0.0D, toT.f_82481_);
                // Normalizing only a non-negligible length avoids dividing by zero when the target
                // is straight above or below.
                if (dir.m_82556_() > 1e-6) {
                    dir = dir.m_82541_();
                }

                // Phase of the side-to-side sway; at 0.15 per tick one full sine cycle takes about
                // 42 ticks.
                float t = this.f_19797_ * 0.15F;

                net.minecraft.world.phys.Vec3 perp = new net.minecraft.world.phys.Vec3(-dir.f_82481_, 0.0D, dir.f_82479_)
                        .m_82541_()
                        .m_82490_(Mth.m_14031_(t) * 1.2D);
                // Each tick moves 0.25 toward the target, up to 0.072 sideways (1.2 × 0.06 at the
                // sine peak) and 0.01 upward.
                net.minecraft.world.phys.Vec3 circularMove = dir.m_82490_(0.25D).m_82549_(perp.m_82490_(0.06D));
                circularMove = circularMove.m_82520_(0.0D, 0.01D, 0.0D);
                this.m_20256_(circularMove);
                this.f_19864_ = true;
                this.m_6478_(net.minecraft.world.entity.MoverType.SELF, this.m_20184_());
                double groundY = this.m_9236_().m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        (int) this.m_20185_(), (int) this.m_20189_());
                // Keeps the tornado at least 3 blocks above the highest motion-blocking, non-leaf
                // block of its column, since it cannot collide with terrain.
                double minY = groundY + 3.0D;
                if (this.m_20186_() < minY) {
                    this.m_6034_(this.m_20185_(), minY, this.m_20189_());

                    // Cuts vertical speed to a fifth after snapping up, so the clamp does not
                    // leave it climbing.
                    this.m_20334_(this.m_20184_().f_82479_, this.m_20184_().f_82480_ * 0.2D, this.m_20184_().f_82481_);
                }
            }
        }

        // Count 0 makes the random x/y/z values act as one particle's motion direction rather than
        // a spread.
        if (this.f_19797_ % 3 == 0) {
            ((net.minecraft.server.level.ServerLevel) this.f_19853_).m_8767_(net.minecraft.core.particles.ParticleTypes.f_123745_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    0,
                    (this.f_19796_.m_188500_() - 0.5D) * 0.5D,
                    this.f_19796_.m_188500_() * 0.5D,
                    (this.f_19796_.m_188500_() - 0.5D) * 0.5D,
                    1.0D);
        }
        if (this.f_19797_ % 20 == 0) {
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_11936_, 1.2F, 0.5F + this.f_19796_.m_188501_() * 0.4F);
        }
        // The 4-block inflated box is narrowed to a 4-block sphere by the squared-distance test
        // below. The owner's target is excluded here, so the entity being chased is not hit by the
        // pulse.
        if (this.f_19797_ % 5 == 0) {
            net.minecraft.world.phys.AABB aabb = this.m_20191_().m_82400_(4.0D);
            java.util.List<LivingEntity> ents = this.f_19853_.m_6443_(LivingEntity.class, aabb, e -> e != getOwner() && e != hatredTarget && !e.m_7306_(this) && e.m_6084_());
            for (LivingEntity e : ents) {
                if (e.m_20280_(this) < 16.0D) {
                    // The tornado is the direct cause and the owner, possibly null, the attacker;
                    // each pulse also sets 3 seconds of fire.
                    e.m_6469_(this.m_269291_().m_269104_(this, getOwner()), 6.0F + this.size);
                    e.m_20254_(3);
                    // Adds a pull of length 0.5 toward the tornado's centre onto the victim's
                    // current velocity.
                    net.minecraft.world.phys.Vec3 pull = this.m_20182_().m_82546_(e.m_20182_()).m_82541_().m_82490_(0.5D);
                    e.m_20256_(e.m_20184_().m_82549_(pull));
                    e.f_19864_ = true;
                    if (e instanceof net.minecraft.world.entity.player.Player p) {
                        p.m_36384_(true);
                    }
                }
            }
        }
        if (this.f_19797_ >= totalLife) {
            this.m_142687_(Entity.RemovalReason.DISCARDED);
        }

        // A dead owner ends the tornado; a missing or unloaded owner does not, because getOwner
        // then returns null.
        if (getOwner() != null && !getOwner().m_6084_()) {
            this.m_146870_();
        }
    }

    /**
     * The copy starts from tick 0 with the default 1200-tick life and 2.0 width, not this
     * tornado's values; only the owner carries over.
     */
    public void fakeRemove(double x,double y,double z){
        HolyTornado newTornado = new HolyTornado(f_19853_,x,y,z);
        newTornado.setOwner(this.getOwner());
        f_19853_.m_7967_(newTornado);
        this.m_146870_();
    }

    public void remove(){

        if (!f_19853_.m_5776_()) {
            net.minecraft.server.level.ServerLevel serverWorld = (net.minecraft.server.level.ServerLevel) f_19853_;

            // Each of the 200 particles starts within 0.4 blocks of the centre horizontally, with
            // a random horizontal speed of up to 4.
            for (int k = 0; k < 200; k++) {
                float radius = f_19796_.m_188501_() * 4.0F;
                float angle = f_19796_.m_188501_() * ((float) Math.PI * 2.0F);

                double xSpeed = Mth.m_14089_(angle) * radius;
                double ySpeed = 0.01D + f_19796_.m_188500_() * 0.5D;
                double zSpeed = Mth.m_14031_(angle) * radius;

                // 发射粒子
                serverWorld.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123745_,
                        this.m_20185_() + xSpeed * 0.1D,
                        this.m_20186_() + 0.3D,
                        this.m_20189_() + zSpeed * 0.1D,
                        1, // 粒子数量
                        xSpeed, ySpeed, zSpeed,
                        0.5D); // 粒子速度
            }
        }


        // Runs on both sides; only the server sends the burst.
        this.m_146870_();
    }

    @Deprecated
    public void hurtMobs(LivingEntity living) { }

    public void setTotalLife(int life) {
        this.totalLife = life;
    }

    /**
     * Only the owner UUID is persisted, falling back to the pending UUID so it survives repeated
     * saves before resolving. Size and totalLife are not written, so a loaded tornado has the
     * field defaults.
     */
    public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        if (this.owner != null) tag.m_128362_("Owner", this.owner.m_20148_());
        else if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
    }

    public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
    }

    public net.minecraft.world.entity.EntityDimensions m_6972_(net.minecraft.world.entity.Pose pose) {
        // Width follows size and height is fixed at 8 blocks; the bounding box used for the search
        // and damage boxes comes from this.
        return net.minecraft.world.entity.EntityDimensions.m_20398_(this.size, 8.0F);
    }

    public boolean m_5825_() {
        return true;
    }

    public boolean m_6094_() {
        return false;
    }
}
