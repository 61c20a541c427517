// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity (no registry serves the host).
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

/**
 * Imitates the base entity: position, box, rotation and motion, synced data with shared flag bits,
 * a simple fire and removal model, riding links and NBT save and load. Subclasses register their
 * synced fields in m_8097_, which the constructor calls after the base fields, and add their own
 * NBT through m_7378_ and m_7380_.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /**
     * One damage-source set is shared by every entity here, whereas Minecraft takes it from the
     * entity's level.
     */
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Integer> DATA_AIR_SUPPLY_ID = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135032_);
    private static final EntityDataAccessor<Boolean> DATA_CUSTOM_NAME_VISIBLE = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SILENT = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Pose> DATA_POSE = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135043_);
    private static final EntityDataAccessor<Integer> DATA_TICKS_FROZEN = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135028_);

    private final EntityType<?> type;
    protected int f_19848_ = ENTITY_COUNTER.incrementAndGet();
    public Level f_19853_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    private Vec3 position = Vec3.f_82478_;
    public BlockPos f_19826_ = new BlockPos(0, 0, 0);
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private AABB bb;
    private boolean onGround;
    public boolean f_19862_, f_19863_, f_19864_, f_19811_, f_19794_, f_19803_ = true;
    public Entity.RemovalReason f_146795_;
    public float f_19867_, f_19787_, f_19788_, f_19789_;
    public float f_19793_ = 0.6F;
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public int f_19831_ = -1;
    public int f_19802_;
    public int f_19851_;
    public final SynchedEntityData f_19804_;
    public EntityDimensions f_19815_;
    public float f_19816_;
    protected UUID f_19820_ = UUID.randomUUID();
    protected String f_19821_ = this.f_19820_.toString();
    public boolean f_146808_, f_146809_;
    public BlockState f_185934_;
    public EntityInLevelCallback f_146801_;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean invulnerable;
    private int portalCooldown;
    private CompoundTag persistentData;
    public boolean isAddedToWorld;
    public boolean canUpdate = true;
    private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.f_19815_ = type.m_20680_();
        this.bb = new AABB(0, 0, 0, 0, 0, 0);
        this.m_6034_(0.0, 0.0, 0.0);
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(DATA_SHARED_FLAGS_ID, (byte) 0);
        this.f_19804_.m_135372_(DATA_AIR_SUPPLY_ID, this.m_6062_());
        this.f_19804_.m_135372_(DATA_CUSTOM_NAME_VISIBLE, false);
        this.f_19804_.m_135372_(DATA_CUSTOM_NAME, Optional.empty());
        this.f_19804_.m_135372_(DATA_SILENT, false);
        this.f_19804_.m_135372_(DATA_NO_GRAVITY, false);
        this.f_19804_.m_135372_(DATA_POSE, Pose.STANDING);
        this.f_19804_.m_135372_(DATA_TICKS_FROZEN, 0);
        this.m_8097_();
        this.f_19816_ = this.m_6380_(Pose.STANDING, this.f_19815_);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return f_19853_; }
    public MinecraftServer m_20194_() { return f_19853_ == null ? null : f_19853_.m_7654_(); }
    public int m_19879_() { return f_19848_; }
    public void m_20234_(int id) { this.f_19848_ = id; }
    public UUID m_20148_() { return f_19820_; }
    public String m_20149_() { return f_19821_; }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; this.f_19821_ = uuid.toString(); }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return DAMAGE_SOURCES; }
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }
    public boolean equals(Object o) { return o instanceof Entity e && e.f_19848_ == f_19848_; }
    public int hashCode() { return f_19848_; }
    public String toString() { return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + f_19848_ + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]"; }

    // ---- position, rotation, motion, box
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return f_19826_; }
    public BlockPos m_20097_() { return BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_()); }
    public double m_20227_(double f) { return m_20186_() + m_20206_() * f; }
    public double m_20187_() { return m_20227_(f_19796_.m_188500_()); }
    public double m_20208_(double f) { return m_20185_() + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * f; }
    public double m_20262_(double f) { return m_20189_() + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * f; }
    public double m_20188_() { return m_20186_() + f_19816_; }
    public float m_20192_() { return f_19816_; }
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public Vec3 m_20299_(float partial) {
        return new Vec3(lerp(partial, f_19854_, m_20185_()), lerp(partial, f_19855_, m_20186_()) + f_19816_, lerp(partial, f_19856_, m_20189_()));
    }
    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public Vec3 m_20318_(float partial) { return new Vec3(lerp(partial, f_19854_, m_20185_()), lerp(partial, f_19855_, m_20186_()), lerp(partial, f_19856_, m_20189_())); }
    /**
     * Unlike Minecraft, a position change here never calls the level callback's move hook.
     */
    public final void m_20343_(double x, double y, double z) {
        if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
            position = new Vec3(x, y, z);
            f_19826_ = BlockPos.m_274561_(x, y, z);
        }
    }
    public void m_6034_(double x, double y, double z) { m_20343_(x, y, z); m_20011_(m_142242_()); }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_20219_(Vec3 v) { m_6027_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); }
    public void m_20035_(BlockPos p, float yRot, float xRot) { m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, yRot, xRot); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_20343_(x, y, z); f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        m_146922_(yRot); m_146926_(xRot); f_19859_ = yRot; f_19860_ = xRot; m_20011_(m_142242_());
    }
    public void m_19890_(double x, double y, double z, float yRot, float xRot) {
        double cx = Math.max(-3.0E7, Math.min(3.0E7, x)), cz = Math.max(-3.0E7, Math.min(3.0E7, z));
        f_19854_ = cx; f_19855_ = y; f_19856_ = cz; m_6034_(cx, y, cz); m_146922_(yRot % 360.0F); m_146926_(Mth.m_14036_(xRot, -90.0F, 90.0F) % 360.0F);
        f_19859_ = m_146908_(); f_19860_ = m_146909_();
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); }
    /**
     * Crossing levels adds the copy as a fresh entity through m_7967_, where Minecraft uses its
     * teleport-specific add.
     */
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<RelativeMovement> rel, float yRot, float xRot) {
        float y2 = Mth.m_14177_(yRot), x2 = Mth.m_14177_(xRot);
        if (level == f_19853_) { m_7678_(x, y, z, y2, x2); m_5616_(y2); return true; }
        m_19877_();
        Entity copy = m_6095_().m_20615_(level);
        if (copy == null) return false;
        copy.m_20361_(this);
        copy.m_7678_(x, y, z, y2, x2);
        copy.m_5616_(y2);
        m_142467_(Entity.RemovalReason.CHANGED_DIMENSION);
        level.m_7967_(copy);
        return true;
    }
    public void m_20361_(Entity other) {
        CompoundTag tag = other.m_20240_(new CompoundTag());
        tag.m_128473_("Dimension");
        m_20258_(tag);
        this.portalCooldown = other.portalCooldown;
    }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float v) { if (Float.isFinite(v)) yRot = v; }
    public void m_146926_(float v) { if (Float.isFinite(v)) xRot = v; }
    public float m_6080_() { return 0.0F; }
    public void m_5616_(float v) {}
    public void m_5618_(float v) {}
    public float m_213816_() { return m_146908_(); }
    public Direction m_6350_() { int i = Math.floorMod((int) Math.floor(m_146908_() / 90.0 + 0.5), 4); return i == 0 ? Direction.SOUTH : i == 1 ? Direction.WEST : i == 2 ? Direction.NORTH : Direction.EAST; }
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F), yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.m_14089_(yaw), sinYaw = Mth.m_14031_(yaw), cosPitch = Mth.m_14089_(pitch), sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }
    public Vec3 m_20154_() { return m_20171_(m_146909_(), m_146908_()); }
    public Vec3 m_20252_(float partial) { return m_20171_(m_5686_(partial), m_5675_(partial)); }
    public float m_5686_(float partial) { return partial == 1.0F ? m_146909_() : Mth.m_14179_(partial, f_19860_, m_146909_()); }
    public float m_5675_(float partial) { return partial == 1.0F ? m_146908_() : Mth.m_14179_(partial, f_19859_, m_146908_()); }
    public Vec3 m_20156_() { return m_20171_(0.0F, m_146908_()); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    /**
     * Scales the current motion once and leaves fall distance alone; Minecraft instead stores the
     * factor for the next move and resets fall distance.
     */
    public void m_7601_(net.minecraft.world.level.block.state.BlockState state, Vec3 factor) { this.deltaMovement = new Vec3(deltaMovement.f_82479_ * factor.f_82479_, deltaMovement.f_82480_ * factor.f_82480_, deltaMovement.f_82481_ * factor.f_82481_); }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) { m_20256_(m_20184_().m_82520_(x, y, z)); this.f_19811_ = true; }
    /** A player's box touches this entity (each player tick): items and experience orbs are picked up. */
    public void m_6123_(Player player) {}
    public void m_7334_(Entity other) {
        if (m_20365_(other) || other.f_19794_ || f_19794_) return;
        double dx = other.m_20185_() - m_20185_(), dz = other.m_20189_() - m_20189_();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d); dx /= d; dz /= d;
            double k = Math.min(1.0, 1.0 / d) * 0.05;
            dx *= k; dz *= k;
            if (!m_20160_()) m_5997_(-dx, 0.0, -dz);
            if (!other.m_20160_()) other.m_5997_(dx, 0.0, dz);
        }
    }
    /** Moves by delta, stopped axis by axis by the blocks' collision shapes (no physics: straight through); a stopped axis loses its motion, a fall stopped from below lands (onGround, fall distance reset); then the blocks the box is inside. */
    public void m_6478_(MoverType type, Vec3 delta) {
        // Unlike Minecraft, there is no step-up, no stopping at edges while sneaking and no
        // stuck-speed factor, and collide sees only block boxes, not the world border or other
        // entities' shapes.
        Vec3 moved = f_19794_ || f_19853_ == null ? delta : collide(delta);
        if (moved.m_82556_() > 0.0) {
            m_6034_(m_20185_() + moved.f_82479_, m_20186_() + moved.f_82480_, m_20189_() + moved.f_82481_);
            float dist = (float) moved.m_82553_();
            this.f_19787_ += dist * 0.6F; this.f_19788_ += dist;
        }
        if (f_19794_ || f_19853_ == null) return;
        boolean hitX = moved.f_82479_ != delta.f_82479_, hitZ = moved.f_82481_ != delta.f_82481_;
        this.f_19862_ = hitX || hitZ;
        this.f_19863_ = moved.f_82480_ != delta.f_82480_;
        if (delta.f_82480_ != 0.0) m_6853_(f_19863_ && delta.f_82480_ < 0.0);
        if (m_20096_()) f_19789_ = 0.0F; else if (moved.f_82480_ < 0.0) f_19789_ -= (float) moved.f_82480_;
        if (f_19862_ || f_19863_) { Vec3 m = m_20184_(); m_20334_(hitX ? 0.0 : m.f_82479_, f_19863_ ? 0.0 : m.f_82480_, hitZ ? 0.0 : m.f_82481_); }
        m_20101_();
    }
    /** The part of delta the box can go through the level's blocks: Y first, then the larger of X and Z. */
    private Vec3 collide(Vec3 d) {
        AABB box = m_20191_();
        List<AABB> walls = f_19853_.blockCollisions(box.m_82369_(d));
        if (walls.isEmpty()) return d;
        double dy = clip(1, box, walls, d.f_82480_);
        box = box.m_82386_(0.0, dy, 0.0);
        boolean zFirst = Math.abs(d.f_82479_) < Math.abs(d.f_82481_);
        double dz = zFirst ? clip(2, box, walls, d.f_82481_) : 0.0;
        if (zFirst) box = box.m_82386_(0.0, 0.0, dz);
        double dx = clip(0, box, walls, d.f_82479_);
        if (!zFirst) dz = clip(2, box.m_82386_(dx, 0.0, 0.0), walls, d.f_82481_);
        return new Vec3(dx, dy, dz);
    }
    private static double lo(AABB b, int axis) { return axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_; }
    private static double hi(AABB b, int axis) { return axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_; }
    /** How far the box goes along one axis (0 x, 1 y, 2 z) before it meets a wall it overlaps on the other two; walls it is already inside do not stop it. */
    private static double clip(int axis, AABB box, List<AABB> walls, double d) {
        for (AABB w : walls) {
            if (Math.abs(d) < 1.0E-7) return 0.0;
            boolean across = true;
            for (int o = 0; o < 3 && across; o++) across = o == axis || hi(w, o) - 1.0E-7 > lo(box, o) && lo(w, o) + 1.0E-7 < hi(box, o);
            if (!across) continue;
            if (d > 0.0 && lo(w, axis) >= hi(box, axis) - 1.0E-7) d = Math.min(d, lo(w, axis) - hi(box, axis));
            else if (d < 0.0 && hi(w, axis) <= lo(box, axis) + 1.0E-7) d = Math.max(d, hi(w, axis) - lo(box, axis));
        }
        return d;
    }
    /** Block#entityInside for every block the box is in. */
    protected void m_20101_() {
        AABB b = m_20191_();
        Level level = f_19853_;
        int x0 = Mth.m_14107_(b.f_82288_ + 1.0E-7), y0 = Mth.m_14107_(b.f_82289_ + 1.0E-7), z0 = Mth.m_14107_(b.f_82290_ + 1.0E-7);
        int x1 = Mth.m_14107_(b.f_82291_ - 1.0E-7), y1 = Math.min(Mth.m_14107_(b.f_82292_ - 1.0E-7), level.topBlockY()), z1 = Mth.m_14107_(b.f_82293_ - 1.0E-7);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = level.m_8055_(p);
            if (!s.m_60795_()) s.m_60734_().m_7892_(s, level, p, this);
            if (m_213877_() || f_19853_ != level) return;
        }
    }
    public AABB m_20191_() { return bb; }
    public final void m_20011_(AABB box) { this.bb = box; }
    protected AABB m_142242_() { return f_19815_.m_20384_(position); }
    public AABB m_6921_() { return m_20191_(); }
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /**
     * No Forge size event fires, and the entity is never nudged out of blocks when its box grows;
     * Minecraft moves a grown non-player entity on the server so it does not end up inside blocks.
     */
    public void m_6210_() {
        EntityDimensions old = f_19815_, now = m_6972_(m_20089_());
        this.f_19815_ = now;
        this.f_19816_ = m_6380_(m_20089_(), now);
        m_20011_(now.m_20384_(position));
    }
    public float m_20205_() { return f_19815_.f_20377_; }
    public float m_20206_() { return f_19815_.f_20378_; }
    public Pose m_20089_() { return f_19804_.m_135370_(DATA_POSE); }
    public void m_20124_(Pose p) { f_19804_.m_135381_(DATA_POSE, p); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean v) { this.onGround = v; }
    public float m_20270_(Entity e) { float dx = (float) (m_20185_() - e.m_20185_()), dy = (float) (m_20186_() - e.m_20186_()), dz = (float) (m_20189_() - e.m_20189_()); return (float) Math.sqrt(dx * dx + dy * dy + dz * dz); }
    public double m_20275_(double x, double y, double z) { double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z; return dx * dx + dy * dy + dz * dz; }
    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public boolean m_7306_(Entity e) { return this == e; }
    public void m_217006_(double x, double y, double z) {}
    public boolean m_5833_() { return false; }
    public boolean m_19950_(Entity e, double d) { return m_20280_(e) < d * d; }

    // ---- ticking
    public void m_8119_() { m_6075_(); }
    /**
     * Lacks Minecraft's base-tick steps for leaving a removed vehicle, portals, water and lava,
     * and the fire countdown here also runs on the client, which Minecraft clears there instead.
     */
    public void m_6075_() {
        this.f_19854_ = m_20185_(); this.f_19855_ = m_20186_(); this.f_19856_ = m_20189_();
        this.f_19790_ = f_19854_; this.f_19791_ = f_19855_; this.f_19792_ = f_19856_;
        this.f_19867_ = f_19787_; this.f_19860_ = m_146909_(); this.f_19859_ = m_146908_();
        if (f_19851_ > 0) f_19851_--;
        if (portalCooldown > 0) portalCooldown--;
        if (f_19831_ > 0) {
            if (m_5825_()) { f_19831_ -= 4; if (f_19831_ < 0) m_20095_(); }
            else { if (f_19831_ % 20 == 0) m_6469_(m_269291_().m_269549_(), 1.0F); f_19831_--; }
        }
        if (!f_19853_.m_5776_()) m_146868_(f_19831_ > 0);
        m_146871_();
        this.f_19803_ = false;
    }
    protected void m_6088_() { m_146870_(); }
    public void m_146871_() { if (m_20186_() < f_19853_.m_141937_() - 64) m_6088_(); }
    public int m_6101_() { return 1; }
    /**
     * No fire-protection reduction is applied, unlike Minecraft for living entities.
     */
    public void m_20254_(int seconds) { int t = seconds * 20; if (f_19831_ < t) m_7311_(t); }
    public void m_7311_(int ticks) { this.f_19831_ = ticks; }
    public int m_20094_() { return f_19831_; }
    public void m_252836_() { m_7311_(0); }
    public void m_20095_() { m_252836_(); }
    public boolean m_6060_() { return !m_5825_() && (f_19831_ > 0 || getSharedFlag(0)); }
    public void m_146868_(boolean v) { setSharedFlag(0, v); }
    public boolean m_5825_() { return m_6095_().m_20672_(); }
    public boolean m_6051_() { return m_6060_(); }
    public int m_146888_() { return f_19804_.m_135370_(DATA_TICKS_FROZEN); }
    public void m_146917_(int t) { f_19804_.m_135381_(DATA_TICKS_FROZEN, t); }
    public int m_20146_() { return f_19804_.m_135370_(DATA_AIR_SUPPLY_ID); }
    public void m_20301_(int v) { f_19804_.m_135381_(DATA_AIR_SUPPLY_ID, v); }
    public int m_6062_() { return 300; }
    public boolean m_20077_() { return false; }
    public boolean m_20069_() { return false; }
    public boolean m_20070_() { return false; }
    public boolean m_5830_() { return false; }

    // ---- fluid, portal and misc hooks (no fluids, portals or blocks interaction in the stand-in)
    public boolean m_20073_() { return false; }
    public void m_20076_() {}
    public void m_20093_() {}
    public void m_20157_() {}
    public void m_20323_() {}
    public void m_5796_() {}
    public void m_6119_() {}
    public boolean m_6039_() { return false; }
    public boolean m_5843_() { return false; }
    public void m_5844_() {}
    public void m_8022_() {}
    public void m_142036_() {}
    public boolean m_142079_() { return false; }
    public boolean m_142389_() { return false; }
    public void m_147272_() {}
    public boolean m_20177_(Player p) { return false; }
    public boolean m_203117_() { return false; }
    public void m_246847_(double x, double y, double z) {}
    public int m_287157_() { return 0; }
    public void m_287199_(int v) {}
    public boolean m_6000_(double x, double y, double z) { return false; }
    public boolean m_6040_() { return false; }
    public boolean m_6052_() { return false; }
    public boolean m_6072_() { return false; }
    public boolean m_6125_() { return false; }
    public boolean m_6128_() { return false; }
    public void m_8021_() {}
    public boolean m_6090_() { return false; }

    // ---- flags
    protected boolean getSharedFlag(int flag) { return (f_19804_.m_135370_(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }
    protected void setSharedFlag(int flag, boolean v) {
        byte b = f_19804_.m_135370_(DATA_SHARED_FLAGS_ID);
        f_19804_.m_135381_(DATA_SHARED_FLAGS_ID, (byte) (v ? b | 1 << flag : b & ~(1 << flag)));
    }
    public boolean m_6144_() { return getSharedFlag(1); }
    public void m_20260_(boolean v) { setSharedFlag(1, v); }
    public boolean m_20142_() { return getSharedFlag(3); }
    public void m_6858_(boolean v) { setSharedFlag(3, v); }
    public boolean m_6069_() { return getSharedFlag(4); }
    public void m_20282_(boolean v) { setSharedFlag(4, v); }
    public boolean m_20145_() { return getSharedFlag(5); }
    public void m_6842_(boolean v) { setSharedFlag(5, v); }
    public boolean m_142038_() { return getSharedFlag(6); }
    public void m_146915_(boolean v) { setSharedFlag(6, v); }
    public boolean m_20067_() { return f_19804_.m_135370_(DATA_SILENT); }
    public void m_20225_(boolean v) { f_19804_.m_135381_(DATA_SILENT, v); }
    public boolean m_20068_() { return f_19804_.m_135370_(DATA_NO_GRAVITY); }
    public void m_20242_(boolean v) { f_19804_.m_135381_(DATA_NO_GRAVITY, v); }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean v) { this.invulnerable = v; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6097_() { return true; }
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }
    /**
     * There is no NaN guard and no view-scale factor, both of which Minecraft applies.
     */
    public boolean m_6783_(double d) { double s = m_20191_().m_82309_() * 64.0; return d < s * s; }
    public PushReaction m_7752_() { return PushReaction.NORMAL; }
    public int m_8088_() { return portalCooldown; }
    public void m_20091_() { this.portalCooldown = m_6045_(); }
    public int m_6045_() { return 300; }
    public boolean m_20092_() { return portalCooldown > 0; }

    // ---- names and teams
    public Component m_7755_() { Component c = m_7770_(); return c != null ? c : m_6095_().m_20676_(); }
    public Component m_5446_() { return m_7755_(); }
    public Component m_7770_() { return f_19804_.m_135370_(DATA_CUSTOM_NAME).orElse(null); }
    public boolean m_8077_() { return f_19804_.m_135370_(DATA_CUSTOM_NAME).isPresent(); }
    public void m_6593_(Component c) { f_19804_.m_135381_(DATA_CUSTOM_NAME, Optional.ofNullable(c)); }
    public boolean m_20151_() { return f_19804_.m_135370_(DATA_CUSTOM_NAME_VISIBLE); }
    public void m_20340_(boolean v) { f_19804_.m_135381_(DATA_CUSTOM_NAME_VISIBLE, v); }
    /**
     * Always null here, so m_7307_ and m_20031_ always give false; Minecraft looks the team up on
     * the level's scoreboard.
     */
    public Team m_5647_() { return null; }
    public boolean m_7307_(Entity other) { return m_20031_(other.m_5647_()); }
    public boolean m_20031_(Team team) { return m_5647_() != null && m_5647_() == team; }
    public void m_213846_(Component msg) {}
    /**
     * Plays nothing; Minecraft plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    public void m_7350_(EntityDataAccessor<?> key) { if (DATA_POSE.equals(key)) m_6210_(); }
    public void m_6452_(ServerPlayer player) {}
    public void m_6457_(ServerPlayer player) {}
    public Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() { return null; }

    // ---- damage, removal
    public boolean m_6673_(DamageSource src) { return m_213877_() || invulnerable && !src.isTagged("bypasses_invulnerability") && !(src.m_7639_() instanceof Player p && p.m_150110_().f_35937_) || src.isTagged("is_fire") && m_5825_(); }
    public boolean m_6469_(DamageSource src, float amount) { if (m_6673_(src)) return false; m_5834_(); return false; }
    protected void m_5834_() { this.f_19864_ = true; }
    public void m_8038_(ServerLevel level, LightningBolt bolt) {
        f_19831_++;
        if (f_19831_ == 0) m_20254_(8);
        m_6469_(m_269291_().m_269548_(), bolt.getDamage());
    }
    public void m_6074_() { m_142687_(Entity.RemovalReason.KILLED); }
    public boolean m_214076_(ServerLevel level, LivingEntity killed) { return true; }
    public boolean m_6084_() { return !m_213877_(); }
    public final boolean m_213877_() { return f_146795_ != null; }
    public Entity.RemovalReason m_146911_() { return f_146795_; }
    public void m_146870_() { m_142687_(Entity.RemovalReason.DISCARDED); }
    public void m_142687_(Entity.RemovalReason reason) { m_142467_(reason); }
    /**
     * Unlike Minecraft, the level callback's removal hook is not called.
     */
    public void m_142467_(Entity.RemovalReason reason) {
        if (f_146795_ == null) f_146795_ = reason;
        if (f_146795_.m_146965_()) m_8127_();
        m_20153_();
    }
    protected void m_146912_() { this.f_146795_ = null; }
    public void m_141960_(EntityInLevelCallback cb) { this.f_146801_ = cb; }
    public void m_19877_() {}
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }
    public ItemEntity m_20000_(net.minecraft.world.level.ItemLike item, int yOffset) { return m_5552_(new ItemStack(item), yOffset); }
    /**
     * The new item gets no default pick-up delay here, unlike Minecraft.
     */
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || f_19853_.m_5776_()) return null;
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        if (captureDrops != null) captureDrops.add(item); else f_19853_.m_7967_(item);
        return item;
    }

    // ---- riding
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }
    public boolean m_20365_(Entity e) { return vehicle != null && (vehicle == e || vehicle.m_20365_(e)); }
    public boolean m_20329_(Entity e) { return m_7998_(e, false); }
    /**
     * The force flag is ignored and neither side is asked whether the ride is allowed; Minecraft
     * makes those checks unless force is true.
     */
    public boolean m_7998_(Entity e, boolean force) {
        if (e == vehicle || e == this || e.m_20365_(this)) return false;
        if (m_20159_()) m_8127_();
        this.vehicle = e; e.passengers.add(this);
        return true;
    }
    public void m_8127_() { if (vehicle != null) { Entity v = vehicle; vehicle = null; v.passengers.remove(this); } }
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }
    public double m_6049_() { return 0.0; }

    // ---- save/load
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        Vec3 m = m_20184_();
        tag.m_128365_("Motion", doubles(m.f_82479_, m.f_82480_, m.f_82481_));
        ListTag rot = new ListTag(); rot.add(FloatTag.m_128566_(m_146908_())); rot.add(FloatTag.m_128566_(m_146909_()));
        tag.m_128365_("Rotation", rot);
        tag.m_128350_("FallDistance", f_19789_);
        // Fire and Air are written as ints here; Minecraft writes them as shorts.
        tag.m_128405_("Fire", f_19831_);
        tag.m_128405_("Air", m_20146_());
        tag.m_128379_("OnGround", m_20096_());
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128405_("PortalCooldown", portalCooldown);
        tag.m_128362_("UUID", m_20148_());
        Component name = m_7770_();
        // CustomName is stored as plain text from getString, not as Minecraft's JSON component, so
        // any styling is lost on a round trip.
        if (name != null) tag.m_128359_("CustomName", name.getString());
        if (m_20151_()) tag.m_128379_("CustomNameVisible", true);
        if (m_20067_()) tag.m_128379_("Silent", true);
        if (m_20068_()) tag.m_128379_("NoGravity", true);
        if (m_142038_()) tag.m_128379_("Glowing", true);
        int frozen = m_146888_();
        if (frozen > 0) tag.m_128405_("TicksFrozen", frozen);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        if (!tags.isEmpty()) { ListTag l = new ListTag(); for (String s : tags) l.add(StringTag.m_129297_(s)); tag.m_128365_("Tags", l); }
        m_7380_(tag);
        return tag;
    }
    private static ListTag doubles(double... v) { ListTag l = new ListTag(); for (double d : v) l.add(DoubleTag.m_128500_(d)); return l; }
    public void m_20258_(CompoundTag tag) {
        // Minecraft rejects non-finite values, clamps the position, and zeroes any motion
        // component above 10 in size; this stub does none of these and takes the values as they
        // are.
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 5);
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) {
            double x = pos.m_128772_(0), y = pos.m_128772_(1), z = pos.m_128772_(2);
            m_20343_(x, y, z); f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        }
        if (rot.size() == 2) { m_146922_(rot.m_128775_(0)); m_146926_(rot.m_128775_(1)); f_19859_ = m_146908_(); f_19860_ = m_146909_(); m_5616_(m_146908_()); m_5618_(m_146908_()); }
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.f_19831_ = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) m_20301_(tag.m_128451_("Air"));
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        this.portalCooldown = tag.m_128451_("PortalCooldown");
        if (tag.m_128403_("UUID")) m_20084_(tag.m_128342_("UUID"));
        if (tag.m_128441_("CustomName")) m_6593_(Component.m_237113_(tag.m_128461_("CustomName")));
        m_20340_(tag.m_128471_("CustomNameVisible"));
        m_20225_(tag.m_128471_("Silent"));
        m_20242_(tag.m_128471_("NoGravity"));
        m_146915_(tag.m_128471_("Glowing"));
        m_146917_(tag.m_128451_("TicksFrozen"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("Tags")) { tags.clear(); ListTag l = tag.m_128437_("Tags", 8); for (int i = 0; i < l.size(); i++) tags.add(l.m_128778_(i)); }
        m_7378_(tag);
        m_20011_(m_142242_());
    }
    public boolean m_20223_(CompoundTag tag) { if (m_20159_()) return false; return m_20086_(tag); }
    public boolean m_20086_(CompoundTag tag) {
        if (f_146795_ != null && !f_146795_.m_146966_()) return false;
        String id = m_20078_();
        if (id == null) return false;
        tag.m_128359_("id", id); m_20240_(tag); return true;
    }
    protected final String m_20078_() { net.minecraft.resources.ResourceLocation k = EntityType.m_20613_(m_6095_()); return m_6095_().m_20584_() && k != null ? k.toString() : null; }

    // ---- Forge additions
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public CompoundTag serializeNBT() { CompoundTag t = new CompoundTag(); String id = m_20078_(); if (id != null) t.m_128359_("id", id); return m_20240_(t); }
    public void deserializeNBT(CompoundTag tag) { m_20258_(tag); }
    public boolean isAddedToWorld() { return isAddedToWorld; }
    public void onAddedToWorld() { this.isAddedToWorld = true; }
    public void onRemovedFromWorld() { this.isAddedToWorld = false; }
    public void revive() { m_146912_(); }
    public boolean canUpdate() { return canUpdate; }
    public void canUpdate(boolean v) { this.canUpdate = v; }
    public Collection<ItemEntity> captureDrops() { return captureDrops; }
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> v) { Collection<ItemEntity> old = captureDrops; captureDrops = v; return old; }
    public boolean isMultipartEntity() { return false; }
    public net.minecraftforge.entity.PartEntity<?>[] getParts() { return null; }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean m_146965_() { return destroy; }
        public boolean m_146966_() { return save; }
    }
}
